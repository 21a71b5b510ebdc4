/*
 * Robolectric tests that drive the login, registration, profile and settings screens by typing,
 * clicking and confirming dialogs. They then check what the views show, what GlobalInfo and
 * GlobalConfig hold, and what the server recorded, read through server and me(). The private
 * helpers open the main screen on its profile tab and replay screens started for a result so their
 * result reaches the caller. Other helpers turn picker wheels and ask the server for the current
 * user. Every main screen built by profileTab is kept in mains and torn down after each test.
 */
package com.business.a278school;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.business.a278school.model.UserModel;
import com.business.a278school.ui.activity.AboutActivity;
import com.business.a278school.ui.activity.AddressEditActivity;
import com.business.a278school.ui.activity.BindWxActivity;
import com.business.a278school.ui.activity.EditActivity;
import com.business.a278school.ui.activity.FeedbackActivity;
import com.business.a278school.ui.activity.IntroductionEditActivity;
import com.business.a278school.ui.activity.LoginActivity;
import com.business.a278school.ui.activity.MainActivity;
import com.business.a278school.ui.activity.ResetMobileActivity;
import com.business.a278school.ui.activity.SettingsActivity;
import com.business.a278school.ui.activity.UserInfoEditActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J02-J11: account, profile and settings, driven through the app's screens against the stand-in server. */
public class AccountJobsTest extends AppTestBase {
    /**
     * Holds the controller of every main screen built by profileTab, so closeMainScreens can end
     * its lifecycle after the test.
     */
    private final List<ActivityController<?>> mains = new ArrayList<>();

    @After
    public void closeMainScreens() {
        for (ActivityController<?> c : mains) {
            // Without this teardown, the main screens built in a test would stay resumed after it.
            c.pause().stop().destroy();
        }
    }

    // ---- jobs ----

