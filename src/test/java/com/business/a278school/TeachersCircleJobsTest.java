/*
 * Exercises the teacher and circle screens under Robolectric against the test server: the
 * pinyin-sorted teacher list, a teacher's courses, the teacher application form, circle posts with
 * pictures, publishing with pictures picked in Matisse, and comments and replies. Lists are found
 * by R.id.recyclerView and laid out by hand 6000 px tall, so their rows are bound before their
 * texts are read. Some tests call a screen's success callback directly with built data to reach
 * sorting and refresh cases the server data does not cover. Clicks go through tap(), which drains
 * the main looper, so dialogs and started intents are in place for the next line.
 */
package com.business.a278school;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.business.a278school.bean.CircleBean;
import com.business.a278school.bean.TeachersBean;
import com.business.a278school.ui.activity.AudioVideoDetailActivity;
import com.business.a278school.ui.activity.CircleDetailsActivity;
import com.business.a278school.ui.activity.CircleListActivity;
import com.business.a278school.ui.activity.FamousTeachersActivity;
import com.business.a278school.ui.activity.LoginActivity;
import com.business.a278school.ui.activity.MainActivity;
import com.business.a278school.ui.activity.ReleaseCircleActivity;
import com.business.a278school.ui.activity.TeachersDetailActivity;
import com.business.a278school.ui.activity.TeachersEnterActivity;
import com.business.a278school.widget.AppMainTitle;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19-J26: famous teachers, a teacher's detail, applying as a teacher; the circle, posting, comments and replies. */
public class TeachersCircleJobsTest extends AppTestBase {
    /**
     * A small PNG written to the device's pictures folder for the album picker, and later compared
     * byte for byte with the picture the server serves back.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);

    private <T extends Activity> T open(Class<T> cls) {
        T a = Robolectric.buildActivity(cls).setup().get();
        return a;
    }

    private <T extends Activity> T go(Activity from, Class<T> cls) {
        T a = next(from, cls);
        return a;
    }

    /** The home tab's channel cell with this name, clicked. */
    private <T extends Activity> T channel(String name, Class<T> cls) {
        MainActivity main = open(MainActivity.class);
        View[] cell = new View[1];
        waitUntil(() -> (cell[0] = label(list(main), name, false)) != null);
        View v = cell[0];
        // Climbs from the label to the nearest ancestor with a click listener, which is the view
        // that handles clicks on the cell.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        return go(main, cls);
    }

