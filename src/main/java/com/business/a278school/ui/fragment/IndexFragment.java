/*
 * Builds an index screen as a vertical list of titled sections, each row holding its own nested
 * list, with a banner pager and a channel row as headers. initView only sets up the refresh layout
 * and the three section holders. setRecyclerView builds the list itself once loaded data has
 * reached every section. getIndexData empties the sections and queues four presenter loads, once
 * after the first layout and again on each pull. getAudioVideosSuccess sorts audio and video
 * answers into sections by item type and triggers the build, while the failure callbacks stop the
 * refresh indicator and show the error.
 */
package com.business.a278school.ui.fragment;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.drasator.util.DensityUtil;
import com.drasator.widget.LoopViewPager;
import com.business.a278school.R;
import com.business.a278school.adapter.LoopPagerAdapter;
import com.business.a278school.bean.AudioVideoBean;
import com.business.a278school.bean.GoodsBean;
import com.business.a278school.bean.IndexBean;
import com.business.a278school.bean.LooperBean;
import com.business.a278school.common.CommonViewHolder;
import com.business.a278school.constants.Constants;
import com.business.a278school.presenter.IndexPresenter;
import com.business.a278school.ui.base.BaseFragment;
import com.business.a278school.ui.view.IIndexView;
import com.business.a278school.util.Goto;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseFragment<IndexPresenter> implements IIndexView {

    /**
     * Section holders created once in setRefreshLayout. Their menuBeans lists are cleared and
     * refilled on every load and bound by setRecyclerView.
     */
    private IndexBean videoSection;
    private IndexBean audioSection;
    private IndexBean goodsSection;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void initLayoutResId() {
        layoutId = R.layout.fragment_index;
    }

    @Override
    protected void initView() {
        setRefreshLayout();
    }

    /**
     * Runs after each completed load, so every refresh builds a new adapter and new header views
     * for the same RecyclerView.
     */
    private void setRecyclerView() {
        refreshLayout.setRefreshing(false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<IndexBean> indexBeans = new ArrayList<>();
        // Their order in the list is the display order.
        videoSection.title = "热门视频";
        audioSection.title = "热门音频";
        goodsSection.title = "热门商品";
        indexBeans.add(videoSection);
        indexBeans.add(audioSection);
        indexBeans.add(goodsSection);
        // The adapter holds exactly three rows, the section holders, and any headers sit above
        // them.
        BaseQuickAdapter<IndexBean, CommonViewHolder> adapter = new BaseQuickAdapter<IndexBean, CommonViewHolder>(R.layout.item_index, indexBeans) {
            @Override
            protected void convert(CommonViewHolder helper, IndexBean item) {
                helper.setText(R.id.tv_title, item.title);
                // Each section row hands its menuBeans list to a nested list that CommonViewHolder
                // sets up under R.id.recyclerView.
                helper.setRecyclerView(context, R.id.recyclerView, item.menuBeans);
            }
        };
        View looperPager = LayoutInflater.from(getContext()).inflate(R.layout.item_main_header, null);
        setLooperPager(looperPager);
        LinearLayout channelView = (LinearLayout)View.inflate(getContext(), R.layout.item_recom_sheet, null);
        setChannelView(channelView);
        // The banner goes at header 0 and the channels at 1, above the three section rows.
        adapter.addHeaderView(looperPager, 0, LinearLayout.VERTICAL);
        adapter.addHeaderView(channelView, 1, LinearLayout.VERTICAL);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Same tile building as on the home screen: one equal-width tile per channel_icon entry, its
     * index stored as the view id, and the TypedArray recycled at the end.
     */
    private void setChannelView(LinearLayout channelView) {
        LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        divideParams.weight = 1;
        Resources resources = getActivity().getResources();
        String[] channelNames = resources.getStringArray(R.array.channel_name);
        TypedArray typedArray = resources.obtainTypedArray(R.array.channel_icon);

        channelView.removeAllViews();
        for (int i = 0; i < typedArray.length(); i++) {
            View sheetView = View.inflate(getContext(), R.layout.item_recom_sheet_item, null);
            ImageView imageView = (ImageView) sheetView.findViewById(R.id.logo);
            imageView.setImageResource(typedArray.getResourceId(i, -1));
            TextView textView = (TextView) sheetView.findViewById(R.id.title);
            textView.setText(channelNames[i]);
            sheetView.setOnClickListener(new ChannelOnClickListener());
            // the view id carries the channel index for ChannelOnClickListener
            sheetView.setId(i);
            channelView.addView(sheetView, divideParams);
        }

        typedArray.recycle();
    }

    /**
     * Fills the banner pager with three fixed images and adds one dot indicator per image.
     */
    private void setLooperPager(View headPager) {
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
        final LoopViewPager viewPager = (LoopViewPager) headPager.findViewById(R.id.viewPager);
        viewPager.setAdapter(new LoopPagerAdapter(getContext(), loopBeans));
        // Starts far from 0, at 3 × 1000 = 3000, so the looping pager can also be swiped
        // backwards. 3000 % 3 is 0, which matches the first dot being marked selected below.
        viewPager.setCurrentItem(loopBeans.size() * 1000);
        viewPager.setLooped(true);
        final LinearLayout dotLinear = (LinearLayout) headPager.findViewById(R.id.dot_linear);
        dotLinear.removeAllViews();
        ImageView imageView = null;
        for (int i = 0; i < loopBeans.size(); i++) {
            imageView = new ImageView(context);
            imageView.setBackgroundResource(i == 0 ? R.drawable.rec_banner_dots_select
                    : R.drawable.rec_banner_dots);
            // The dots are 5 dp squares spaced by a 5 dp left margin, converted to pixels for the
            // screen density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 5),
                    DensityUtil.dip2px(getContext(), 5));
            layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 5);
            dotLinear.addView(imageView, layoutParams);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                int count = dotLinear.getChildCount();
                // Maps the large pager position onto a dot index, e.g. position 3001 with three
                // dots gives 1. count is the number of dots added above, three here, so the modulo
                // never divides by zero.
                final int currPosi = position % count;
                for (int i = 0; i < count; i++) {
                    ImageView view = (ImageView) dotLinear.getChildAt(i);
                    view.setBackgroundResource(currPosi == i ? R.drawable.rec_banner_dots_select
                            : R.drawable.rec_banner_dots);
                }
                viewPager.setCurrentItem(currPosi);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setRefreshLayout() {
        // The section holders and their lists exist before the first load is queued, so
        // getIndexData and the callbacks find them non-null.
        videoSection = new IndexBean();
        audioSection = new IndexBean();
        goodsSection = new IndexBean();
        videoSection.menuBeans = new ArrayList<>();
        audioSection.menuBeans = new ArrayList<>();
        goodsSection.menuBeans = new ArrayList<>();
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        // The spinner cycles through the app's accent, primary and dark primary colors.
        int colorAccent = refreshLayout.getResources().getColor(R.color.colorAccent);
        int colorPrimary = refreshLayout.getResources().getColor(R.color.colorPrimary);
        int colorPrimaryDark = refreshLayout.getResources().getColor(R.color.colorPrimaryDark);
        refreshLayout.setColorSchemeColors(colorAccent, colorPrimary, colorPrimaryDark);
        // Posting defers the first load until after the current UI pass.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getIndexData();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getIndexData();
            }
        });
    }

    private void getIndexData() {
        // setRecyclerView or a failure turns the refresh indicator off.
        refreshLayout.setRefreshing(true);
        // Emptying the sections first keeps a refresh from adding onto the previous load's items.
        videoSection.menuBeans.clear();
        audioSection.menuBeans.clear();
        goodsSection.menuBeans.clear();
        presenter.getPageData();
        presenter.getAudioVideos(Constants.TYPE_AUDIO);
        presenter.getAudioVideos(Constants.TYPE_VIDEO);
        presenter.getGoods();
    }

    /**
     * Left empty; this screen fills its sections through getAudioVideosSuccess.
     */
    @Override
    public void getAudiosSuccess(AudioVideoBean bean) {
    }

    @Override
    public void getVideosSuccess(AudioVideoBean bean) {
    }

    /**
     * Each call appends the answer's items to sections by type and drops items of any other type.
     * The build waits until all three sections hold items. For example, if the first answer fills
     * only audioSection, nothing is shown yet, and a later answer that leaves every section
     * non-empty runs setRecyclerView.
     */
    @Override
    public void getAudioVideosSuccess(AudioVideoBean bean) {
        List<AudioVideoBean.AVInfo> resultList = bean.resultList;
        for (AudioVideoBean.AVInfo info : resultList) {
            if (info.type == Constants.TYPE_AUDIO) {
                audioSection.menuBeans.add(info);
            } else if (info.type == Constants.TYPE_VIDEO) {
                videoSection.menuBeans.add(info);
                goodsSection.menuBeans.add(info);
            }
        }
        if (videoSection.menuBeans.size() > 0 && audioSection.menuBeans.size() > 0 && goodsSection.menuBeans.size() > 0) {
            setRecyclerView();
        }
    }

    @Override
    public void getAudioVideosFailure(CAException e) {
        // Stops the spinner and reports the error; the sections keep whatever items arrived before
        // the failure.
        refreshLayout.setRefreshing(false);
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getGoodsSuccess(GoodsBean bean) {
        List<GoodsBean.GoodsInfo> resultList = bean.resultList;
    }

    @Override
    public void getGoodsFailure(CAException e) {
        // The same handling for a failed goods load.
        refreshLayout.setRefreshing(false);
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same id-to-screen routing as the home screen, except that the VIP tile opens the goods list
     * here.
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
                case Constants.CHANNEL_VIP: Goto.toGoodsActivity(getContext());
                    break;
                case Constants.CHANNEL_TEACHER: Goto.toFamousTeachersActivity(getContext());
                    break;
                case Constants.CHANNEL_CIRCLE: Goto.toCircleListActivity(getContext());
            }
        }
    }
}
