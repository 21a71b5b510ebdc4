/*
 * Lists audio or video items for the "type" extra in a two-column grid with pull-to-refresh. The
 * first load starts from a posted runnable that turns the spinner on by hand, and every swipe
 * calls the presenter again with the same avType. Success rebuilds the grid with a fresh adapter
 * and hides the spinner two seconds later. Failure hides it at once and shows the error in a
 * toast. Tapping an item opens its detail screen by id, and the search and share buttons pass on
 * avType or this activity.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.business.a278school.R;
import com.business.a278school.bean.AudioVideoBean;
import com.business.a278school.common.CommonViewHolder;
import com.business.a278school.presenter.AudioVideoListPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.IAudioVideoView;
import com.business.a278school.util.Goto;
import com.business.a278school.util.ShareUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class AudioVideoListActivity extends UI<AudioVideoListPresenter> implements IAudioVideoView {


    private SwipeRefreshLayout refreshLayout;
    private int avType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_video_list);
        // Type 1 is used when the caller passes none; the value is reused for every load and for
        // search.
        avType = getIntent().getIntExtra("type", 1);
// 刷新数据
        setRefreshLayout();

    }

    private void setRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        int colorAccent = refreshLayout.getResources().getColor(R.color.colorAccent);
        int colorPrimary = refreshLayout.getResources().getColor(R.color.colorPrimary);
        int colorPrimaryDark = refreshLayout.getResources().getColor(R.color.colorPrimaryDark);
        refreshLayout.setColorSchemeColors(colorAccent, colorPrimary, colorPrimaryDark);
        // Posting runs the first load after the layout is attached, with the spinner switched on
        // here because this load is not started by a swipe.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                presenter.getAudioVideos(avType);
            }
        });
        // A swipe already shows the spinner, so only the request is issued.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getAudioVideos(avType);
            }
        });
    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }


    public void searchAudioVideo(View view) {
        Goto.toSearchActivity(getContext(),avType);
    }

    public void destroyPage(View view) {
        finish();
    }

    public void sharePage(View view) {
        ShareUtils.share(this);
    }

    @Override
    public void getAudioVideosSuccess(AudioVideoBean bean) {

        // Keeps the spinner visible for two seconds after data arrives, however long the grid
        // takes to build.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 2000);


        setRecyclerView(bean);
    }

    private void setRecyclerView(AudioVideoBean bean) {

        List<AudioVideoBean.AVInfo> resultList = bean.resultList;
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A new layout manager and adapter replace the old ones on every refresh, so the grid is
        // rebuilt from the new resultList each time.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        BaseQuickAdapter<AudioVideoBean.AVInfo, CommonViewHolder> adapter = new BaseQuickAdapter<AudioVideoBean.AVInfo, CommonViewHolder>(R.layout.item_list_common_menu, resultList) {
            @Override
            protected void convert(CommonViewHolder helper, AudioVideoBean.AVInfo item) {
                helper.setText(R.id.tv_title, item.title);
                helper.setText(R.id.tv_price, "￥" +item.price);
                helper.setText(R.id.tv_tune_number, "" + item.price);
                helper.setSquareImage(getContext(), R.id.image_cover, item.picUrl);
            }
        };

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter returns the AVInfo at the tapped position, and its id identifies the
                // item for the detail screen.
                AudioVideoBean.AVInfo info = (AudioVideoBean.AVInfo) adapter.getItem(position);
                Goto.toAudioVideoDetailActivity(getContext(), info.id);
            }
        });
    }


    @Override
    public void getAudioVideosFailure(CAException e) {
        // Unlike success, the spinner stops at once with no delay.
        refreshLayout.setRefreshing(false);
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

}
