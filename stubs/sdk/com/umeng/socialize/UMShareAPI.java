// Stand-in for Umeng share's UMShareAPI: getPlatformInfo for WEIXIN signs in with the account named
// in a settings file (openid, screen_name, iconurl, gender, country): the path in system property
// "umeng.account", else stubs/umeng-account.properties under the working directory. It answers
// onComplete with those values on the main thread, or onError when the file is missing or the
// platform is not WeChat.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class UMShareAPI {
    private static final int ACTION_INFO = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> account = null;
        Throwable error = null;
        File file = new File(System.getProperty("umeng.account", "stubs/umeng-account.properties"));
        if (platform != SHARE_MEDIA.WEIXIN) {
            error = new UnsupportedOperationException("sign-in with " + platform + " is not available");
        } else {
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                Properties p = new Properties();
                p.load(in);
                account = new HashMap<>();
                for (String name : p.stringPropertyNames()) account.put(name, p.getProperty(name));
            } catch (IOException e) {
                error = new IOException("no WeChat account: cannot read " + file.getAbsolutePath(), e);
            }
        }
        final Map<String, String> data = account;
        final Throwable t = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (t != null) listener.onError(platform, ACTION_INFO, t);
                else listener.onComplete(platform, ACTION_INFO, data);
            }
        });
    }
}
