/*
 * Starts the app from SplashActivity and checks that it reaches MainActivity. A saved user is
 * logged in again, while without one the session stays empty. Camera and storage permissions are
 * granted before the splash screen is built.
 */
package com.business.a278school;

import android.Manifest;

import com.business.a278school.ui.activity.MainActivity;
import com.business.a278school.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01: splash, auto-login when a user is kept, then the main screen. */
public class StartTest extends AppTestBase {

    private MainActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return next(splash, MainActivity.class);
    }

    @Test
    public void startsWithoutUser() {
        assertFalse(GlobalConfig.getInstance().isLogin());
        start();
        assertEquals("", GlobalInfo.sessionId);
    }

    @Test
    public void keptUserLogsInAgain() {
        String mobile = login();
        // Wipes the in-memory session and reloads the saved config as a fresh app start would, so
        // only the saved login can bring the mobile and session back.
        GlobalInfo.sessionId = "";
        GlobalInfo.mobile = null;
        GlobalConfig.init(RuntimeEnvironment.getApplication());
        assertTrue(GlobalConfig.getInstance().isLogin());
        start();
        assertEquals(mobile, GlobalInfo.mobile);
        assertFalse(GlobalInfo.sessionId.isEmpty());
    }
}