    @Test
    public void j02LoginShowsUserOnProfileTab() {
        String mobile = login();
        View profile = profile(profileTab());
        // The expected name is 学员 followed by the mobile from index 7 on, the last four digits of
        // an eleven-digit number; 13800001234 gives 学员1234.
        waitUntil(() -> text(profile, R.id.tv_username).equals("学员" + mobile.substring(7)));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.logout).getVisibility());
        assertEquals(mobile, GlobalInfo.mobile);
    }

    @Test
    public void j03RegisterLeadsToLogin() {
        // Builds a fresh eleven-digit number per run from 137 plus nanoTime modulo 10^8,
        // zero-padded to eight digits; nanoTime 1234567890123 gives 13767890123.
        String mobile = "137" + String.format("%08d", System.nanoTime() % 100000000);
        assertNotNull(register(mobile));
        assertEquals(mobile, GlobalInfo.mobile);
    }

    @Test
    public void j04WeChatLoginBindsMobile() throws IOException {
        File account = File.createTempFile("wechat", ".properties");
        // The account details go into a properties file whose path is set as the umeng.account
        // system property before 微信登录 is clicked. openid carries nanoTime so each run is a new
        // account, and screen_name, gender and country are asserted on the profile afterwards.
        Files.write(account.toPath(), ("openid=wx-" + System.nanoTime() + "\nscreen_name=微信小王\niconurl=http://127.0.0.1/wx.png\n"
                + "gender=男\ncountry=中国\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty("umeng.account", account.getPath());
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            clickText(login, "微信登录");
            String mobile = "136" + String.format("%08d", System.nanoTime() % 100000000);
            forResult(login, BindWxActivity.class, bind -> {
                type(bind, R.id.edit_mobile_number, mobile);
                typeCode(bind, mobile);
                clickText(bind, "绑定");
            });
            next(login, MainActivity.class);
            assertEquals(mobile, GlobalInfo.mobile);
            View profile = profile(profileTab());
            waitUntil(() -> text(profile, R.id.tv_username).equals("微信小王"));
            assertEquals("中国", text(profile, R.id.tv_address));
            // Index 2 of getCompoundDrawables is the right-hand drawable; drawableId tells which
            // resource it was created from.
            assertEquals(R.drawable.ic_boy, drawableId(((TextView) profile.findViewById(R.id.tv_info)).getCompoundDrawables()[2]));
        } finally {
            // Cleared in finally, so the property does not reach later tests even when an
            // assertion above fails.
            System.clearProperty("umeng.account");
        }
    }

    @Test
    public void j05LogoutShowsLoggedOutState() {
        login();
        MainActivity main = profileTab();
        View profile = profile(main);
        waitUntil(() -> profile.findViewById(R.id.logout).getVisibility() == View.VISIBLE);
        click(main, R.id.logout);
        // The logout confirmation is a dialog, so its text is read and 确定 tapped through its
        // window's decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("确定要退出登录吗?"));
        tap(dialog.getWindow().getDecorView(), "确定");
        assertEquals("请登录", text(profile, R.id.tv_username));
        assertEquals(View.GONE, profile.findViewById(R.id.logout).getVisibility());
        assertFalse(GlobalConfig.getInstance().isLogin());
        assertEquals("", GlobalInfo.sessionId);
    }

    @Test
    public void j06ProfileTabShowsUserAndOpensRows() {
        MainActivity main = profileTab();
        View profile = profile(main);
        // Logged out, the profile shows 请登录, and the settings row starts LoginActivity instead of
        // SettingsActivity.
        assertEquals("请登录", text(profile, R.id.tv_username));
        click(main, R.id.tv_settings);
        assertEquals(LoginActivity.class.getName(), started(main));

        // Logs in on a separately built LoginActivity with the fixed account 13800000002, whose
        // saved profile the assertions below expect; the already open profile tab must then pick
        // it up.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_mobile_number, "13800000002");
        typeCode(login, "13800000002");
        clickText(login, "登录");
        next(login, MainActivity.class);
        waitUntil(() -> text(profile, R.id.tv_username).equals("李晓梅"));
        assertEquals("广东省广州市天河区", text(profile, R.id.tv_address));
        assertEquals("讲师", text(profile, R.id.tv_role));
        assertEquals("0", text(profile, R.id.tv_company_balance));
        assertEquals(R.drawable.ic_girl, drawableId(((TextView) profile.findViewById(R.id.tv_info)).getCompoundDrawables()[2]));
        // rows and screens are parallel arrays: clicking rows[i] must start the activity whose
        // simple name is screens[i].
        int[] rows = {R.id.item, R.id.tv_store_order, R.id.tv_course_order, R.id.tv_learn_order, R.id.tv_playback_record,
                R.id.relative_balance, R.id.tv_group_buy, R.id.tv_vip, R.id.tv_settings};
        String[] screens = {"UserInfoEditActivity", "StoreOrderListActivity", "CourseOrderListActivity", "AudioVideoOrderActivity",
                "PlaybackRecordActivity", "CompanyApplicationActivity", "GroupBuyingActivity", "EnrollActivity", "SettingsActivity"};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals("com.business.a278school.ui.activity." + screens[i], started(main));
        }
    }

    @Test
    public void j07EditProfileAndSave() throws IOException {
        String mobile = login();
        MainActivity main = profileTab();
        View profile = profile(main);
        click(main, R.id.item);
        UserInfoEditActivity edit = next(main, UserInfoEditActivity.class);
        View screen = edit.getWindow().getDecorView();
        waitUntil(() -> text(screen, R.id.tv_username).equals("学员" + mobile.substring(7)));
        assertEquals("其他", text(screen, R.id.tv_gender));

        clickText(edit, "昵称");
        forResult(edit, EditActivity.class, e -> { type(e, R.id.edit, " 小明 "); clickText(e, "保存"); });
        clickText(edit, "性别");
        pick(0);
        clickText(edit, "生日");
        String before = text(screen, R.id.tv_birthday);
        // Runs only when tomorrow falls in the current year, so it is skipped on 31 December.
        // Picking tomorrow must be refused with a toast and leave the shown birthday unchanged,
        // and then the dialog is opened again for the real date.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        if (tomorrow.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            ShadowToast.reset();
            // Calendar.MONTH is zero-based, so 1 is added for the month wheel.
            pick(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));
            assertEquals("生日不能大于今天", toast());
            assertEquals(before, text(screen, R.id.tv_birthday));
            clickText(edit, "生日");
        }
        pick(1990, 5, 20);
        clickText(edit, "所在地区");
        // The region wheels are set by position; these positions must yield 上海市 上海市 徐汇区, as
        // asserted below.
        pick(1, 0, 1);
        clickText(edit, "个人简介");
        forResult(edit, IntroductionEditActivity.class, e -> { type(e, R.id.edit_introduce, "十年经纪人"); clickText(e, "保存"); });
        clickText(edit, "详细地址");
        forResult(edit, AddressEditActivity.class, e -> { type(e, R.id.edit_address, "南京路1号"); clickText(e, "保存"); });
        clickText(edit, "联系电话");
        forResult(edit, EditActivity.class, e -> { type(e, R.id.edit, "13912345678"); clickText(e, "保存"); });
        // A small image is written into the shared Pictures directory so the Matisse picker has
        // me.png to select.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        }
        clickText(edit, "头像");
        forResult(edit, MatisseActivity.class, m -> { clickText(m, "me.png"); clickText(m, "确定(1/1)"); });
        // The nickname was typed with spaces around it and must show trimmed; wheel position 0 on
        // the gender picker must show 男.
        assertEquals("小明", text(screen, R.id.tv_username));
        assertEquals("男", text(screen, R.id.tv_gender));
        assertEquals("1990年05月20日", text(screen, R.id.tv_birthday));
        assertEquals("上海市 上海市 徐汇区", text(screen, R.id.tv_address));

        clickText(edit, "保存");
        waitUntil(edit::isFinishing);
        waitUntil(() -> text(profile, R.id.tv_username).equals("小明"));
        assertEquals("上海市 上海市 徐汇区", text(profile, R.id.tv_address));
        assertEquals(R.drawable.ic_boy, drawableId(((TextView) profile.findViewById(R.id.tv_info)).getCompoundDrawables()[2]));
        JsonObject me = me();
        String avatar = me.get("headerUrl").getAsString();
        // After saving, the stored avatar must be a URL on the test server's base URL.
        assertTrue(avatar, avatar.startsWith(server.baseUrl()));
        assertEquals("13912345678", me.get("receiptMobile").getAsString());
        // receiptAddress joins the region text and the detailed address with a comma.
        assertEquals("上海市 上海市 徐汇区,南京路1号", me.get("receiptAddress").getAsString());

        // Opened again, the screen shows what was saved; saving without a new photo keeps the avatar.
        click(main, R.id.item);
        UserInfoEditActivity again = next(main, UserInfoEditActivity.class);
        View screen2 = again.getWindow().getDecorView();
        waitUntil(() -> text(screen2, R.id.tv_introduce).equals("十年经纪人"));
        assertEquals("南京路1号", text(screen2, R.id.tv_detail_address));
        assertEquals("1990年05月20日", text(screen2, R.id.tv_birthday));
        assertEquals("13912345678", text(screen2, R.id.tv_mobile));
        clickText(again, "保存");
        waitUntil(again::isFinishing);
        // The second save, made without picking a new photo, must leave headerUrl equal to the URL
        // from the first save.
        assertEquals(avatar, me().get("headerUrl").getAsString());
    }

    @Test
    public void j08ChangeAccountMobile() throws IOException {
        SettingsActivity settings = settings();
        clickText(settings, "修改手机号");
        ResetMobileActivity reset = next(settings, ResetMobileActivity.class);
        String mobile = "135" + String.format("%08d", System.nanoTime() % 100000000);
        type(reset, R.id.edit_mobile_number, mobile);
        typeCode(reset, mobile);
        clickText(reset, "确定");
        assertEquals("修改成功", toast());
        assertTrue(reset.isFinishing());
        assertEquals(mobile, GlobalInfo.mobile);
        assertEquals(mobile, me().get("mobile").getAsString());
    }

    @Test
    public void j09FeedbackNeedsTenCharacters() {
        SettingsActivity settings = settings();
        clickText(settings, "意见反馈");
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        // Opening feedback from settings also finishes the settings screen.
        assertTrue(settings.isFinishing());
        int before = server.records("feedback").size();
        // The text is longer than ten characters only because of its spaces, so it must be refused
        // and no feedback record added.
        type(feedback, R.id.edit_feedback_content, "  太慢了         ");
        clickText(feedback, "提交");
        assertEquals("请输入不少于10个字的描述", toast());
        assertEquals(before, server.records("feedback").size());
        // The toast record is reset so toast() below reports the new message.
        ShadowToast.reset();
        type(feedback, R.id.edit_feedback_content, "视频播放时偶尔会卡顿，希望改进");
        clickText(feedback, "提交");
        assertEquals("感谢您的反馈", toast());
        assertTrue(feedback.isFinishing());
        List<JsonObject> records = server.records("feedback");
        // The newest feedback record must carry the submitted text.
        assertEquals("视频播放时偶尔会卡顿，希望改进", records.get(records.size() - 1).get("text").getAsString());
    }

    @Test
    public void j10ContactUsDials() {
        SettingsActivity settings = settings();
        String number = text(settings.getWindow().getDecorView(), R.id.tv_telephone);
        clickText(settings, "联系我们");
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent must carry the number shown in tv_telephone as a tel: URI.
        assertEquals("tel:" + number, dial.getData().toString());
    }

    @Test
    public void j11AboutOpensFromSettings() {
        SettingsActivity settings = settings();
        clickText(settings, "关于我们");
        AboutActivity about = next(settings, AboutActivity.class);
        assertTrue(settings.isFinishing());
        String shown = texts(about.getWindow().getDecorView());
        assertTrue(shown, shown.contains(about.getString(R.string.app_name)) && shown.contains("版本 1.0"));
    }

    // ---- error paths ----

    @Test
    public void wrongCodeIsRefused() {
        String mobile = login();
        // sessionId is emptied so the LoginActivity built below starts without the session that
        // login() left.
        GlobalInfo.sessionId = "";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_mobile_number, mobile);
        typeCode(login, mobile);
        // Chooses a code that cannot match the one the server issued: 111111 if that was 000000,
        // otherwise 000000.
        type(login, R.id.edit_verification_code, server.smsCode(mobile).equals("000000") ? "111111" : "000000");
        clickText(login, "登录");
        assertEquals("验证码错误", toast());
        // A refused code must not start any screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void expiredSessionOpensLogin() {
        // An unknown session value; building the profile editor with it must lead to
        // LoginActivity.
        GlobalInfo.sessionId = "expired";
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        next(edit, LoginActivity.class);
    }

    // ---- helpers ----

    /** The main screen with its 我的 tab shown. */
    private MainActivity profileTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        mains.add(c);
        ((TabLayout) c.get().findViewById(R.id.bottom_tabs)).getTabAt(4).select();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private static View profile(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("tab4").getView();
    }

    private SettingsActivity settings() {
        login();
        MainActivity main = profileTab();
        // Waits for the logged-in profile, shown by the logout button, before opening settings.
        waitUntil(() -> profile(main).findViewById(R.id.logout).getVisibility() == View.VISIBLE);
        click(main, R.id.tv_settings);
        return next(main, SettingsActivity.class);
    }

    private static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Returns null when nothing was started, so assertEquals reports a mismatch instead of a
        // NullPointerException.
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Starts the screen `from` started for a result, lets the user drive it, and hands its result back. */
    private static <T extends Activity> void forResult(Activity from, Class<T> cls, Consumer<T> user) {
        // A one-element array lets the lambda passed to waitUntil store the intent it found.
        ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (r[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        assertEquals(cls.getName(), r[0].intent.getComponent().getClassName());
        // The child screen is built from the exact intent `from` sent, so its extras are the ones
        // the app passed.
        T screen = Robolectric.buildActivity(cls, r[0].intent).setup().get();
        user.accept(screen);
        waitUntil(screen::isFinishing);
        // The child's result code and intent are delivered back to `from`. Idling the looper then
        // lets whatever the result triggers run before the caller continues.
        shadowOf(from).receiveResult(r[0].intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the wheels of the picker dialog on screen to these values and confirms. */
    private static void pick(int... values) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(root, wheels);
        // values[i] goes to the i-th wheel in layout order. Wheels beyond the values keep their
        // current value, and more values than wheels throws IndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        tap(root, "确定");
    }

    private static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        }
        // Recursion stops at a NumberPicker, so views inside a wheel are not searched and each
        // wheel is added once.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof NumberPicker) && i < ((ViewGroup) v).getChildCount(); i++) {
            wheels(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static int drawableId(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    /** What the server now holds for the logged-in user, asked through the app's own client. */
    private static JsonObject me() throws IOException {
        // Asks through UserModel.call with an empty JSON body. toBlocking().first() waits for the
        // single response, and the user's fields sit under its message object.
        String body = UserModel.getInstance().call(98, "{}").toBlocking().first().string();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("message");
    }
}
