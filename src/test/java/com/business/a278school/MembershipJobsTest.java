/*
 * Robolectric tests for the VIP enrollment form and fee page, ID-card and face checks, company
 * application and recharge, and the group-buying and playback-record screens. Screens are built
 * through start(), open() and profile(), which record their controllers in a list; close() shuts
 * them in reverse order and then resets the identity fields of GlobalInfo, the liveness id and the
 * liveness shots on disk. deliver() hands an activity result back the way the system does, so a
 * result from one screen reaches the screen that asked for it. certify() runs the certification
 * screen through both card sides, the face event and submit, and then passes the given JSON answer
 * straight to authenticatedSuccess. applyForVip() and applyAsCompany() build full submissions, and
 * refusesInOrder() checks a form's validation toasts one field at a time.
 */
package com.business.a278school;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.business.a278school.bean.CertificationBean;
import com.business.a278school.bean.PayResultBean;
import com.business.a278school.ui.activity.CertificationActivity;
import com.business.a278school.ui.activity.CompanyApplicationActivity;
import com.business.a278school.ui.activity.CompanyRechargeActivity;
import com.business.a278school.ui.activity.EnrollActivity;
import com.business.a278school.ui.activity.FaceRecognitionActivity;
import com.business.a278school.ui.activity.GroupBuyingActivity;
import com.business.a278school.ui.activity.MainActivity;
import com.business.a278school.ui.activity.PlaybackRecordActivity;
import com.business.a278school.ui.activity.VipInfoActivity;
import com.google.gson.JsonObject;
import com.sensetime.liveness.motion.MotionLivenessActivity;
import com.sensetime.sample.common.idcard.IdCardActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J46-J53: VIP application and payment page, identity and face checks, company application and recharge, group buying, playback record. */
public class MembershipJobsTest extends AppTestBase {
    /**
     * The ID number returned by the card scan, expected again in the form, the result and the
     * server record.
     */
    private static final String NUMBER = "110101199003071234";
    /**
     * An answer with code 1000 and a high score. The tests show that code 2002, and code 1000 with
     * a score of 0.05, are both refused.
     */
    private static final String MATCH = "{\"code\":1000,\"verification_score\":0.93}";
    /**
     * Controllers of every screen built by this test, kept so close() can shut them down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void grant() {
        // Granting these up front means screens that check for camera or storage access find it
        // already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void close() {
        // Reverse order closes screens before the screens that opened them.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).close();
        }
        // A chained assignment that sets all six fields to null.
        GlobalInfo.realName = GlobalInfo.sex = GlobalInfo.idNumber = GlobalInfo.idFrontImagePath = GlobalInfo.idBackImagePath = GlobalInfo.realFaceUrl = null;
        MotionLivenessActivity.liveness_id = null;
        // listFiles() returns null when the folder does not exist, which the loop condition allows
        // for.
        File[] shots = new File(MotionLivenessActivity.RESULT_PATH).listFiles();
        for (int i = 0; shots != null && i < shots.length; i++) {
            shots[i].delete();
        }
    }

    @Test
    public void j46_applyForVip() {
        VipInfoActivity vip = applyForVip();
        JsonObject r = last(server.records("vip"));
        assertEquals("张三", r.get("real_name").getAsString());
        // Sex 0, has_car 0 and has_house 1 are the indexes picked in applyForVip().
        assertEquals(0, r.get("sex").getAsInt());
        assertEquals(NUMBER, r.get("id_card").getAsString());
        assertEquals("本科", r.get("education").getAsString());
        // The address string comes from the picker indexes 2, 0 and 1.
        assertEquals("广东省 广州市 海珠区", r.get("country").getAsString());
        assertEquals(0, r.get("has_car").getAsInt());
        assertEquals(1, r.get("has_house").getAsInt());
        // The face photo is uploaded first, and the record keeps its file URL on the server.
        assertTrue(r.get("realPic").getAsString().startsWith(server.baseUrl() + "file/"));
        assertEquals(GlobalInfo.userId, r.get("submitUserId").getAsInt());
        assertTrue(vipOrder(vip).isPresent());
    }

    @Test
    public void j46_vipFormRefusesEachMissingField() {
        login();
        EnrollActivity a = start(EnrollActivity.class).get();
        // There are 15 toasts but only 14 fills, so the last toast shows and the form never
        // submits. The final assertion relies on this.
        String[] toasts = {"请点击身份证选项进行人脸识别操作", "请填写姓名", "请选择性别", "请进行身份识别", "请填写手机号码", "请选择学历",
                "请填写公司名称", "请填写职务名称", "请填写公司总人数", "请填写地产从业年限", "请填写上一年收入", "请选择加入时间",
                "请填下线下学习次数", "请选择省市区", "请填写快递地址"};
        // 请进行人脸识别 never shows: the submit uploads the liveness shots first and keeps the URL. The ID number is
        // what CertificationActivity leaves in GlobalInfo (J47).
        Runnable[] fills = {this::livenessShots, () -> type(a, R.id.edit_name, "张三"), () -> pick(a, R.id.tv_gender, 0),
                () -> GlobalInfo.idNumber = NUMBER, () -> type(a, R.id.edit_phone_number, "13900001111"), () -> pick(a, R.id.tv_education, 5),
                () -> type(a, R.id.edit_company_name, "晨光地产"), () -> type(a, R.id.edit_company_position, "经理"),
                () -> type(a, R.id.edit_company_numbers, "30"), () -> type(a, R.id.edit_working_years, "5"), () -> type(a, R.id.edit_income, "50"),
                () -> pick(a, R.id.tv_join_time, 2018, 5, 20), () -> type(a, R.id.edit_offline_time, "3"), () -> pick(a, R.id.tv_address, 2, 0, 3)};
        refusesInOrder(a, toasts, fills);
        // No VIP record of this user may have reached the server.
        assertTrue(server.records("vip").stream().noneMatch(r -> r.get("submitUserId").getAsInt() == GlobalInfo.userId));
    }

    @Test
    public void j47_identityVerified() {
        ActivityController<CertificationActivity> c = start(CertificationActivity.class);
        certify(c, MATCH);
        assertEquals("人证对比成功", toast());
        // Success finishes the screen with result code 1 and returns a CertificationBean holding
        // the scanned number, name and front image path.
        assertTrue(c.get().isFinishing());
        assertEquals(1, shadowOf(c.get()).getResultCode());
        CertificationBean bean = (CertificationBean) shadowOf(c.get()).getResultIntent().getSerializableExtra("CertificationBean");
        assertEquals(NUMBER, bean.idNumber);
        assertEquals("张三", bean.realName);
        assertTrue(new File(bean.idFrontPath).isFile());
        // Neither the ID number nor the name may appear in any log message.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> String.valueOf(l.msg).contains(NUMBER) || String.valueOf(l.msg).contains("张三")));
    }

    @Test
    public void j47_otherCodeOrLowScoreRefusedWithItsMessage() {
        ActivityController<CertificationActivity> c = start(CertificationActivity.class);
        certify(c, "{\"code\":2002,\"verification_score\":0.0}");
        assertEquals("认证辨识度不够，请重新认证", toast());
        // Resetting the toasts means the next toast() reads only the second screen's message.
        ShadowToast.reset();
        CertificationActivity again = start(CertificationActivity.class).get();
        // Hands the answer over directly without scanning, then runs the posted UI work.
        again.authenticatedSuccess("{\"code\":1000,\"verification_score\":0.05}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("认证辨识度不够，请重新认证", toast());
        // A refused answer leaves the screen open with its progress dialog hidden.
        assertFalse(again.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j48_faceLiveness() {
        ActivityController<CertificationActivity> c = start(CertificationActivity.class);
        clickText(c.get(), "人脸识别");
        ActivityController<FaceRecognitionActivity> f = open(c.get(), FaceRecognitionActivity.class);
        View v = f.get().getWindow().getDecorView();
        assertTrue(texts(v).contains("请正对屏幕，按提示完成动作"));
        // The start screen shows its prompt and version labels before detection starts.
        assertTrue(texts(v).contains("活体检测 stand-in 1.0"));
        assertEquals("开始检测", text(v, R.id.btn_start));
        click(f.get(), R.id.btn_start);
        Intent live = started(f.get(), MotionLivenessActivity.class);
        // The liveness screen is asked for a sequence of four actions.
        assertEquals(4, live.getIntArrayExtra("extra_sequences").length);
        // A non-null liveness id together with RESULT_OK gives the success texts. close() resets
        // this id afterwards.
        MotionLivenessActivity.liveness_id = "live-1";
        deliver(f, live, Activity.RESULT_OK, new Intent());
        assertEquals("检测成功", text(v, R.id.txt_result));
        assertEquals("检测完成", text(v, R.id.btn_start));
        // The success also reaches the certification screen's face row.
        assertEquals("人脸识别成功", text(c.get().getWindow().getDecorView(), R.id.tv_face));
        // Clicking the same button after "检测完成" closes the face screen.
        click(f.get(), R.id.btn_start);
        assertTrue(f.get().isFinishing());
    }

    @Test
    public void licenceRefusalsShowTheAppsMessages() {
        ActivityController<CertificationActivity> c = start(CertificationActivity.class);
        clickText(c.get(), "扫描身份证正面");
        // The card screen actually runs here. Without a licence file it finishes with a result
        // that makes the caller toast.
        runStarted(c, IdCardActivity.class);
        assertEquals("授权文件不存在", toast());
        clickText(c.get(), "人脸识别");
        ActivityController<FaceRecognitionActivity> f = open(c.get(), FaceRecognitionActivity.class);
        click(f.get(), R.id.btn_start);
        runStarted(f, MotionLivenessActivity.class);
        View v = f.get().getWindow().getDecorView();
        // The liveness failure shows its message in txt_error, and the certification screen's face
        // row keeps its initial text.
        assertEquals("授权文件无效", text(v, R.id.txt_error));
        assertEquals("人脸识别", text(c.get().getWindow().getDecorView(), R.id.tv_face));
    }

    @Test
    public void j49_payVipFee() {
        VipInfoActivity vip = applyForVip();
        // The fee page is ready once the server's amount is shown.
        waitUntil(() -> text(vip.getWindow().getDecorView(), R.id.tv_money).equals("1980.00"));
        clickText(vip, "微信支付");
        // WeChat isn't installed here: the served SDK refuses the request it was handed.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));
        assertFalse(vip.isFinishing());
        // The order stays at status 0 and the page stays open.
        assertEquals(0, vipOrder(vip).get().get("status").getAsInt());
    }

    @Test
    public void j50_applyAsCompany() {
        ActivityController<MainActivity> main = profile();
        applyAsCompany(main);
        // After the company application is accepted, GlobalInfo.role becomes 2 and the profile's
        // role text changes.
        assertEquals(2, GlobalInfo.role);
        JsonObject r = last(server.records("company"));
        assertEquals("晨光地产", r.get("company").getAsString());
        // The record key is "contry" as the server stores it.
        assertEquals("北京市 北京市 东城区", r.get("contry").getAsString());
        assertEquals("李总", r.get("personName").getAsString());
        // Both picked dates arrive as positive long values.
        assertTrue(r.get("joinTime").getAsLong() > 0 && r.get("setUpTime").getAsLong() > 0);
        waitUntil(() -> text(main.get().getWindow().getDecorView(), R.id.tv_role).equals("企业用户"));
    }

    @Test
    public void j50_companyFormRefusesEachMissingField() {
        CompanyApplicationActivity a = start(CompanyApplicationActivity.class).get();
        // There are five toasts and four fills, so the join time is never picked and the form
        // never submits.
        String[] toasts = {"请输入公司全称", "请输入所在城市", "请输入法人代表", "请输入手机号码", "请输入加入278时间"};
        Runnable[] fills = {() -> type(a, R.id.edit_company_name, "晨光地产"), () -> pick(a, R.id.tv_company_address, 0, 0, 0),
                () -> type(a, R.id.edit_person_name, "李总"), () -> type(a, R.id.edit_phone_number, "13900002222")};
        refusesInOrder(a, toasts, fills);
        assertFalse(a.isFinishing());
    }

    @Test
    public void j51_companyRecharge() {
        ActivityController<MainActivity> main = profile();
        applyAsCompany(main);
        click(main.get(), R.id.relative_balance);
        CompanyRechargeActivity a = open(main.get(), CompanyRechargeActivity.class).get();
        clickText(a, "微信支付");
        waitUntil(a::isFinishing);
        // The recharge record holds 30000, and an order of kind "recharge" at status 0 exists for
        // this user.
        assertEquals(30000, last(server.records("recharge")).get("money").getAsInt());
        assertTrue(server.orders().stream().anyMatch(o -> o.get("kind").getAsString().equals("recharge")
                && o.get("userId").getAsInt() == GlobalInfo.userId && o.get("status").getAsInt() == 0));
    }

    @Test
    public void j52_groupBuying() {
        ActivityController<MainActivity> main = profile();
        click(main.get(), R.id.tv_group_buy);
        GroupBuyingActivity a = open(main.get(), GroupBuyingActivity.class).get();
        // The screen's text starts with its title line.
        assertTrue(texts(a.getWindow().getDecorView()).startsWith("团购\n"));
    }

    @Test
    public void j53_playbackRecord() {
        ActivityController<MainActivity> main = profile();
        click(main.get(), R.id.tv_playback_record);
        PlaybackRecordActivity a = open(main.get(), PlaybackRecordActivity.class).get();
        assertTrue(texts(a.getWindow().getDecorView()).startsWith("播放记录\n"));
    }

    /** J46 as a user runs it: profile 会员, the form with its pickers, identity and face results, submit; returns the VIP payment page. */
    private VipInfoActivity applyForVip() {
        ActivityController<MainActivity> main = profile();
        click(main.get(), R.id.tv_vip);
        ActivityController<EnrollActivity> e = open(main.get(), EnrollActivity.class);
        EnrollActivity a = e.get();
        type(a, R.id.edit_name, "张三");
        pick(a, R.id.tv_gender, 0);
        // Tapping the ID field starts the certification screen, which open() builds from the
        // started intent.
        click(a, R.id.tv_id_number);
        ActivityController<CertificationActivity> c = open(a, CertificationActivity.class);
        // The liveness shots must exist before certification so the later submit can upload them.
        livenessShots();
        certify(c, MATCH);
        // The certification screen's own request intent, result code and data are handed back to
        // the form, as the system would do.
        deliver(e, c.getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        assertEquals(NUMBER, text(a.getWindow().getDecorView(), R.id.tv_id_number));
        // After the result arrives, the form's list is expected to hold two entries.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        type(a, R.id.edit_phone_number, "13900001111");
        pick(a, R.id.tv_education, 5);
        type(a, R.id.edit_company_name, "晨光地产");
        type(a, R.id.edit_company_position, "经理");
        type(a, R.id.edit_company_numbers, "30");
        type(a, R.id.edit_working_years, "5");
        type(a, R.id.edit_income, "50");
        pick(a, R.id.is_has_car, 0);
        pick(a, R.id.is_has_house, 1);
        pick(a, R.id.tv_join_time, 2018, 5, 20);
        // Picking month 5 shows "05月", so the picker's month wheel is numbered from 1 here.
        assertEquals("2018年05月20日", text(a.getWindow().getDecorView(), R.id.tv_join_time));
        type(a, R.id.edit_offline_time, "3");
        pick(a, R.id.tv_address, 2, 0, 1);
        type(a, R.id.edit_email_address, "新港中路1号");
        clickText(a, "提交");
        // Submitting opens the VIP payment page with the intent the form started.
        return open(a, VipInfoActivity.class).get();
    }

    /** Submits the form again and again: each time the next toast shows, then the next field is filled. */
    private static void refusesInOrder(Activity a, String[] toasts, Runnable[] fills) {
        for (int i = 0; i < toasts.length; i++) {
            // Resetting before each submit makes toast() read only that submit's message.
            ShadowToast.reset();
            clickText(a, "提交");
            assertEquals(toasts[i], toast());
            // Lets the toasts run one longer than the fills, so the last refusal is checked
            // without a fill after it.
            if (i < fills.length) {
                fills[i].run();
            }
        }
    }

    private static java.util.Optional<JsonObject> vipOrder(VipInfoActivity vip) {
        // The payment page's "vipPayBean" carries the prepayid that links it to the server order.
        PayResultBean bean = (PayResultBean) vip.getIntent().getSerializableExtra("vipPayBean");
        // Gives an empty Optional when no VIP order of this user has that prepayid.
        return server.orders().stream().filter(o -> o.get("kind").getAsString().equals("vip") && o.has("prepayid")
                && o.get("prepayid").getAsString().equals(bean.prepayid) && o.get("userId").getAsInt() == GlobalInfo.userId).findFirst();
    }

    /** J47 up to the cloud: both ID-card sides as IdCardActivity returns them, the face screen's event, submit; then the cloud's answer. */
    private void certify(ActivityController<CertificationActivity> c, String cloud) {
        CertificationActivity a = c.get();
        clickText(a, "扫描身份证正面");
        Intent front = started(a, IdCardActivity.class);
        // The front scan is requested as side 1.
        assertEquals(1, front.getIntExtra("extra_scan_side", 0));
        // The extras are shaped like the card screen's results: side 1 carries the name, sex,
        // number and front image path, and side 2 carries only the back image.
        deliver(c, front, Activity.RESULT_OK, new Intent().putExtra("extra_card_side", 1).putExtra("extra_name", "张三")
                .putExtra("extra_sex", "男").putExtra("extra_number", NUMBER).putExtra("extra_front_result_image", image("front.png")));
        assertTrue(text(a.getWindow().getDecorView(), R.id.tv_id_info).contains(NUMBER));
        clickText(a, "扫描身份证反面");
        Intent back = started(a, IdCardActivity.class);
        deliver(c, back, Activity.RESULT_OK, new Intent().putExtra("extra_card_side", 2).putExtra("extra_back_result_image", image("back.png")));
        MotionLivenessActivity.liveness_id = "live-1";
        // The face state arrives as this string event on EventBus, and idling the main looper
        // delivers it.
        EventBus.getDefault().post("updateFaceRecognitionState");
        shadowOf(Looper.getMainLooper()).idle();
        clickText(a, "提交");
        // The cloud answers 401 (no key): the progress goes and the screen closes with no result; hand it the answer it would get.
        waitUntil(a::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        // Resets toasts so the toast check after certify() sees only the answer's message.
        ShadowToast.reset();
        // Calls the answer handler directly with the given JSON, in place of the server's reply.
        a.authenticatedSuccess(cloud);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<MainActivity> profile() {
        login();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Recorded so close() shuts the main screen down too.
        opened.add(main);
        ((View) ((TabLayout) main.get().findViewById(R.id.bottom_tabs)).getTabAt(4).view).performClick();
        waitUntil(() -> main.get().findViewById(R.id.logout) != null && main.get().findViewById(R.id.logout).getVisibility() == View.VISIBLE);
        return main;
    }

    private void applyAsCompany(ActivityController<MainActivity> main) {
        click(main.get(), R.id.relative_balance);
        CompanyApplicationActivity a = open(main.get(), CompanyApplicationActivity.class).get();
        type(a, R.id.edit_company_name, "晨光地产");
        pick(a, R.id.tv_create_time, 2010, 3, 1);
        pick(a, R.id.tv_company_address, 0, 0, 0);
        type(a, R.id.edit_person_name, "李总");
        type(a, R.id.edit_phone_number, "13900002222");
        type(a, R.id.edit_people_numbers, "30");
        type(a, R.id.edit_income, "500");
        type(a, R.id.edit_boss_car, "奔驰");
        pick(a, R.id.tv_278time, 2018, 5, 20);
        clickText(a, "提交");
        // Accepted applications finish the screen.
        waitUntil(a::isFinishing);
    }

    /** Opens the picker of a field and picks the given wheel values with 确定. */
    private static void pick(Activity a, int field, int... values) {
        click(a, field);
        Dialog d = ShadowDialog.getLatestDialog();
        List<View> all = new ArrayList<>();
        views(d.getWindow().getDecorView(), all);
        // Counts the pickers filled so far. Values go to the visible NumberPickers in tree order,
        // extra pickers keep their value and extra values are ignored.
        int k = 0;
        for (View v : all) {
            if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE && k < values.length) {
                ((NumberPicker) v).setValue(values[k++]);
            }
        }
        // Clicks every TextView reading "确定" in the dialog.
        for (View v : all) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        // Runs the work posted by the confirm click so the field shows the picked value.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void views(View v, List<View> out) {
        // Pre-order, depth-first: each view comes before its children.
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private <T extends Activity> ActivityController<T> start(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls).setup();
        opened.add(c);
        return c;
    }

    private <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // Waits for the intent the screen started and builds the target from it, so its extras and
        // request arrive unchanged.
        ActivityController<T> c = Robolectric.buildActivity(cls, started(from, cls)).setup();
        opened.add(c);
        return c;
    }

    private static Intent started(Activity from, Class<?> cls) {
        // A one-element array lets the lambda hand the match back.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Drains the queue and drops intents for other classes until one matches, so those
            // intents cannot be checked later.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the screen just started for a result (a SenseTime stand-in) and hands its result back. */
    private void runStarted(ActivityController<?> from, Class<? extends Activity> cls) {
        Intent i = started(from.get(), cls);
        // The started screen finishes by itself, and its result code and data are then delivered
        // to the caller.
        Activity s = Robolectric.buildActivity(cls, i).setup().get();
        waitUntil(s::isFinishing);
        deliver(from, i, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    /** Returns to a screen with a result as the system does: it was stopped, restarts, gets the result, resumes. */
    private static void deliver(ActivityController<?> to, Intent request, int code, Intent data) {
        // Stopping and restarting before the result, then resuming after it, follows the order in
        // which the system returns a result.
        to.pause().stop().restart();
        shadowOf(to.get()).receiveResult(request, code, data);
        to.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The two liveness shots the SDK leaves in its result folder. */
    private void livenessShots() {
        // Creates the folder first, then writes two shots named 0.jpg and 1.jpg.
        new File(MotionLivenessActivity.RESULT_PATH).mkdirs();
        image(MotionLivenessActivity.RESULT_PATH + "0.jpg");
        image(MotionLivenessActivity.RESULT_PATH + "1.jpg");
    }

    private static String image(String name) {
        // An absolute path is used as given, and any other name is placed under the app's files
        // directory.
        File f = name.startsWith("/") ? new File(name) : new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try {
            // Writes an 8 × 8 RGB image, as JPEG when the name ends in ".jpg" and as PNG
            // otherwise.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), name.endsWith(".jpg") ? "jpg" : "png", f);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        return f.getAbsolutePath();
    }

    private static JsonObject last(List<JsonObject> l) {
        // Returns the most recent record and throws on an empty list.
        return l.get(l.size() - 1);
    }
}
