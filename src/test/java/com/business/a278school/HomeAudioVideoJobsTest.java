/*
 * Robolectric tests that drive the home tab, the audio and video lists, search, an item's detail
 * and purchase, the two players and the VIP lists against the shared test server. Each test builds
 * its screens with Robolectric, taps views by their text and waits for server data to appear
 * before it checks anything. A tap that starts a screen is checked through opened(), which takes
 * the next recorded intent, so taps and checks must alternate. bought() chains detail(), the
 * purchase dialog and the server's markPaid, and then reloads the detail. A test that takes the
 * server down restores it in a finally block.
 */
package com.business.a278school;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.business.a278school.ui.activity.AudioPlayActivity;
import com.business.a278school.ui.activity.AudioVideoDetailActivity;
import com.business.a278school.ui.activity.AudioVideoListActivity;
import com.business.a278school.ui.activity.AvVipListActivity;
import com.business.a278school.ui.activity.CircleListActivity;
import com.business.a278school.ui.activity.FamousTeachersActivity;
import com.business.a278school.ui.activity.GoodsActivity;
import com.business.a278school.ui.activity.GoodsDetailActivity;
import com.business.a278school.ui.activity.LoginActivity;
import com.business.a278school.ui.activity.MainActivity;
import com.business.a278school.ui.activity.SearchActivity;
import com.business.a278school.ui.activity.VideoPlayActivity;
import com.business.a278school.bean.AudioVideoBean;
import com.business.a278school.bean.GoodsBean;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import cn.jzvd.JZVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J12-J18: the home tab, audio/video lists and search, an item's detail and buying it, the players, the VIP lists.
 * A tall screen shows the whole home page (its headers alone are taller than the default screen).
 */
@Config(qualifiers = "h1500dp")
public class HomeAudioVideoJobsTest extends AppTestBase {

    /**
     * The activity window's decor view, which is the root under which the label and text lookups
     * search.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Waits until a view carrying exactly this label can be found under the activity's root.
     */
    private static void waitText(Activity a, String label) {
        waitUntil(() -> label(root(a), label, false) != null);
    }

    /** The screen the last tap started, checked for its class. */
    private static Intent opened(Activity from, Class<?> cls) {
        // Taking the intent removes it from the shadow's queue of started activities, so each
        // intent can be checked only once; the class's simple name becomes the failure message.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull(cls.getSimpleName(), i);
        // Compares full class names, so a screen of the same simple name in another package does
        // not pass.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    private static MainActivity home() {
        // setup() takes the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // These three titles come from separate server lists, so the home page counts as loaded
        // only once all three have arrived.
        waitText(main, "带看技巧实战演练");
        waitText(main, "议价谈判心理学");
        waitText(main, "房产经纪人实务");
        return main;
    }

    private static AudioVideoDetailActivity detail(int id) {
        // detail_id is the server id of the audio or video item.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AudioVideoDetailActivity.class).putExtra("detail_id", id);
        AudioVideoDetailActivity d = Robolectric.buildActivity(AudioVideoDetailActivity.class, i).setup().get();
        // An empty title means the item's detail has not arrived yet.
        waitUntil(() -> !text(root(d), R.id.tv_title).isEmpty());
        return d;
    }

    /** The logged-in user's orders of this audio/video item on the server. */
    private static List<JsonObject> mediaOrders(int videoId) {
        // Keeps only orders of kind "media" that belong to GlobalInfo.userId and to this item's
        // videoId.
        return server.orders().stream().filter(o -> "media".equals(o.get("kind").getAsString())
                && o.get("userId").getAsInt() == GlobalInfo.userId && o.get("videoId").getAsInt() == videoId)
                .collect(Collectors.toList());
    }

