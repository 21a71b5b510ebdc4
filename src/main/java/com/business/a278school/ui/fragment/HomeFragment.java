/*
 * Builds a home screen as one scrolling two-column grid of goods, topped by a stack of header
 * views: a banner pager, a channel row, and titled video and audio grids that have their own
 * adapters. initView creates the three backing lists and adapters and adds the headers in a fixed
 * order. It then hands control to setRefreshLayout, which runs getHomeInfo once after layout and
 * again on each pull. getHomeInfo asks the presenter for four loads, and the presenter answers
 * through the IIndexView callbacks, which refill a backing list in place and notify its adapter.
 * Channel taps are routed by view id through ChannelOnClickListener.
 */
package com.business.a278school.ui.fragment;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.business.a278school.R;
import com.business.a278school.bean.AudioVideoBean;
import com.business.a278school.bean.GoodsBean;
import com.business.a278school.bean.LooperBean;
import com.business.a278school.common.CommonViewHolder;
import com.business.a278school.constants.Constants;
import com.business.a278school.presenter.IndexPresenter;
import com.business.a278school.ui.base.BaseFragment;
import com.business.a278school.ui.view.IIndexView;
import com.business.a278school.util.Goto;
import com.business.a278school.util.UIHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<IndexPresenter> implements IIndexView {

    /**
     * goodsAdapter drives the outer RecyclerView. Every other section lives in its header views,
     * and its own items are the goods.
     */
    private BaseQuickAdapter<GoodsBean.GoodsInfo, CommonViewHolder> goodsAdapter;
    private BaseQuickAdapter<AudioVideoBean.AVInfo, CommonViewHolder> videoAdapter;
    private BaseQuickAdapter<AudioVideoBean.AVInfo, CommonViewHolder> audioAdapter;
    private RecyclerView recyclerView;
    /**
     * Backing lists handed to the adapters when they are built. The callbacks clear and refill
     * these same instances, so they must not be reassigned, or an adapter would keep showing the
     * old list.
     */
    private List<GoodsBean.GoodsInfo> goodsBeans;
    private List<AudioVideoBean.AVInfo> audioBeans;
    private List<AudioVideoBean.AVInfo> videoBeans;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void initLayoutResId() {
        layoutId = R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        goodsBeans = new ArrayList<>();
        audioBeans = new ArrayList<>();
        videoBeans = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        // Two columns, so goods items are laid out in pairs under the headers.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        goodsAdapter = new BaseQuickAdapter<GoodsBean.GoodsInfo, CommonViewHolder>(R.layout.item_main_menu, goodsBeans) {
            @Override
            protected void convert(CommonViewHolder helper, GoodsBean.GoodsInfo item) {
                // The cover URL goes through UIHelper.handlerUrl before the square image is loaded
                // into image_cover.
                String handlerUrl = UIHelper.handlerUrl(item.picUrl);
                helper.setSquareImage(context, R.id.image_cover, handlerUrl);
                helper.setText(R.id.tv_title, item.title);
                // The price gets a yen prefix, e.g. a price of 12.5 shows as "￥12.5".
                helper.setText(R.id.tv_price, "￥" + item.price);
            }
        };
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because goodsAdapter is only ever filled with GoodsInfo items.
                GoodsBean.GoodsInfo item = (GoodsBean.GoodsInfo) adapter.getItem(position);
                Goto.toGoodsDetailActivity(getContext(), item);
            }
        });
        // Every section header comes from the same layout and is given its own title and "more"
        // target by the set*Recycler methods.
        View goodsHeaderView = View.inflate(getContext(), R.layout.include_main_item_header, null);
        setGoodsRecycler(goodsHeaderView);
        View itemVideoView = View.inflate(getContext(), R.layout.include_main_item, null);
        View videoHeaderView = View.inflate(getContext(), R.layout.include_main_item_header, null);
        // videoAdapter and audioAdapter have to exist before setRefreshLayout queues the
        // first load, because the callbacks notify them.
        setVideoRecycler(itemVideoView, videoHeaderView);
        View itemAudioView = View.inflate(getContext(), R.layout.include_main_item, null);
        View audioHeaderView = View.inflate(getContext(), R.layout.include_main_item_header, null);
        setAudioRecycler(itemAudioView, audioHeaderView);
        LinearLayout channelView = (LinearLayout)View.inflate(getContext(), R.layout.item_recom_sheet, null);
        setChannelView(channelView);
        View looperPager = LayoutInflater.from(getContext()).inflate(R.layout.item_main_header, null);
        List<LooperBean> loopBeans = new ArrayList<>();
        LooperBean looperBean = new LooperBean();
        LooperBean looperBean1 = new LooperBean();
        LooperBean looperBean2 = new LooperBean();
        looperBean.url = "http://img5.imgtn.bdimg.com/it/u=1524421648,1333624777&fm=26&gp=0.jpg";
        looperBean1.url = "http://img3.imgtn.bdimg.com/it/u=3005390801,4185051386&fm=26&gp=0.jpg";
        looperBean2.url = "http://img4.imgtn.bdimg.com/it/u=2003664081,1329392827&fm=26&gp=0.jpg";
        loopBeans.add(looperBean);
        loopBeans.add(looperBean1);
        loopBeans.add(looperBean2);
        // Three fixed banner images are handed to UIHelper, which fills the pager inside
        // looperPager.
        UIHelper.setLooperPager(getContext(), loopBeans, looperPager);
        // The header indexes fix the top-down order: banner, channels, video title, video grid,
        // audio title, audio grid, goods title. The goods items follow below index 6.
        goodsAdapter.addHeaderView(looperPager, 0, LinearLayout.VERTICAL);
        goodsAdapter.addHeaderView(channelView, 1, LinearLayout.VERTICAL);
        goodsAdapter.addHeaderView(videoHeaderView, 2, LinearLayout.VERTICAL);
        goodsAdapter.addHeaderView(itemVideoView, 3, LinearLayout.VERTICAL);
        goodsAdapter.addHeaderView(audioHeaderView, 4, LinearLayout.VERTICAL);
        goodsAdapter.addHeaderView(itemAudioView, 5, LinearLayout.VERTICAL);
        goodsAdapter.addHeaderView(goodsHeaderView, 6, LinearLayout.VERTICAL);
        recyclerView.setAdapter(goodsAdapter);
        // This runs last because the load it queues calls back into goodsAdapter, videoAdapter,
        // audioAdapter and swipeRefreshLayout. All of them are set up by now.
        setRefreshLayout();
    }

    /**
     * Only the goods title header is set up here. The goods items are goodsAdapter's own data.
     */
    private void setGoodsRecycler(View goodsHeaderView) {
        ((TextView)goodsHeaderView.findViewById(R.id.tv_title)).setText("热门商品");
        // The "more" link opens the full goods list.
        TextView tvMore = (TextView) goodsHeaderView.findViewById(R.id.tv_more);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Goto.toGoodsActivity(getContext());
            }
        });
    }

    /**
     * Sets the audio title and a "more" link to the audio list, then builds a nested two-column
     * grid inside itemAudioView backed by audioBeans. Tapping an item opens its detail page by its
     * id. This must run before any load is queued, since getAudiosSuccess notifies audioAdapter.
     */
    private void setAudioRecycler(View itemAudioView, View audioHeaderView) {
        ((TextView)audioHeaderView.findViewById(R.id.tv_title)).setText("热门音频");
        TextView tvMore = (TextView) audioHeaderView.findViewById(R.id.tv_more);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Goto.toAudioVideoListActivity(getContext(), Constants.TYPE_AUDIO);
            }
        });
        RecyclerView recyclerView = (RecyclerView) itemAudioView.findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The item layout and binding match the goods grid, so audio and video tiles also show a
        // cover, title and "￥" price.
        audioAdapter = new BaseQuickAdapter<AudioVideoBean.AVInfo, CommonViewHolder>(R.layout.item_main_menu, audioBeans) {
            @Override
            protected void convert(CommonViewHolder helper, AudioVideoBean.AVInfo item) {
                String handlerUrl = UIHelper.handlerUrl(item.picUrl);
                helper.setSquareImage(context, R.id.image_cover, handlerUrl);
                helper.setText(R.id.tv_title, item.title);
                helper.setText(R.id.tv_price, "￥" + item.price);
            }
        };
        audioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AudioVideoBean.AVInfo info = (AudioVideoBean.AVInfo) adapter.getItem(position);
                Goto.toAudioVideoDetailActivity(getContext(), info.id);
            }
        });
        recyclerView.setAdapter(audioAdapter);
    }

    /**
     * Video counterpart of setAudioRecycler: it fills itemVideoView's grid from videoBeans, and
     * its "more" link and item taps go to the video list and detail pages.
     */
    private void setVideoRecycler(View itemVideoView, View videoHeaderView) {
        ((TextView)videoHeaderView.findViewById(R.id.tv_title)).setText("热门视频");
        TextView tvMore = (TextView) videoHeaderView.findViewById(R.id.tv_more);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Goto.toAudioVideoListActivity(getContext(), Constants.TYPE_VIDEO);
            }
        });
        RecyclerView recyclerView = (RecyclerView) itemVideoView.findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        videoAdapter = new BaseQuickAdapter<AudioVideoBean.AVInfo, CommonViewHolder>(R.layout.item_main_menu, videoBeans) {
            @Override
            protected void convert(CommonViewHolder helper, AudioVideoBean.AVInfo item) {
                String handlerUrl = UIHelper.handlerUrl(item.picUrl);
                helper.setSquareImage(context, R.id.image_cover, handlerUrl);
                helper.setText(R.id.tv_title, item.title);
                helper.setText(R.id.tv_price, "￥" + item.price);
            }
        };
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AudioVideoBean.AVInfo info = (AudioVideoBean.AVInfo) adapter.getItem(position);
                Goto.toAudioVideoDetailActivity(getContext(), info.id);
            }
        });
        recyclerView.setAdapter(videoAdapter);
    }

    /**
     * Fills the channel row with one tile per entry of the channel_icon typed array. Each tile has
     * zero width and weight 1, so the tiles split the row evenly, e.g. five tiles get a fifth
     * each. channel_name is read at the same index, so it needs at least as many entries as
     * channel_icon.
     */
    private void setChannelView(LinearLayout channelView) {
        LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        divideParams.weight = 1;
        Resources resources = getActivity().getResources();
        String[] channelNames = resources.getStringArray(R.array.channel_name);
        TypedArray typedArray = resources.obtainTypedArray(R.array.channel_icon);
        // Clearing first keeps a repeated call from adding a second set of tiles.
        channelView.removeAllViews();
        for (int i = 0; i < typedArray.length(); i++) {
            View sheetView = View.inflate(getContext(), R.layout.item_recom_sheet_item, null);
            ImageView imageView = (ImageView) sheetView.findViewById(R.id.logo);
            // getResourceId falls back to -1 when the entry at i holds no resource.
            imageView.setImageResource(typedArray.getResourceId(i, -1));
            TextView textView = (TextView) sheetView.findViewById(R.id.title);
            textView.setText(channelNames[i]);
            sheetView.setOnClickListener(new ChannelOnClickListener());
            // the view id carries the channel index for ChannelOnClickListener
            sheetView.setId(i);
            channelView.addView(sheetView, divideParams);
        }

        // The TypedArray is recycled once the loop has read it and is not used afterwards.
        typedArray.recycle();
    }

    private void setRefreshLayout() {
        // UIHelper finds and sets up the SwipeRefreshLayout inside the fragment view. The field is
        // kept because getHomeInfo and the goods callbacks toggle it.
        swipeRefreshLayout = UIHelper.setRefreshLayout(view);
        // Posting defers the first load until after the current UI pass, rather than running it
        // inside initView.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getHomeInfo();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHomeInfo();
            }
        });
    }

    /**
     * The four requests are sent together. Only the goods answer turns the refresh indicator off.
     */
    private void getHomeInfo() {
        swipeRefreshLayout.setRefreshing(true);
        presenter.getPageData();
        presenter.getGoods();
        presenter.getAudioVideos(Constants.TYPE_AUDIO);
        presenter.getAudioVideos(Constants.TYPE_VIDEO);
    }

    @Override
    public void getAudiosSuccess(AudioVideoBean bean) {
        // Replaces the audio items in place. bean.resultList must be non-null because addAll
        // throws on null, and an empty list just empties the grid.
        audioBeans.clear();
        audioBeans.addAll(bean.resultList);
        audioAdapter.notifyDataSetChanged();
    }

    @Override
    public void getVideosSuccess(AudioVideoBean bean) {
        // The same in-place replacement for the video grid.
        videoBeans.clear();
        videoBeans.addAll(bean.resultList);
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Left empty, because this screen takes audio and video through the two typed callbacks above.
     */
    @Override
    public void getAudioVideosSuccess(AudioVideoBean bean) {
    }

    @Override
    public void getAudioVideosFailure(CAException e) {
        // Shows the error message as a short toast and changes no list.
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getGoodsSuccess(GoodsBean bean) {
        // The goods answer ends the refresh and then swaps goodsBeans' contents. The header views
        // stay, because only the data list changes.
        swipeRefreshLayout.setRefreshing(false);
        goodsBeans.clear();
        goodsBeans.addAll(bean.resultList);
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void getGoodsFailure(CAException e) {
        // Stops the spinner so a failed goods load does not leave it running, then shows the
        // error.
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends a tapped channel tile to its screen, using the index that setChannelView stored as its
     * view id. The CHANNEL_ constants must equal those indexes, and an id that matches no case
     * does nothing.
     */
    class ChannelOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case Constants.CHANNEL_AUDIO: Goto.toAudioVideoListActivity(getContext(), Constants.TYPE_AUDIO);
                    break;
                case Constants.CHANNEL_VIDEO: Goto.toAudioVideoListActivity(getContext(), Constants.TYPE_VIDEO);
                    break;
                case Constants.CHANNEL_VIP: Goto.toAudioVideoVipListActivity(getContext());
                    break;
                case Constants.CHANNEL_TEACHER: Goto.toFamousTeachersActivity(getContext());
                    break;
                case Constants.CHANNEL_CIRCLE: Goto.toCircleListActivity(getContext());
            }
        }
    }

}