    /** The screen's list, laid out tall enough that every row exists. */
    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // An exact 720×6000 measure makes the list bind a row for every item whose rows fit in
        // 6000 px, not only those that fit a phone screen; each call lays the list out again.
        rv.measure(makeMeasureSpec(720, EXACTLY), makeMeasureSpec(6000, EXACTLY));
        rv.layout(0, 0, 720, 6000);
        return rv;
    }

    private static View row(Activity a, String text) {
        RecyclerView rv = list(a);
        // Only the list's direct children are checked, and null comes back at once when none
        // matches; waitRow adds the waiting.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static View waitRow(Activity a, String text) {
        waitUntil(() -> row(a, text) != null);
        // The row is looked up again after the wait because the condition only reports success;
        // the new layout keeps a row with the same text.
        return row(a, text);
    }

    private static void tap(View v) {
        // performClick returns true only when a click listener ran, so a tap on a view that
        // ignores clicks fails here.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <V extends View> V first(View v, Class<V> cls) {
        // Depth-first search that checks v itself before its children.
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = first(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Each teacher row as shown: its letter (when shown), name and company. */
    private static List<String> teacherRows(Activity a) {
        RecyclerView rv = list(a);
        List<String> rows = new ArrayList<>();
        // The list's first child is left out of the rows. Each row's texts are trimmed and joined
        // with spaces: "C\nname\ncompany\n" becomes "C name company", and an empty company leaves
        // just "letter name".
        for (int i = 1; i < rv.getChildCount(); i++) {
            rows.add(texts(rv.getChildAt(i)).trim().replace('\n', ' '));
        }
        return rows;
    }

    /**
     * Logs in through the login screen with the given mobile rather than the one login() picks, so
     * the test can act as a particular poster.
     */
    private static void loginAs(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_mobile_number, mobile);
        typeCode(login, mobile);
        clickText(login, "登录");
        next(login, MainActivity.class);
    }

    @Test
    public void famousTeachersSortedByPinyinWithLetters() {
        FamousTeachersActivity teachers = channel("名师", FamousTeachersActivity.class);
        waitRow(teachers, "王建国");
        assertEquals(Arrays.asList("C 陈志远 鸿图金融", "L 李晓梅 安居置业", "W 王建国 278地产学院"), teacherRows(teachers));
    }

    @Test
    public void pinyinSortGroupsNamesUnderOneLetterAndOthersLast() {
        FamousTeachersActivity teachers = open(FamousTeachersActivity.class);
        waitRow(teachers, "王建国");
        List<TeachersBean> reply = new ArrayList<>();
        for (String name : new String[]{"", "王小明", "123", "Tom", "李晓梅", "王建国", "abc", "张三"}) {
            TeachersBean t = new TeachersBean();
            t.username = name;
            t.company = "";
            reply.add(t);
        }
        teachers.getFamousTeachersListSuccess(reply);
        assertEquals(Arrays.asList("A abc", "L 李晓梅", "T Tom", "W 王小明", "王建国", "Z 张三", "#", "123"), teacherRows(teachers));
    }

    @Test
    public void teacherDetailShowsTheirCourses() {
        FamousTeachersActivity teachers = open(FamousTeachersActivity.class);
        tap(waitRow(teachers, "王建国"));
        TeachersDetailActivity detail = go(teachers, TeachersDetailActivity.class);
        View course = waitRow(detail, "议价谈判心理学");
        String shown = texts(list(detail));
        assertTrue(shown, shown.contains("王建国\n278地产学院\n资深讲师，主讲二手房交易与谈判技巧"));
        assertTrue(shown, shown.contains("带看技巧实战演练\n王建国\n￥99"));
        assertFalse(shown, shown.contains("门店团队管理"));
        tap(course);
        assertEquals(3, go(detail, AudioVideoDetailActivity.class).getIntent().getIntExtra("detail_id", 0));
    }

    @Test
    public void applyToBecomeTeacher() {
        String mobile = login();
        FamousTeachersActivity teachers = open(FamousTeachersActivity.class);
        waitRow(teachers, "王建国");
        RecyclerView.Adapter<?> before = list(teachers).getAdapter();
        clickText(teachers, "讲师入驻");
        TeachersEnterActivity enter = go(teachers, TeachersEnterActivity.class);
        type(enter, R.id.edit_name, "赵老师");
        type(enter, R.id.edit_phone_number, mobile);
        type(enter, R.id.edit_id_number, "440301198001010011");
        type(enter, R.id.edit_company, "好房地产");
        type(enter, R.id.edit_work_history, "门店经理十年");
        type(enter, R.id.edit_train_years, "5");
        type(enter, R.id.edit_good_course, "带看");
        click(enter, R.id.tv_gender);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Picker value 1 shows as 女 in tv_gender but is sent as sex 0, so the picker index and the
        // value sent differ.
        first(picker.getWindow().getDecorView(), NumberPicker.class).setValue(1);
        tap(label(picker.getWindow().getDecorView(), "确定", false));
        assertEquals("女", text(enter.getWindow().getDecorView(), R.id.tv_gender));
        clickText(enter, "提交");
        waitUntil(enter::isFinishing);
        List<JsonObject> applications = server.records("teacher");
        // The last teacher record on the server is the application this test just sent.
        JsonObject sent = applications.get(applications.size() - 1);
        assertEquals("赵老师", sent.get("realName").getAsString());
        assertEquals(mobile, sent.get("mobile").getAsString());
        assertEquals(0, sent.get("sex").getAsInt());
        assertEquals("好房地产", sent.get("company").getAsString());
        assertEquals("5", sent.get("workYear").getAsString());
        // A new adapter instance on the teacher list shows that the list reloaded after the form
        // closed.
        waitUntil(() -> list(teachers).getAdapter() != before);
    }

    @Test
    public void applyShowsReviewStateInsteadOfTheForm() {
        FamousTeachersActivity teachers = open(FamousTeachersActivity.class);
        String[] states = {"您的审核已通过", "用户为讲师,未审核", "您的审核未通过"};
        int[] roles = {1, -1, -2};
        for (int i = 0; i < roles.length; i++) {
            // The role is set directly on GlobalInfo; roles 1, -1 and -2 each answer with their
            // own toast and open nothing.
            GlobalInfo.role = roles[i];
            clickText(teachers, "讲师入驻");
            assertEquals(states[i], ShadowToast.getTextOfLatestToast());
        }
        // One check covers all three clicks: any intent started by one of them would still be
        // waiting in the queue.
        assertNull(shadowOf(teachers).getNextStartedActivity());
        GlobalInfo.role = 2;
        clickText(teachers, "讲师入驻");
        go(teachers, TeachersEnterActivity.class);
    }

    @Test
    public void circleListShowsPostsWithTheirPictures() {
        // A post with pictures shows the poster, a relative time and a visible grid with one child
        // per picture; a post without pictures hides its grid.
        CircleListActivity circles = channel("圈子", CircleListActivity.class);
        View pictures = waitRow(circles, "今天的训练营来了六十多位同学");
        View plain = row(circles, "公积金新政出来了");
        assertEquals("王建国", text(pictures, R.id.circle_username));
        assertTrue(text(pictures, R.id.circle_time).endsWith("小时前"));
        View grid = pictures.findViewById(R.id.circle_nine_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, ((ViewGroup) grid).getChildCount());
        assertEquals(View.GONE, plain.findViewById(R.id.circle_nine_grid).getVisibility());
        // the row that showed the post without pictures, recycled for the one with pictures
        RecyclerView rv = list(circles);
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(plain);
        ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(holder, rv.getChildAdapterPosition(pictures));
        // The grid that had been hidden for the plain post becomes visible again, with two
        // pictures, when the row is bound to the picture post.
        assertEquals(View.VISIBLE, plain.findViewById(R.id.circle_nine_grid).getVisibility());
        assertEquals(2, ((ViewGroup) plain.findViewById(R.id.circle_nine_grid)).getChildCount());
    }

    @Test
    public void circleListEndsItsRefreshWhenTheServerIsDownOrThereAreNoPosts() {
        CircleListActivity circles = open(CircleListActivity.class);
        waitRow(circles, "今天的训练营来了六十多位同学");
        SwipeRefreshLayout refresh = circles.findViewById(R.id.refreshLayout);
        RecyclerView.Adapter<?> before = list(circles).getAdapter();
        // The first post is kept so it can be fed back to the success callback while the server is
        // down.
        CircleBean.CircleInfo post = (CircleBean.CircleInfo) ((BaseQuickAdapter<?, ?>) before).getItem(0);
        server.setDown(true);
        try {
            pull(refresh);
            toast();
            assertFalse(refresh.isRefreshing());
            // the posts come but the first one's comments don't: the posts show all the same
            refresh.setRefreshing(true);
            circles.getCirclesSuccess(Collections.singletonList(post));
            waitUntil(() -> !refresh.isRefreshing());
            assertNotSame(before, list(circles).getAdapter());
        } finally {
            server.setDown(false);
        }
        refresh.setRefreshing(true);
        circles.getCirclesSuccess(new ArrayList<>());
        // With no posts, the spinner stops before the callback returns, with no waiting, and the
        // list is left with zero items.
        assertFalse(refresh.isRefreshing());
        assertEquals(0, list(circles).getAdapter().getItemCount());
    }

    @Test
    public void publishPostWithPickedPictures() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs() returns false if the folder already exists, hence the isDirectory check first.
        assertTrue(pictures.isDirectory() || pictures.mkdirs());
        Files.write(new File(pictures, "class1.png").toPath(), PNG);
        Files.write(new File(pictures, "class2.png").toPath(), PNG);
        CircleListActivity circles = open(CircleListActivity.class);
        waitRow(circles, "公积金新政出来了");
        tap(((AppMainTitle) circles.findViewById(R.id.action_bar)).getRightRes());
        ReleaseCircleActivity release = go(circles, ReleaseCircleActivity.class);
        type(release, R.id.et_release_content, "结业啦，合影留念");
        // Tapping the first cell of the picture list opens the sheet for choosing where pictures
        // come from.
        tap(list(release).getChildAt(0));
        ListView sheet = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The sheet is laid out by hand so that its item views exist before the album entry is
        // looked up.
        sheet.measure(makeMeasureSpec(720, EXACTLY), makeMeasureSpec(2000, EXACTLY));
        sheet.layout(0, 0, 720, 2000);
        View album = (View) label(sheet, "手机相册", false);
        sheet.performItemClick(album, sheet.indexOfChild(album), 2);
        ShadowActivity.IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), pick.intent.getComponent().getClassName());
        MatisseActivity matisse = Robolectric.buildActivity(MatisseActivity.class, pick.intent).setup().get();
        View screen = matisse.getWindow().getDecorView();
        tap((View) label(screen, "class1.png", false).getParent());
        tap((View) label(screen, "class2.png", false).getParent());
        // The confirm button's label counts the picked pictures against the limit, 2 of 9 here.
        tap(label(screen, "确定(2/9)", false));
        assertTrue(matisse.isFinishing());
        // Matisse's result is handed back to the release screen as if the picker had returned.
        shadowOf(release).receiveResult(pick.intent, shadowOf(matisse).getResultCode(), shadowOf(matisse).getResultIntent());
        // The picture list grows to three cells once the two picked pictures arrive.
        assertEquals(3, list(release).getChildCount());
        clickText(release, "发布");
        waitUntil(release::isFinishing);
        View post = waitRow(circles, "结业啦，合影留念");
        assertEquals(2, ((ViewGroup) post.findViewById(R.id.circle_nine_grid)).getChildCount());
        RecyclerView rv = list(circles);
        List<String> urls = ((CircleBean.CircleInfo) ((BaseQuickAdapter) rv.getAdapter())
                .getItem(rv.getChildAdapterPosition(post))).picUrlList;
        assertEquals(2, urls.size());
        // Downloading the first URL and comparing its bytes shows the picture was uploaded and
        // stored unchanged.
        try (InputStream in = new URL(urls.get(0)).openStream()) {
            assertArrayEquals(PNG, in.readAllBytes());
        }
    }

    private CircleDetailsActivity openPost(String text) {
        CircleListActivity circles = open(CircleListActivity.class);
        tap(waitRow(circles, text));
        return go(circles, CircleDetailsActivity.class);
    }

    @Test
    public void postShowsItsPicturesAndComments() {
        // The detail screen shows the post's poster and pictures. A reply appears within its
        // comment as "replier 回复 replied-to：text" after the comment's own author and text.
        CircleDetailsActivity post = openPost("今天的训练营来了六十多位同学");
        View screen = post.getWindow().getDecorView();
        assertEquals("王建国", text(screen, R.id.circle_username));
        assertEquals(2, ((ViewGroup) post.findViewById(R.id.circle_nine_grid)).getChildCount());
        View comment = waitRow(post, "下期我也带门店的同事来参加。");
        assertTrue(texts(comment), texts(comment).contains("李晓梅\n下期我也带门店的同事来参加。\n王建国\n 回复 \n李晓梅\n：欢迎欢迎！"));
    }

    @Test
    public void commentOnPost() {
        // The dialog's hint names the poster being answered. The new comment shows as 学员 plus the
        // mobile's last four digits: for an 11-digit mobile, substring(7) keeps digits 8 to 11.
        String mobile = login();
        CircleDetailsActivity post = openPost("公积金新政出来了");
        waitRow(post, "首套房额度上调多少？");
        clickText(post, "评论");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_evaluate);
        assertEquals("回复  陈志远:", input.getHint().toString());
        input.setText("请问二套房呢？");
        tap(dialog.findViewById(R.id.tv_send));
        View mine = waitRow(post, "请问二套房呢？");
        assertFalse(dialog.isShowing());
        assertEquals("学员" + mobile.substring(7), text(mine, R.id.username));
    }

    @Test
    public void emptyCommentIsRefused() {
        CircleDetailsActivity post = openPost("公积金新政出来了");
        clickText(post, "评论");
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String blank : new String[]{"", "   "}) {
            // Reset on each pass, so the second check cannot pass on the first pass's toast.
            ShadowToast.reset();
            ((EditText) dialog.findViewById(R.id.et_evaluate)).setText(blank);
            tap(dialog.findViewById(R.id.tv_send));
            assertEquals("说点什么吧！", toast());
            assertTrue(dialog.isShowing());
            // After a refused send the dialog stays open and the send button stays enabled, so the
            // user can type and try again.
            assertTrue(dialog.findViewById(R.id.tv_send).isEnabled());
        }
    }

    @Test
    public void posterRepliesToAComment() {
        loginAs("13800000003");
        CircleDetailsActivity post = openPost("公积金新政出来了");
        tap(waitRow(post, "首套房额度上调多少？"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_evaluate);
        assertEquals("回复  王建国:", input.getHint().toString());
        input.setText("额度上调到六十万");
        tap(dialog.findViewById(R.id.tv_send));
        View comment = waitRow(post, "：额度上调到六十万");
        assertTrue(texts(comment), texts(comment).contains("首套房额度上调多少？\n陈志远\n 回复 \n王建国\n"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void onlyThePosterMayReply() {
        login();
        CircleDetailsActivity post = openPost("公积金新政出来了");
        Dialog before = ShadowDialog.getLatestDialog();
        tap(waitRow(post, "首套房额度上调多少？"));
        assertEquals("只有楼主才能回复哦~", toast());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
