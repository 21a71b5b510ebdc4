/*
 * Drives the course screens as a user would: listing courses, enrolling, sharing, crowdfunding,
 * paying, cancelling, dropping and signing in. State is then checked both on screen and in the
 * server's order records. Each screen is opened through open() or go() so that it is destroyed
 * after its test. Helpers look up fragment pages by their "state" argument (0 all, 1 unpaid, 2
 * booked, 3 ended), then rows within them, then tap labels in those rows. Confirm dialogs are
 * answered with confirm(), which also clears toasts so that said() only sees new ones.
 * signInScreen() stores the order list in a field, and later steps of the same test reuse that
 * screen.
 */
package com.business.a278school;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.business.a278school.ui.activity.CompanyApplicationActivity;
import com.business.a278school.ui.activity.CourseDetailsActivity;
import com.business.a278school.ui.activity.CourseOrderListActivity;
import com.business.a278school.ui.activity.FamousTeachersActivity;
import com.business.a278school.ui.activity.MainActivity;
import com.business.a278school.ui.activity.RecentCourserDetailsActivity;
import com.business.a278school.ui.activity.SignInActivity;
import com.business.a278school.ui.activity.TeachersDetailActivity;
import com.business.a278school.ui.fragment.AllCoursesFragment;
import com.business.a278school.ui.fragment.CourseOrderListFragment;
import com.business.a278school.ui.fragment.RecentCoursesFragment;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31-J34, J38-J42: the course tab, a course's detail and enrolling, sharing, crowdfunding, my course orders, signing in. */
public class CourseJobsTest extends AppTestBase {
    private static final String OPEN = "房产金融实务公开课"; // course 3: in 14 days, 50 seats
    private static final String TODAY = "今日公开课：带看话术"; // course 5: within the hour, signing in open
    private static final double LAT = 22.540503, LNG = 114.057868; // where course 5 is held

    /**
     * Controllers of the screens this test opened, kept so destroyScreens can take each through
     * pause, stop and destroy. Screens opened by the base class's next() are not in this list.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Set by signInScreen; tests that sign in then tap tabs and rows on this same order list, so
     * it must be called first.
     */
    private CourseOrderListActivity orders;

