/*
 * Drives the news, store and order screens end to end under Robolectric against the shared server,
 * and checks both what the screens show and the orders the server records. Each test builds fresh
 * MainActivity instances with main(), follows the intents they fire with open(), and finds tabs,
 * list rows and visible text by walking the decor view tree. Every controller built is kept in
 * started, so destroyScreens can tear the screens down after the test. Purchases go through
 * buyGoods or buyMedia, which confirm the dialog, wait for the pay request to reach the WeChat
 * SDK, then poll the server for the new order. loadWhileDown turns the server off to check the
 * error toast and the spinner of each kind of list.
 */
package com.business.a278school;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.business.a278school.ui.activity.AudioVideoDetailActivity;
import com.business.a278school.ui.activity.AudioVideoOrderActivity;
import com.business.a278school.ui.activity.GoodsActivity;
import com.business.a278school.ui.activity.GoodsDetailActivity;
import com.business.a278school.ui.activity.LoginActivity;
import com.business.a278school.ui.activity.MainActivity;
import com.business.a278school.ui.activity.NewsDetailActivity;
import com.business.a278school.ui.activity.StoreOrderListActivity;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27-J30 news and store, J35-J37 store orders, J43-J45 audio/video orders, through the screens and the stand-in. */
@Config(qualifiers = "w360dp-h2000dp")
public class NewsStoreOrderJobsTest extends AppTestBase {
    /**
     * Controllers in the order their screens were built by main() and open(); back() resumes the
     * last one, and destroyScreens walks them newest first.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyScreens() {
        // Reversing in place makes a screen opened from another one be destroyed before the screen
        // that opened it; the list is not used again after the test.
        Collections.reverse(started);
        started.forEach(c -> c.pause().stop().destroy());
    }

    /**
     * Category tabs filter the articles: a row of one category must be absent under another.
     * Opening an article renders its HTML body, whose picture becomes an ImageSpan with a source
     * resolved against the server's base URL.
     */
    @Test
    public void newsTabListsArticlesByCategoryAndOpensOneWithItsHtml() {
        MainActivity main = main();
        tab(main, "资讯");
        tab(main, "行业资讯");
        row(main, "经纪门店数字化转型观察");
        // shown() only reads views that are actually visible, so an article sitting on a
        // neighbouring, unseen page does not count here.
        assertFalse(shown(main).contains("278学堂秋季班开始报名"));
        tab(main, "学堂动态");
        row(main, "278学堂秋季班开始报名");
        tab(main, "行业资讯");
        row(main, "二手房市场成交量回暖").performClick();
        NewsDetailActivity detail = open(main, NewsDetailActivity.class);
        TextView tv = detail.findViewById(R.id.news_detail);
        assertTrue(tv.getText().toString().contains("本月二手房成交量环比上涨12%"));
        // Takes the first ImageSpan; the article is expected to hold at least one picture, or
        // indexing the empty array throws.
        ImageSpan picture = ((Spanned) tv.getText()).getSpans(0, tv.length(), ImageSpan.class)[0];
        assertEquals(server.baseUrl() + "file/news1.png", picture.getSource());
        // The span's bounds stay empty until its drawable has been fetched, so this wait passes
        // only once the picture has really loaded.
        waitUntil(() -> picture.getDrawable().getBounds().width() > 0);
    }

    @Test
    public void sharesTheArticleLinkFromTheServer() {
        MainActivity main = main();
        tab(main, "资讯");
        tab(main, "政策解读");
        row(main, "公积金贷款新政要点解读").performClick();
        NewsDetailActivity detail = open(main, NewsDetailActivity.class);
        int before = ShareAction.SHARED.size();
        // The click sits inside the wait's condition, so it is repeated each time the condition is
        // checked until a share has been recorded. This covers a share button that does nothing
        // before the article has loaded.
        waitUntil(() -> {
            click(detail, R.id.right_res);
            return ShareAction.SHARED.size() > before;
        });
        // Indexing at before skips the shares recorded earlier in the run and reads the first one
        // made by this test.
        UMWeb web = (UMWeb) ShareAction.SHARED.get(before).getMedia();
        assertEquals(server.baseUrl() + "share/news/4", web.getUrl());
        assertEquals("公积金贷款新政要点解读", web.getTitle());
        assertEquals(server.baseUrl() + "file/news4.png", web.getThumb().getUrl());
    }

