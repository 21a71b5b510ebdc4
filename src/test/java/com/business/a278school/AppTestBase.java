package com.business.a278school;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.business.a278school.ui.activity.LoginActivity;
import com.business.a278school.ui.activity.MainActivity;
import com.business.a278school.ui.activity.RegisterActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server once, points the app at it, and helps drive screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ApiServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(0, "stubs/server/seed.json");
            System.setProperty("api.base", server.baseUrl());
            System.setProperty("sensetime.base", server.baseUrl());
            // the outside addresses the code names (pictures, maps) reach the stand-in server, never the network
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(server.port()));
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        GlobalInfo.sessionId = "";
        // screens of earlier tests are never destroyed: a new bus keeps them from hearing this test's events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        GlobalInfo.userId = 0;
        GlobalInfo.role = 0;
    }

    /** Idles the main looper until the condition holds, as replies arrive from the server. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Waits for a toast and returns its text. */
    protected static String toast() {
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the screen to start an activity of the given class and starts it. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            while (i != null && !cls.getName().equals(i.getComponent().getClassName())) {
                i = shadowOf(from).getNextStartedActivity();
            }
            found[0] = i;
            return i != null;
        });
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    private static int users;

    /** Registers a new mobile through the app's register screen; returns the login screen it leads to. */
    protected static LoginActivity register(String mobile) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edit_mobile_number, mobile);
        type(register, R.id.edit_password, "secret1");
        typeCode(register, mobile);
        clickText(register, "注册");
        return next(register, LoginActivity.class);
    }

    /** Registers a new mobile and logs it in through the app's own screens, as a user does; returns the mobile. */
    protected static String login() {
        String mobile = String.format("138%08d", (System.nanoTime() / 1000 + ++users) % 100000000);
        LoginActivity login = register(mobile);
        type(login, R.id.edit_mobile_number, mobile);
        typeCode(login, mobile);
        clickText(login, "登录");
        next(login, MainActivity.class);
        return mobile;
    }

    /** Asks for a verification code as a user does; the reply leaves the field empty, and the code texted to the mobile is typed. */
    protected static void typeCode(Activity a, String mobile) {
        String session = GlobalInfo.sessionId;
        clickText(a, "获取验证码");
        waitUntil(() -> !java.util.Objects.equals(session, GlobalInfo.sessionId));
        assertEquals("", text(a.getWindow().getDecorView(), R.id.edit_verification_code));
        type(a, R.id.edit_verification_code, server.smsCode(mobile));
    }

    /**
     * The user pulls the list down from its top. The layout calls its listener when its spinner animation ends;
     * under Robolectric that animation never reports its end, so the test calls the listener as the layout would.
     */
    protected static SwipeRefreshLayout pull(SwipeRefreshLayout l) {
        long t = SystemClock.uptimeMillis();
        float x = l.getWidth() / 2f;
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 400, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, 800, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 800, 0));
        assertTrue(l.isRefreshing());
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(l, "mListener")).onRefresh();
        return l;
    }

    /** Clicks the view that shows this text and has a click handler, else the clickable view holding the text. */
    protected static void clickText(Activity a, String label) {
        tap(a.getWindow().getDecorView(), label);
    }

    protected static void tap(View root, String label) {
        View v = label(root, label, true);
        v = v != null ? v : label(root, label, false);
        assertNotNull(label, v);
        while (!v.hasOnClickListeners() && !v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown text view under v with exactly this text (with a click handler if clickable), or null. */
    protected static TextView label(View v, String text, boolean clickable) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && (!clickable || v.hasOnClickListeners())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = label(((ViewGroup) v).getChildAt(i), text, clickable);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** All texts shown under a view, one per line. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