    @After
    public void destroyScreens() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        started.add(c);
        return c.setup().get();
    }

    /** Like next(), but the screen is destroyed after the test. */
    private <T extends Activity> T go(Activity from, Class<T> cls) {
        Intent[] found = new Intent[1];
        // Each poll takes one started intent off the queue. A non-matching intent is thrown away
        // and the next poll looks at the following one, so the wait ends at the first intent for
        // this class.
        waitUntil(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null && found[0].getComponent().getClassName().equals(cls.getName()));
        return open(cls, found[0]);
    }

    private MainActivity courseTab() {
        MainActivity main = open(MainActivity.class, null);
        tap(main.findViewById(R.id.bottom_tabs), "课程");
        return main;
    }

    /** The view of the page of this fragment class (and "state" argument, if any) once it is made. */
    private static View page(Activity a, Class<?> fragment, int state) {
        View[] found = new View[1];
        waitUntil(() -> {
            // Every fragment is checked on each poll, so if several match, the last one in the
            // manager's list wins. A state below zero accepts any instance, whatever its
            // arguments.
            for (Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (fragment.isInstance(f) && f.getView() != null && (state < 0 || f.getArguments().getInt("state") == state)) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The row showing this text in the list under root, once it shows (the list is laid out tall so all rows exist). */
    private static View row(View root, String text) {
        View[] found = new View[1];
        waitUntil(() -> {
            RecyclerView rv = root.findViewById(R.id.recyclerView);
            // A 4000-pixel-tall exact measure makes the list bind rows that a normal screen would
            // leave off. This is redone on every poll so that rows from replies that arrive later
            // are laid out too.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 4000);
            for (int i = 0; i < rv.getChildCount(); i++) {
                // Any text in the row's subtree may match, and the last matching child is kept.
                if (texts(rv.getChildAt(i)).contains(text)) {
                    found[0] = rv.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Answers the latest confirm dialog with 确定 and returns its text; toasts from then on are new. */
    private static String confirm() {
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's text is read before tapping, because tapping dismisses the dialog.
        String shown = texts(d);
        ShadowToast.reset();
        tap(d, "确定");
        return shown;
    }

    /** Waits for a toast with this text (AMap's refusal may come in between). */
    private static void said(String text) {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    private static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The app handed a PayReq to the WeChat SDK (which, without WeChat, refuses it). */
    private static long payRequests() {
        // Counts every log entry whose tag starts with "MicroMsg" and whose message starts with
        // "sendReq". Callers take the count before an action and compare after, so earlier tests'
        // entries do not matter.
        return ShadowLog.getLogs().stream().filter(l -> l.tag.startsWith("MicroMsg") && l.msg.startsWith("sendReq")).count();
    }

    private static JsonObject order(int classesId) {
        // Keeps the last of this user's orders for the course, or null when none is left, as after
        // a cancel.
        return server.orders().stream().filter(o -> o.get("userId").getAsInt() == GlobalInfo.userId && o.get("classesId").getAsInt() == classesId)
                .reduce((a, b) -> b).orElse(null);
    }

    /** Enrols in a course from the course tab: its row, 立即报名, confirm; returns the order made. */
    private JsonObject enrol(String title, int classesId) {
        MainActivity main = courseTab();
        tap(row(page(main, RecentCoursesFragment.class, -1), title), title);
        RecentCourserDetailsActivity detail = go(main, RecentCourserDetailsActivity.class);
        waitUntil(() -> shown(detail).contains("剩余"));
        tap(detail.getWindow().getDecorView(), "立即报名");
        // Counted before confirming, so the wait below can see that a new request was made.
        long asked = payRequests();
        assertTrue(confirm().contains("确定购买此课程?"));
        // confirm() cleared the toasts, so any toast now is a reply to this enrolment. Either a
        // pay request or a toast ends the wait, and a refused enrolment ends it too.
        waitUntil(() -> payRequests() > asked || ShadowToast.getLatestToast() != null);
        return order(classesId);
    }

    /** Profile tab, 课程订单, then the tab of that title. */
    private CourseOrderListActivity myOrders(String tab) {
        MainActivity main = open(MainActivity.class, null);
        tap(main.findViewById(R.id.bottom_tabs), "我的");
        // The profile page is waited on through a label that only it shows; only then is "课程订单"
        // tapped.
        waitUntil(() -> label(main.getWindow().getDecorView(), "退出登录", false) != null);
        tap(main.getWindow().getDecorView(), "课程订单");
        CourseOrderListActivity orders = go(main, CourseOrderListActivity.class);
        tap(orders.findViewById(R.id.tabLayout), tab);
        return orders;
    }

    private static View orderRow(CourseOrderListActivity a, int state, String text) {
        return row(page(a, CourseOrderListFragment.class, state), text);
    }

    /** Hands the sign-in screen's location listener (its own listener class, bound to the screen) what AMap would report with a key. */
    private static void locate(SignInActivity a, double lat, double lng) throws Exception {
        AMapLocation l = new AMapLocation("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAddress("深圳市福田区深南大道1001号");
        for (int i = 1; ; i++) {
            // Inner classes are named $1, $2 and so on. They are tried in order until one
            // implements the location listener. That one is built with the screen as its enclosing
            // instance and handed the location directly.
            Class<?> c = Class.forName(SignInActivity.class.getName() + "$" + i);
            if (AMapLocationListener.class.isAssignableFrom(c)) {
                java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor(SignInActivity.class);
                k.setAccessible(true);
                ((AMapLocationListener) k.newInstance(a)).onLocationChanged(l);
                return;
            }
        }
    }

    /** From the 待上课 tab: 签到, confirm. AMap, without a key, answers with a refusal toast (after a few seconds, or not at all). */
    private SignInActivity signInScreen(String title) {
        orders = myOrders("待上课");
        tap(orderRow(orders, 2, title), "签到");
        assertTrue(confirm().contains("确认签到？"));
        SignInActivity s = go(orders, SignInActivity.class);
        return s;
    }

    @Test
    public void j31CourseTabListsUpcomingAndAllCourses() {
        MainActivity main = courseTab();
        View recent = row(page(main, RecentCoursesFragment.class, -1), OPEN);
        // Any row of the upcoming list must show the remaining-seats text with a number.
        assertTrue(texts(recent).matches("(?s).*剩余\\d+人.*"));
        RecyclerView list = (RecyclerView) recent.getParent();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        // A refresh installs a new adapter, so comparing against this instance shows that the
        // pulled reload has finished.
        RecyclerView.Adapter<?> before = list.getAdapter();
        pull(refresh);
        waitUntil(() -> list.getAdapter() != before && !refresh.isRefreshing());
        tap(row(page(main, RecentCoursesFragment.class, -1), OPEN), "报名");
        // Tapping "报名" on the course 3 row starts the detail screen with detail_id 3. tap() has
        // already idled the looper, so the intent is queued without waiting.
        assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("detail_id", 0));

        tap(main.findViewById(R.id.tabLayout), "全部课程");
        View past = row(page(main, AllCoursesFragment.class, -1), "新人入职第一课");
        assertTrue(texts(past).contains("￥99") && texts(past).contains("王建国"));
        tap(past, "新人入职第一课");
        RecentCourserDetailsActivity detail = go(main, RecentCourserDetailsActivity.class);
        waitUntil(() -> shown(detail).contains("深圳市南山区科技园"));
        // This past course reports zero seats left.
        assertTrue(shown(detail).contains("剩余0人"));
    }

    @Test
    public void j32EnrolAsksWeChatPayAndStaysUnpaid() {
        login();
        long asked = payRequests();
        JsonObject o = enrol(OPEN, 3);
        // Exactly one pay request was sent. The order exists with a prepay id but stays at status
        // 0 because no payment completes.
        assertEquals(asked + 1, payRequests());
        assertTrue(o.has("prepayid"));
        assertEquals(0, o.get("status").getAsInt());
    }

    @Test
    public void j33ShareCourse() {
        MainActivity main = courseTab();
        tap(row(page(main, RecentCoursesFragment.class, -1), OPEN), OPEN);
        RecentCourserDetailsActivity detail = go(main, RecentCourserDetailsActivity.class);
        waitUntil(() -> shown(detail).contains("东莞市南城区鸿福路106号"));
        int shares = ShareAction.SHARED.size();
        // The share button is clicked again on every poll until a share is recorded. The entry at
        // index shares is then the first one made by this test.
        waitUntil(() -> {
            detail.findViewById(R.id.action_bar).findViewById(R.id.right_res).performClick();
            return ShareAction.SHARED.size() > shares;
        });
        UMWeb web = (UMWeb) ShareAction.SHARED.get(shares).getMedia();
        assertTrue(web.getUrl().endsWith("share/course/3"));
        assertEquals(OPEN, web.getTitle());
    }

    @Test
    public void j32j34TeacherPageCourseNeedsEnrollingBeforeCrowdfunding() {
        login();
        FamousTeachersActivity teachers = open(FamousTeachersActivity.class, null);
        row(teachers.getWindow().getDecorView(), "王建国").performClick();
        TeachersDetailActivity teacher = go(teachers, TeachersDetailActivity.class);
        // The teacher's audio/video rows open the course detail by the row's id (媒体 3 -> course 3).
        View r = row(teacher.getWindow().getDecorView(), "议价谈判心理学");
        tap(r, "报名");
        CourseDetailsActivity detail = go(teacher, CourseDetailsActivity.class);
        waitUntil(() -> shown(detail).contains(OPEN));
        tap(detail.getWindow().getDecorView(), "众筹");
        // Crowdfunding is refused while no order exists. After "立即购买" makes an unpaid order, the
        // same button shares a link that ends with that order's number.
        said("请先报名");
        long asked = payRequests();
        tap(detail.getWindow().getDecorView(), "立即购买");
        waitUntil(() -> payRequests() > asked);
        assertEquals(0, order(3).get("status").getAsInt());
        int shares = ShareAction.SHARED.size();
        tap(detail.getWindow().getDecorView(), "众筹");
        waitUntil(() -> ShareAction.SHARED.size() > shares);
        assertTrue(((UMWeb) ShareAction.SHARED.get(shares).getMedia()).getUrl().endsWith("share/crowdfunding/" + order(3).get("orderNo").getAsString()));
    }

    @Test
    public void j38MyCourseOrdersByState() {
        login();
        enrol(OPEN, 3);
        // The server marks course 5's order paid, so the two orders land in different states:
        // course 3 unpaid (tab 1) and course 5 booked (tab 2).
        assertTrue(server.markPaid(enrol(TODAY, 5).get("id").getAsInt()));
        CourseOrderListActivity orders = myOrders("全部");
        String unpaid = texts(orderRow(orders, 0, OPEN)), booked = texts(orderRow(orders, 0, TODAY));
        // The pattern fixes the row's text order. Unpaid rows end with three buttons, cancel,
        // crowdfund and pay, and booked rows end with drop and sign in.
        assertTrue(unpaid, unpaid.matches("(?s).*待支付.*￥199.*取消\n众筹\n立即支付\n"));
        assertTrue(booked, booked.matches("(?s).*待上课.*￥49.*退课\n签到\n"));
        tap(orders.findViewById(R.id.tabLayout), "待付款");
        // The row's parent is the list, so this checks that the unpaid tab leaves out the booked
        // course.
        assertFalse(texts((View) orderRow(orders, 1, OPEN).getParent()).contains(TODAY));
        tap(orders.findViewById(R.id.tabLayout), "待上课");
        View r = orderRow(orders, 2, TODAY);
        assertFalse(texts((View) r.getParent()).contains(OPEN));
        tap(r, TODAY);
        assertEquals(5, shadowOf(orders).getNextStartedActivity().getIntExtra("detail_id", 0));
    }

    @Test
    public void orderListEndsItsRefreshWhenTheServerIsDown() {
        login();
        CourseOrderListActivity orders = myOrders("全部");
        SwipeRefreshLayout refresh = page(orders, CourseOrderListFragment.class, 0).findViewById(R.id.refreshLayout);
        // The first load must end before pulling, or the pull would not start a fresh refresh.
        waitUntil(() -> !refresh.isRefreshing());
        server.setDown(true);
        try {
            pull(refresh);
            toast();
            waitUntil(() -> !refresh.isRefreshing());
        } finally {
            // The server object is static and shared by later tests, so it is brought back up even
            // when a wait fails.
            server.setDown(false);
        }
    }

    @Test
    public void j39CancelUnpaidOrderOnce() {
        login();
        enrol(OPEN, 3);
        CourseOrderListActivity orders = myOrders("待付款");
        View r = orderRow(orders, 1, OPEN);
        tap(r, "取消");
        assertTrue(confirm().contains("确认取消订单？"));
        // The order must be gone from the server and from the unpaid page's list before the old
        // row is tapped again.
        waitUntil(() -> order(3) == null && !texts(page(orders, CourseOrderListFragment.class, 1)).contains(OPEN));
        tap(r, "取消"); // the row still on screen from before
        confirm();
        // The second cancel reaches a server that no longer has the order and answers with this
        // toast.
        said("订单不存在");
    }

    @Test
    public void j40PayUnpaidOrderAsksWeChatPay() {
        login();
        enrol(OPEN, 3);
        CourseOrderListActivity orders = myOrders("待付款");
        long asked = payRequests();
        tap(orderRow(orders, 1, OPEN), "立即支付");
        assertTrue(confirm().contains("确认支付？"));
        waitUntil(() -> payRequests() > asked);
        // Asking to pay sends another pay request but leaves the order at status 0.
        assertEquals(0, order(3).get("status").getAsInt());
    }

    @Test
    public void j34CrowdfundFromMyOrders() {
        login();
        String orderNo = enrol(OPEN, 3).get("orderNo").getAsString();
        CourseOrderListActivity orders = myOrders("待付款");
        int shares = ShareAction.SHARED.size();
        tap(orderRow(orders, 1, OPEN), "众筹");
        assertTrue(confirm().contains("是否发起众筹？"));
        waitUntil(() -> ShareAction.SHARED.size() > shares);
        UMWeb web = (UMWeb) ShareAction.SHARED.get(shares).getMedia();
        assertTrue(web.getUrl().endsWith("share/crowdfunding/" + orderNo));
        assertEquals(OPEN, web.getTitle());
    }

    @Test
    public void j41DropBookedCourseOnce() {
        login();
        assertTrue(server.markPaid(enrol(OPEN, 3).get("id").getAsInt()));
        CourseOrderListActivity orders = myOrders("待上课");
        View r = orderRow(orders, 2, OPEN);
        tap(r, "退课");
        assertTrue(confirm().contains("确认退课？"));
        // Dropping sets the server's status to -1. Dropping again from the stale row is refused
        // with the "please refresh" toast. The all tab then shows the course under its refunded
        // label.
        waitUntil(() -> order(3).get("status").getAsInt() == -1);
        tap(r, "退课");
        confirm();
        said("订单状态已变更，请刷新");
        tap(orders.findViewById(R.id.tabLayout), "全部");
        assertTrue(texts(orderRow(orders, 0, "已退款")).contains(OPEN));
    }

    @Test
    public void j42SignInOnSiteWithin100Metres() throws Exception {
        login();
        assertTrue(server.markPaid(enrol(TODAY, 5).get("id").getAsInt()));
        SignInActivity s = signInScreen(TODAY);
        // 0.00135 degrees of latitude times about 111 km per degree is about 150 m, and 0.00045
        // degrees is about 50 m. The sign-in is refused at the first distance and accepted at the
        // second.
        locate(s, LAT + 0.00135, LNG); // about 150 m away
        assertEquals("深圳市福田区深南大道1001号", text(s.getWindow().getDecorView(), R.id.tv_location));
        assertFalse(text(s.getWindow().getDecorView(), R.id.tv_sign_time).isEmpty());
        tap(s.getWindow().getDecorView(), "签到");
        assertTrue(ShadowToast.showedToast("当前地点不能进行签到"));
        locate(s, LAT + 0.00045, LNG); // about 50 m away
        tap(s.getWindow().getDecorView(), "签到");
        said("签到成功");
        // A successful sign-in moves the order from 1 (booked) to 2, and the ended tab (state 3)
        // then lists it.
        assertEquals(2, order(5).get("status").getAsInt());
        tap(orders.findViewById(R.id.tabLayout), "已结束");
        assertTrue(texts(orderRow(orders, 3, "已上课")).contains(TODAY));
    }

    @Test
    public void j42CompanyUserSignsInAfterFaceCheck() throws Exception {
        login();
        CompanyApplicationActivity c = open(CompanyApplicationActivity.class, null);
        type(c, R.id.edit_company_name, "深圳安居地产有限公司");
        type(c, R.id.tv_company_address, "广东省深圳市福田区");
        type(c, R.id.edit_person_name, "张三");
        type(c, R.id.edit_phone_number, "13800001234");
        type(c, R.id.tv_278time, "2020年01月01日");
        tap(c.getWindow().getDecorView(), "提交");
        // Submitting the company form changes the role to 2, and that role makes signing in wait
        // for a face check.
        waitUntil(() -> GlobalInfo.role == 2);
        assertTrue(server.markPaid(enrol(TODAY, 5).get("id").getAsInt()));
        SignInActivity s = signInScreen(TODAY);
        locate(s, LAT, LNG);
        tap(s.getWindow().getDecorView(), "签到");
        // No liveness pictures were left (the SDK refuses its licence): the screen asks for the face check, nothing signed in.
        said("请先进行人脸识别");
        // Without a face result the order stays booked at status 1.
        assertEquals(1, order(5).get("status").getAsInt());
        // The cloud's answers, as SenseTime would give them with a key.
        s.authenticatedFaceSuccess("{\"code\":1000,\"verification_score\":0.3}");
        said("辨识度不够，请重新进行人脸认证");
        // showedToast matches any toast since the last reset. Without this reset, the repeated
        // refusal text would satisfy the next said() at once.
        ShadowToast.reset();
        s.authenticatedFaceSuccess("{\"code\":2002,\"verification_score\":0.0}");
        said("辨识度不够，请重新进行人脸认证");
        // Only code 1000 with the higher score signs in. A score of 0.3, or code 2002, each get
        // the refusal.
        s.authenticatedFaceSuccess("{\"code\":1000,\"verification_score\":0.9}");
        said("签到成功");
        assertEquals(2, order(5).get("status").getAsInt());
    }

    @Test
    public void signingInOpensAnHourBeforeDroppingClosesADayBeforeAndNoSecondSeat() throws Exception {
        login();
        assertTrue(server.markPaid(enrol(OPEN, 3).get("id").getAsInt()));
        assertTrue(server.markPaid(enrol(TODAY, 5).get("id").getAsInt()));
        // A second enrolment in a course already booked is refused with a toast.
        enrol(TODAY, 5);
        said("您已报名该课程");
        SignInActivity s = signInScreen(OPEN);
        // Course 3 starts in 14 days, so signing in is refused as too early wherever the user
        // stands.
        locate(s, 23.01763, 113.75179);
        tap(s.getWindow().getDecorView(), "签到");
        said("未到签到时间，开课前一小时开放签到");
        // Course 5 starts within the hour, so dropping it is past the one-day limit and refused.
        // Course 3 can still be dropped and goes to status -1.
        tap(orderRow(orders, 2, TODAY), "退课");
        confirm();
        said("已过退课时间");
        tap(orderRow(orders, 2, OPEN), "退课");
        confirm();
        waitUntil(() -> order(3).get("status").getAsInt() == -1);
    }
}