    @Test
    public void goodsByCategoryInStoreTabAndGoodsScreen() {
        MainActivity main = main();
        ((View) label(row(main, "热门商品"), "热门商品", false).getParent()).findViewById(R.id.tv_more).performClick();
        GoodsActivity goods = open(main, GoodsActivity.class);
        tab(goods, "学习用品");
        assertTrue(texts(row(goods, "签约专用钢笔")).contains("￥88.00"));
        assertFalse(shown(goods).contains("房产经纪人实务"));
        tab(main, "商城");
        tab(main, "周边礼品");
        row(main, "278学堂文化衫");
        // goodsDetail uses a new MainActivity, so the store tab starts again on its first
        // category.
        GoodsDetailActivity detail = goodsDetail(main(), "二手房交易百问");
        assertTrue(shown(detail).contains("二手房交易百问\n¥45.00\n一百个交易常见问题的解答。\n立即购买"));
    }

    /**
     * Without a login, buying opens LoginActivity and shows no confirm dialog. After logging in,
     * the order the server records is unpaid (status 0), costs 68 and carries a prepayid for
     * WeChat.
     */
    @Test
    public void buyingGoodsMakesAnOrderAndAsksWeChatPayOrAsksToLogIn() {
        GoodsDetailActivity detail = goodsDetail(main(), "房产经纪人实务");
        click(detail, R.id.btn_buy);
        open(detail, LoginActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        login();
        JsonObject order = buyGoods("房产经纪人实务");
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(68, order.get("price").getAsInt());
        assertTrue(order.has("prepayid"));
    }

    /**
     * One order is left unpaid and the other is marked paid on the server. The "all" tab shows
     * both with their state labels, each state tab shows only its own order, and the finished tab
     * shows none. Tapping an order's detail area opens its goods.
     */
    @Test
    public void storeOrdersShowByStateAndOpenTheirGoods() {
        login();
        String unpaid = "订单号：" + buyGoods("房产经纪人实务").get("orderNo").getAsString();
        JsonObject paid = buyGoods("二手房交易百问");
        assertTrue(server.markPaid(paid.get("id").getAsInt()));
        String paidNo = "订单号：" + paid.get("orderNo").getAsString();
        StoreOrderListActivity list = storeOrders();
        assertTrue(texts(row(list, unpaid)).contains("待支付"));
        assertTrue(texts(row(list, paidNo)).contains("待发货"));
        tab(list, "待付款");
        // listed() waits until the list has a filled adapter and its spinner has stopped, so an
        // absent order number means it was filtered out, not that it has not loaded yet.
        assertFalse(listed(list).contains(paidNo));
        assertTrue(shown(list).contains(unpaid));
        tab(list, "待发货");
        assertFalse(listed(list).contains(unpaid));
        assertTrue(shown(list).contains(paidNo));
        tab(list, "已完成");
        // Every order row starts with the order-number prefix, so checking for the bare prefix
        // proves the finished tab has no rows at all.
        assertFalse(listed(list).contains("订单号"));
        tab(list, "全部");
        row(list, unpaid).findViewById(R.id.ll_detail).performClick();
        GoodsDetailActivity goods = open(list, GoodsDetailActivity.class);
        assertTrue(shown(goods).contains("房产经纪人实务\n¥68"));
    }

    /**
     * The first button of an unpaid row cancels it after confirmation. The row leaves the to-pay
     * list, and the order is gone from the server altogether rather than left with another status.
     */
    @Test
    public void cancelledStoreOrderLeavesToPay() {
        login();
        JsonObject order = buyGoods("二手房交易百问");
        String no = "订单号：" + order.get("orderNo").getAsString();
        StoreOrderListActivity list = storeOrders();
        tab(list, "待付款");
        row(list, no).findViewById(R.id.order_btn_1).performClick();
        confirm("确认取消订单？");
        waitUntil(() -> !listed(list).contains(no));
        assertTrue(server.orders().stream().noneMatch(o -> o.get("id").equals(order.get("id"))));
    }

    @Test
    public void payingStoreOrderAsksWeChatAndAPaidOrderMovesOn() {
        login();
        JsonObject order = buyGoods("房产经纪人实务");
        String no = "订单号：" + order.get("orderNo").getAsString();
        StoreOrderListActivity list = storeOrders();
        tab(list, "待付款");
        row(list, no).findViewById(R.id.order_btn_2).performClick();
        confirm("确认支付？");
        weChatPayAsked();
        // order() re-reads the server's current record rather than the object returned at
        // purchase, so this shows that asking WeChat to pay leaves the status unchanged.
        assertEquals(0, order("orderNo", order.get("orderNo").getAsString()).get("status").getAsInt());
        assertTrue(server.markPaid(order.get("id").getAsInt()));
        // back() replays the return from WeChat; the wait that follows needs the list to have
        // reloaded after it, with the now paid order gone from the to-pay tab.
        back();
        waitUntil(() -> !listed(list).contains(no));
        tab(list, "待发货");
        assertTrue(texts(row(list, no)).contains("待发货"));
    }

    /**
     * The two items bought are of different kinds: the list first shows only the unpaid one, and
     * btn_audio switches to the kind that holds the paid one. Tapping a row's detail area opens
     * that item with its id in detail_id.
     */
    @Test
    public void mediaOrdersShowByMediaAndStateAndOpenTheirItem() {
        login();
        buyMedia("带看技巧实战演练");
        assertTrue(server.markPaid(buyMedia("议价谈判心理学").get("id").getAsInt()));
        AudioVideoOrderActivity list = mediaOrders();
        // The trailing newline pins the end of the total, so a total of ￥990 would not match.
        assertTrue(texts(row(list, "带看技巧实战演练")).contains("合计：￥99\n"));
        assertFalse(shown(list).contains("议价谈判心理学"));
        tab(list, "待支付");
        assertTrue(texts(row(list, "带看技巧实战演练")).contains("待支付"));
        tab(list, "已支付");
        assertFalse(listed(list).contains("带看技巧实战演练"));
        list.findViewById(R.id.btn_audio).performClick();
        tab(list, "已支付");
        View row = row(list, "议价谈判心理学");
        assertTrue(texts(row).contains("已支付"));
        row.findViewById(R.id.ll_detail).performClick();
        AudioVideoDetailActivity detail = open(list, AudioVideoDetailActivity.class);
        assertEquals(3, detail.getIntent().getIntExtra("detail_id", 0));
    }

    @Test
    public void cancelledMediaOrderLeavesToPay() {
        login();
        JsonObject order = buyMedia("门店团队管理");
        AudioVideoOrderActivity list = mediaOrders();
        tab(list, "待支付");
        row(list, "门店团队管理").findViewById(R.id.order_btn_1).performClick();
        confirm("确认取消订单？");
        waitUntil(() -> !listed(list).contains("门店团队管理"));
        assertTrue(server.orders().stream().noneMatch(o -> o.get("id").equals(order.get("id"))));
    }

    /**
     * Right after the pay request, a media order reads status 1, where an unpaid store order reads
     * 0, so the two order kinds use different status values.
     */
    @Test
    public void payingMediaOrderAsksWeChatAndAPaidOrderMovesOn() {
        login();
        JsonObject order = buyMedia("议价谈判心理学");
        AudioVideoOrderActivity list = mediaOrders();
        list.findViewById(R.id.btn_audio).performClick();
        tab(list, "待支付");
        row(list, "议价谈判心理学").findViewById(R.id.order_btn_2).performClick();
        confirm("确认支付？");
        weChatPayAsked();
        assertEquals(1, order("videoTitle", "议价谈判心理学").get("status").getAsInt());
        assertTrue(server.markPaid(order.get("id").getAsInt()));
        back();
        waitUntil(() -> !listed(list).contains("议价谈判心理学"));
        tab(list, "已支付");
        assertTrue(texts(row(list, "议价谈判心理学")).contains("已支付"));
    }

    @Test
    public void listsStopSpinningWhenTheServerIsDown() {
        login();
        MainActivity news = main();
        tab(news, "资讯");
        // Each list is found while the server is still up, so it has loaded once before the
        // outage.
        SwipeRefreshLayout newsList = shownList(news);
        SwipeRefreshLayout storeOrders = shownList(storeOrders());
        SwipeRefreshLayout mediaOrders = shownList(mediaOrders());
        // A separate MainActivity whose store tab has settled on its first category, so the second
        // category has not been chosen yet in this screen.
        MainActivity store = main();
        tab(store, "商城");
        // The pager is the parent of the shown list's refresh layout; its scroll position shows
        // when a page change has finished.
        ViewPager goods = (ViewPager) shownList(store).getParent();
        // news and goods requests report any failure as 网络异常, order requests give the HTTP status
        loadWhileDown("网络异常", () -> pull(newsList));
        loadWhileDown("HTTP 503", () -> pull(storeOrders));
        loadWhileDown("HTTP 503", () -> pull(mediaOrders));
        // goods can't be pulled: a page loads when its tab is first chosen
        loadWhileDown("网络异常", () -> {
            View root = store.getWindow().getDecorView();
            // Only select() is used here, not tab(): tab() also waits on every spinner, while here
            // the spinner check is left to loadWhileDown.
            waitUntil(() -> select(root, "周边礼品"));
            Canvas c = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
            waitUntil(() -> {
                root.draw(c);
                // The page is in place when scrollX equals currentItem × width; for example, page
                // 1 of a pager 720 px wide needs scrollX 720.
                return goods.getScrollX() == goods.getCurrentItem() * goods.getWidth();
            });
            List<RecyclerView> l = new ArrayList<>();
            lists(root, l);
            // Once the pager rests, the first visible list is the list of the newly chosen page.
            return (SwipeRefreshLayout) l.get(0).getParent();
        });
    }

    // helpers

    /** With the server down, the user's load shows this error and stops the spinner of its list. */
    private static void loadWhileDown(String error, Supplier<SwipeRefreshLayout> load) {
        // Clearing the toasts makes toast() report only the message raised by this load.
        ShadowToast.reset();
        server.setDown(true);
        try {
            SwipeRefreshLayout list = load.get();
            // startsWith lets a longer message such as "HTTP 503 Service Unavailable" match the
            // expected "HTTP 503".
            assertTrue(toast().startsWith(error));
            assertFalse(list.isRefreshing());
        } finally {
            // Restored in finally, so a failed assertion does not leave the server down for the
            // following steps.
            server.setDown(false);
        }
    }

    /** The spinner around the one list on screen. */
    private static SwipeRefreshLayout shownList(Activity a) {
        // Calling listed() first makes the lookup below run only once exactly one filled list is
        // visible, so l.get(0) is that list; its parent must be a SwipeRefreshLayout or the cast
        // throws.
        listed(a);
        List<RecyclerView> l = new ArrayList<>();
        lists(a.getWindow().getDecorView(), l);
        return (SwipeRefreshLayout) l.get(0).getParent();
    }

    private GoodsDetailActivity goodsDetail(MainActivity main, String title) {
        // The row is searched among the goods the store tab shows first, so the title has to
        // belong to that category.
        tab(main, "商城");
        row(main, title).performClick();
        return open(main, GoodsDetailActivity.class);
    }

    /** Buys goods of the first category from the store tab; returns the order the server made. */
    private JsonObject buyGoods(String title) {
        // Needs a logged-in user; without one, the buy button opens the login screen instead of
        // the confirm dialog.
        GoodsDetailActivity detail = goodsDetail(main(), title);
        click(detail, R.id.btn_buy);
        confirm("确定购买?");
        weChatPayAsked();
        return order("goodsTitle", title);
    }

    /** Buys an audio or video from its cell on the home page; returns the order the server made. */
    private JsonObject buyMedia(String title) {
        MainActivity main = main();
        row(main, title).performClick();
        AudioVideoDetailActivity detail = open(main, AudioVideoDetailActivity.class);
        // The title followed by a newline matches a text view showing exactly the title, so the
        // details have loaded before the buy button is pressed.
        waitUntil(() -> shown(detail).contains(title + "\n"));
        clickText(detail, "立即购买");
        confirm("确定购买?");
        weChatPayAsked();
        return order("videoTitle", title);
    }

    private static JsonObject order(String key, String value) {
        JsonObject[] found = new JsonObject[1];
        // Polls the server until an order of the current user with this field value exists; the
        // one-element array carries the match out of the lambda, and findFirst keeps the earliest
        // match in the server's order.
        waitUntil(() -> (found[0] = server.orders().stream().filter(o -> o.get("userId").getAsInt() == GlobalInfo.userId
                && value.equals(o.get(key).getAsString())).findFirst().orElse(null)) != null);
        return found[0];
    }

    private StoreOrderListActivity storeOrders() {
        MainActivity main = main();
        tab(main, "我的");
        // The order entry is looked up only once it exists in the view tree of the chosen tab.
        waitUntil(() -> main.findViewById(R.id.tv_store_order) != null);
        click(main, R.id.tv_store_order);
        return open(main, StoreOrderListActivity.class);
    }

    private AudioVideoOrderActivity mediaOrders() {
        MainActivity main = main();
        tab(main, "我的");
        waitUntil(() -> main.findViewById(R.id.tv_learn_order) != null);
        click(main, R.id.tv_learn_order);
        return open(main, AudioVideoOrderActivity.class);
    }

    /** The user comes back to the last screen (as after WeChat). */
    private void back() {
        // Pausing and resuming the newest controller replays what its screen goes through when the
        // user comes back to it.
        started.get(started.size() - 1).pause().resume();
    }

    private MainActivity main() {
        // setup() takes the activity through create, start, resume and becoming visible in one
        // call.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(c);
        return c.get();
    }

    /** Waits for the screen to start an activity of this class, starts it and keeps it to destroy after the test. */
    private <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i;
            // Drains the screen's queue of started intents and drops those for other classes until
            // one for cls appears; the dropped intents are lost. The intents are expected to name
            // their component.
            while ((i = shadowOf(from).getNextStartedActivity()) != null && !cls.getName().equals(i.getComponent().getClassName())) {
            }
            return (found[0] = i) != null;
        });
        // Built from the captured intent, so the new screen gets the extras the app sent.
        ActivityController<T> c = Robolectric.buildActivity(cls, found[0]).setup();
        started.add(c);
        return c.get();
    }

    /** Selects the shown tab with this label. */
    private static void tab(Activity a, String label) {
        View root = a.getWindow().getDecorView();
        waitUntil(() -> select(root, label));
        // A pager scrolls as it is drawn: draw frames until the page is in place. Pages load beside the shown one
        // too: let every load land, so that none answers after a later reload.
        Canvas c = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        waitUntil(() -> {
            root.draw(c);
            return settled(root);
        });
    }

    private static boolean settled(View v) {
        // Only shown pagers are checked for their scroll position; every SwipeRefreshLayout in the
        // tree is checked for refreshing, whether shown or not.
        if (v instanceof ViewPager && v.isShown() && v.getScrollX() != ((ViewPager) v).getCurrentItem() * v.getWidth()) {
            return false;
        }
        if (v instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) v).isRefreshing()) {
            return false;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (!settled(((ViewGroup) v).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean select(View v, String label) {
        // Hidden TabLayouts are skipped, so a tab row on an unseen page cannot be selected by
        // mistake; the search is depth first and stops at the first match.
        if (v instanceof TabLayout && v.isShown()) {
            TabLayout t = (TabLayout) v;
            for (int i = 0; i < t.getTabCount(); i++) {
                if (label.contentEquals(t.getTabAt(i).getText())) {
                    t.getTabAt(i).select();
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (select(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits for the list row on screen that shows this text. */
    private static View row(Activity a, String text) {
        View[] found = new View[1];
        try {
            waitUntil(() -> (found[0] = row(a.getWindow().getDecorView(), text)) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no row " + text + " on screen:\n" + shown(a));
        }
        return found[0];
    }

    /** The innermost list row (lists may nest) that shows the text. */
    private static View row(View v, String text) {
        // Children are searched first, so the deepest match wins: a cell of a list nested inside a
        // row is returned rather than the outer row.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        // A view counts as a row only if its direct parent is a RecyclerView and some part of it
        // is visible.
        return v.getParent() instanceof RecyclerView && onScreen(v) && texts(v).contains(text) ? v : null;
    }

    private static boolean onScreen(View v) {
        // getGlobalVisibleRect returns false when the view is clipped out entirely, which excludes
        // rows scrolled away and pages beside the current one.
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    /** Waits for the one list on screen to be filled; returns the texts on screen. */
    private static String listed(Activity a) {
        waitUntil(() -> {
            List<RecyclerView> l = new ArrayList<>();
            lists(a.getWindow().getDecorView(), l);
            // Exactly one visible list is needed: while a pager is between pages, two lists can be
            // partly visible and the wait goes on. A set adapter and a stopped spinner mean the
            // data has arrived.
            return l.size() == 1 && l.get(0).getAdapter() != null && !((SwipeRefreshLayout) l.get(0).getParent()).isRefreshing();
        });
        return shown(a);
    }

    private static void lists(View v, List<RecyclerView> l) {
        // Nested lists are collected too, so a visible list holding another visible list counts as
        // two.
        if (v instanceof RecyclerView && onScreen(v)) {
            l.add((RecyclerView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), l);
            }
        }
    }

    /** Texts on screen (not in hidden tabs or pages beside the current one). */
    private static String shown(Activity a) {
        return shown(a.getWindow().getDecorView());
    }

    private static String shown(View v) {
        StringBuilder sb = new StringBuilder();
        // Each visible TextView adds its text and a newline in tree order; "title\n¥45.00\n"
        // therefore matches two adjacent text views.
        if (v instanceof TextView && onScreen(v)) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(shown(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Checks the confirm dialog's question and presses its right button. */
    private static void confirm(String question) {
        // The latest dialog may belong to an earlier step; checking its question makes sure it is
        // the expected one.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(texts(d.getWindow().getDecorView()).contains(question));
        View ok = label(d.getWindow().getDecorView(), "确定", false);
        ok.performClick();
        // Runs the work the click posted to the main looper, so the request has started before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app has asked WeChat to pay (WeChat isn't installed: the SDK refuses). */
    private static void weChatPayAsked() {
        waitUntil(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.contains("sendReq failed")));
        // Clearing the log makes the next purchase wait for its own failure line instead of
        // matching this one.
        ShadowLog.clear();
    }
}