    /** Buys the item through its detail screen, has the order marked paid, and opens the detail again. */
    private static AudioVideoDetailActivity bought(int id) {
        AudioVideoDetailActivity d = detail(id);
        // Confirming the dialog places the order. The wait below expects exactly one order, so the
        // user must have no earlier order for this item.
        tap(root(d), "立即购买");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil(() -> mediaOrders(id).size() == 1);
        // The first screen loaded its state before payment, so a fresh detail screen is built to
        // show the paid state.
        assertTrue(server.markPaid(mediaOrders(id).get(0).get("id").getAsInt()));
        return detail(id);
    }

    /** Taps "更多" beside this section title. */
    private static void more(Activity a, String header) {
        ((View) label(root(a), header, false).getParent()).findViewById(R.id.tv_more).performClick();
    }

    /** A finger touches the bar at this fraction of its width. */
    private static void touch(View v, float at) {
        // DOWN and UP share the same down time, and the UP comes 50 ms later, so the bar sees a
        // short tap.
        long t = SystemClock.uptimeMillis();
        // Maps the fraction onto the width inside the padding. For example, a width of 500 with 20
        // of padding on each side and at = 0.8 gives x = 20 + 0.8 × 460 = 388.
        float x = v.getPaddingLeft() + at * (v.getWidth() - v.getPaddingLeft() - v.getPaddingRight());
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
        // Runs the tasks posted by the touch so that the seek has taken effect before the method
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the VIP list page with this avType. */
    private static String page(AvVipListActivity a, int avType) {
        // Picks the fragment whose "avType" argument matches and whose view has been created.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("avType") == avType && f.getView() != null) {
                return texts(f.getView());
            }
        }
        // Returns an empty string while no such page exists, so callers can poll it with
        // contains().
        return "";
    }

    @Test
    public void homeTabShowsSectionsAndOpensEach() throws Exception {
        MainActivity main = home();
        String all = texts(root(main));
        for (String s : new String[]{"音频", "视频", "VIP", "名师", "圈子", "热门视频", "带看技巧实战演练", "门店团队管理",
                "热门音频", "房贷政策十分钟", "热门商品", "二手房交易百问", "学堂笔记本", "278学堂文化衫", "￥99", "￥68.00"}) {
            // Text entries are separated by newlines, so requiring s + "\n" matches a whole entry
            // and not a prefix: "￥99" would not match "￥990".
            assertTrue(s, all.contains(s + "\n"));
        }
        // This goods title is expected to stay off the home tab.
        assertFalse(all.contains("签约专用钢笔"));
        // The dot_linear container is expected to hold three children.
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.dot_linear)).getChildCount());

        tap(root(main), "门店团队管理");
        // Each opened() call takes the intent of the tap just before it, so the order of taps and
        // checks matters.
        assertEquals(2, opened(main, AudioVideoDetailActivity.class).getIntExtra("detail_id", 0));
        tap(root(main), "议价谈判心理学");
        assertEquals(3, opened(main, AudioVideoDetailActivity.class).getIntExtra("detail_id", 0));
        tap(root(main), "房产经纪人实务");
        // The goods detail receives the whole serialized GoodsInfo under "goodsBean", not an id
        // extra.
        assertEquals(1, ((GoodsBean.GoodsInfo) opened(main, GoodsDetailActivity.class).getSerializableExtra("goodsBean")).id);
        more(main, "热门视频");
        // The list type is 0 for videos and 1 for audios, both from the "更多" links and from the
        // shortcut buttons below.
        assertEquals(0, opened(main, AudioVideoListActivity.class).getIntExtra("type", -1));
        more(main, "热门音频");
        assertEquals(1, opened(main, AudioVideoListActivity.class).getIntExtra("type", -1));
        more(main, "热门商品");
        opened(main, GoodsActivity.class);
        tap(root(main), "音频");
        assertEquals(1, opened(main, AudioVideoListActivity.class).getIntExtra("type", -1));
        tap(root(main), "视频");
        assertEquals(0, opened(main, AudioVideoListActivity.class).getIntExtra("type", -1));
        tap(root(main), "VIP");
        opened(main, AvVipListActivity.class);
        tap(root(main), "名师");
        opened(main, FamousTeachersActivity.class);
        tap(root(main), "圈子");
        opened(main, CircleListActivity.class);

        // Pulling to refresh reloads every section, and the page text must then equal the first
        // load exactly.
        SwipeRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        pull(refresh);
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals(all, texts(root(main)));
    }

    /** Waits until this many toasts have shown, the last with this text, and checks each spinner has stopped. */
    private static void failedAndStopped(int toasts, String text, SwipeRefreshLayout... lists) {
        // Waits for at least this many toasts and then asserts the exact count, so an extra toast
        // fails the check.
        waitUntil(() -> ShadowToast.shownToastCount() >= toasts);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        for (SwipeRefreshLayout list : lists) {
            assertFalse(list.isRefreshing());
        }
    }

    @Test
    public void listsStopSpinningWhenTheServerIsDown() throws Exception {
        // Every request now fails. The finally block brings the server back so later tests are
        // unaffected.
        server.setDown(true);
        try {
            // the home tab asks for goods, audios and videos: each fails with a toast, and the spinner stops
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            SwipeRefreshLayout home = main.findViewById(R.id.refreshLayout);
            // Three requests fail (goods, audios and videos), which gives three toasts.
            failedAndStopped(3, "网络异常", home);
            pull(home);
            // The refresh repeats the three requests, so the count reaches 6.
            failedAndStopped(6, "网络异常", home);

            tap(root(main), "视频");
            AudioVideoListActivity list = next(main, AudioVideoListActivity.class);
            SwipeRefreshLayout videos = list.findViewById(R.id.refreshLayout);
            // This list reports the HTTP status text instead of the home tab's message, and its
            // single request brings the count to 7.
            failedAndStopped(7, "HTTP 503 Service Unavailable", videos);
            pull(videos);
            failedAndStopped(8, "HTTP 503 Service Unavailable", videos);

            // the VIP screen's audio and video pages each fail with a toast and stop
            tap(root(main), "VIP");
            AvVipListActivity vip = next(main, AvVipListActivity.class);
            // Both VIP pages must have their views before their refresh layouts can be read.
            waitUntil(() -> vip.getSupportFragmentManager().getFragments().stream().filter(f -> f.getView() != null).count() == 2);
            SwipeRefreshLayout[] pages = vip.getSupportFragmentManager().getFragments().stream()
                    .map(f -> f.getView().findViewById(R.id.refreshLayout)).toArray(SwipeRefreshLayout[]::new);
            // One failing request per page adds two toasts: 8 + 2 = 10.
            failedAndStopped(10, "HTTP 503 Service Unavailable", pages);
        } finally {
            server.setDown(false);
        }
    }

    @Test
    public void allVideosListOpensAnItem() {
        MainActivity main = home();
        tap(root(main), "视频");
        AudioVideoListActivity list = next(main, AudioVideoListActivity.class);
        waitText(list, "门店团队管理");
        String all = texts(root(list));
        // Each row shows its title followed by its price. Audio items and VIP items must be absent
        // from the video list.
        assertTrue(all, all.contains("带看技巧实战演练\n￥99\n"));
        assertFalse(all.contains("议价谈判心理学"));
        assertFalse(all.contains("会员专享"));
        // The size before sharing is the index of the new entry.
        int shares = ShareAction.SHARED.size();
        tap(root(list), "分享");
        Bitmap page = ((UMImage) ShareAction.SHARED.get(shares).getMedia()).getBitmap();
        // The shared image is a bitmap of the page, as wide as the window.
        assertEquals(root(list).getWidth(), page.getWidth());
        tap(root(list), "带看技巧实战演练");
        AudioVideoDetailActivity d = next(list, AudioVideoDetailActivity.class);
        waitText(d, "从约看到带看结束的每一个细节。");
    }

    @Test
    public void searchShowsMatchesAsYouType() {
        // Type 1 opens the audio list, and search starts from there.
        Intent audios = new Intent(RuntimeEnvironment.getApplication(), AudioVideoListActivity.class).putExtra("type", 1);
        AudioVideoListActivity list = Robolectric.buildActivity(AudioVideoListActivity.class, audios).setup().get();
        tap(root(list), "搜索");
        SearchActivity search = next(list, SearchActivity.class);
        type(search, R.id.et_search, "议价");
        waitText(search, "议价谈判心理学");
        // Only matching titles are shown.
        assertFalse(texts(root(search)).contains("房贷政策十分钟"));
        type(search, R.id.et_search, "门店");
        // Changing the query removes the earlier results. "门店" matches only a video, which does
        // not appear when searching from the audio list.
        waitUntil(() -> label(root(search), "议价谈判心理学", false) == null);
        assertFalse(texts(root(search)).contains("门店团队管理"));
        type(search, R.id.et_search, "房贷");
        waitText(search, "房贷政策十分钟");
        tap(root(search), "房贷政策十分钟");
        // The search result opens the detail of item 4.
        assertEquals(4, opened(search, AudioVideoDetailActivity.class).getIntExtra("detail_id", 0));
    }

    @Test
    public void buyingAsksWeChatPayAndPaidItemPlays() {
        login();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AudioVideoDetailActivity.class).putExtra("detail_id", 1);
        ActivityController<AudioVideoDetailActivity> c = Robolectric.buildActivity(AudioVideoDetailActivity.class, i).setup();
        AudioVideoDetailActivity d = c.get();
        waitText(d, "带看技巧实战演练");
        assertEquals("￥99", text(root(d), R.id.tv_price));
        assertEquals("从约看到带看结束的每一个细节。", text(root(d), R.id.tv_remark));
        tap(root(d), "立即购买");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("确定购买?"));
        // Clearing the log makes sure the log entry found below comes from this confirmation.
        ShadowLog.clear();
        tap(dialog, "确定");
        // The pay request is considered sent once the WeChat SDK logs its failed send.
        waitUntil(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));
        // WeChat isn't installed: the pay request goes nowhere, the order stays unpaid, the screen still offers buying
        JsonObject order = mediaOrders(1).get(0);
        // The order is kept with status 1 and the item's price of 99. Its prepayid shows that a
        // pay request was prepared.
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(99, order.get("price").getAsInt());
        assertTrue(order.has("prepayid"));
        assertEquals("立即购买", text(root(d), R.id.app_button));
        assertNull(shadowOf(d).getNextStartedActivity());
        // once the order is paid, the screen coming back reloads the item and plays it
        assertTrue(server.markPaid(order.get("id").getAsInt()));
        // Pausing and resuming makes the screen reload the item, which now shows as paid.
        c.pause().resume();
        waitUntil(() -> text(root(d), R.id.app_button).equals("立即播放"));
        tap(root(d), "立即播放");
        // Playing a video item starts VideoPlayActivity with the item serialized under "video".
        assertEquals(1, ((AudioVideoBean.AVInfo) opened(d, VideoPlayActivity.class).getSerializableExtra("video")).id);
    }

    @Test
    public void boughtAudioPlaysPausesAndSeeks() throws Exception {
        login();
        // Gives the shadow player a duration of 125,000 ms and no preparation delay for this URL.
        // 125 s shows as 02:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "file/audio1.wav"),
                new ShadowMediaPlayer.MediaInfo(125_000, 0));
        AudioVideoDetailActivity d = bought(3);
        tap(root(d), "立即播放");
        ActivityController<AudioPlayActivity> c = Robolectric.buildActivity(AudioPlayActivity.class, opened(d, AudioPlayActivity.class)).setup();
        AudioPlayActivity play = c.get();
        assertEquals("王建国", text(root(play), R.id.tv_teacher_name));
        assertEquals("读懂买卖双方的心理底线。", text(root(play), R.id.tv_remark));
        // The total time appears once the player is prepared.
        waitUntil(() -> text(root(play), R.id.tv_all_time).equals("02:05"));
        click(play, R.id.ib_play);
        waitUntil(() -> !text(root(play), R.id.tv_current_time).equals("00:00"));
        // 0.8 × 125 s = 100 s, which is 01:40. Because mm:ss strings of fixed width compare like
        // the times they show, waiting for a value past "01:39" confirms the seek.
        touch(play.findViewById(R.id.playSeekBar), 0.8f);
        waitUntil(() -> text(root(play), R.id.tv_current_time).compareTo("01:39") > 0);
        // The second click on the same button pauses.
        click(play, R.id.ib_play);
        String at = text(root(play), R.id.tv_current_time);
        // Three seconds of main-looper time pass, and a paused player's time must not move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(at, text(root(play), R.id.tv_current_time));
        // playing again goes on from where it was paused
        click(play, R.id.ib_play);
        waitUntil(() -> !text(root(play), R.id.tv_current_time).equals(at));
        // Resuming continues from the paused point instead of restarting. At most one second is
        // allowed to pass.
        assertTrue(seconds(text(root(play), R.id.tv_current_time)) <= seconds(at) + 1);
        // leaving the screen releases the player
        Field player = AudioPlayActivity.class.getDeclaredField("mMediaPlayer");
        player.setAccessible(true);
        MediaPlayer mp = (MediaPlayer) player.get(play);
        c.pause().stop().destroy();
        // END is the state the shadow reports after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
    }

    private static int seconds(String mmss) {
        // Expects two-digit minutes, for example "01:40" → 1 × 60 + 40 = 100.
        return Integer.parseInt(mmss.substring(0, 2)) * 60 + Integer.parseInt(mmss.substring(3));
    }

    @Test
    public void boughtVideoOpensThePlayer() {
        login();
        AudioVideoDetailActivity d = bought(2);
        tap(root(d), "立即播放");
        VideoPlayActivity video = next(d, VideoPlayActivity.class);
        JZVideoPlayerStandard player = video.findViewById(R.id.jz_video);
        // The player's URL is the server's base URL plus the file path of item 2.
        assertEquals(server.baseUrl() + "file/video2.mp4", player.getCurrentUrl());
        assertEquals("李晓梅", text(root(video), R.id.tv_teacher_name));
        assertEquals("店长如何带出一支好团队。", text(root(video), R.id.tv_remark));
    }

    @Test
    public void vipListShowsVipAudiosAndVideos() {
        MainActivity main = home();
        tap(root(main), "VIP");
        AvVipListActivity vip = next(main, AvVipListActivity.class);
        // Page 0 holds the VIP audio with its price and page 1 holds the VIP video, and each page
        // must lack the other's items and the regular items.
        waitUntil(() -> page(vip, 0).contains("会员专享：金融工具详解\n￥199\n") && page(vip, 1).contains("会员专享：豪宅销售秘籍\n"));
        assertFalse(page(vip, 0).contains("豪宅") || page(vip, 0).contains("议价谈判心理学"));
        assertFalse(page(vip, 1).contains("金融") || page(vip, 1).contains("门店团队管理"));
        tap(root(vip), "视频");
        // Tapping the "视频" tab selects pager page 1.
        assertEquals(1, ((ViewPager) vip.findViewById(R.id.viewPager)).getCurrentItem());
        tap(root(vip), "会员专享：豪宅销售秘籍");
        assertEquals(5, opened(vip, AudioVideoDetailActivity.class).getIntExtra("detail_id", 0));
    }

    @Test
    public void purchaseWithoutValidSessionGoesToLogin() {
        // Nobody is logged in, so buying goes straight to login without the confirm dialog.
        AudioVideoDetailActivity d = detail(3);
        tap(root(d), "立即购买");
        opened(d, LoginActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        login();
        // With an expired session the dialog still shows. After confirming, the app opens login
        // and the server's order count stays the same.
        GlobalInfo.sessionId = "expired";
        int orders = server.orders().size();
        AudioVideoDetailActivity again = detail(3);
        tap(root(again), "立即购买");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // peek leaves the intent in the queue so opened() can still take it.
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        opened(again, LoginActivity.class);
        assertEquals(orders, server.orders().size());
    }
}
