/*
 * Searches audio and video items by title while the user types, and lists the matches in a
 * two-column grid. A text change that differs from the last searched title, or a pull-to-refresh,
 * calls doSearchVideos. That call turns on the refresh spinner and asks the presenter to search
 * with the item type and the current title. The presenter answers through getAudioVideosSuccess or
 * getAudioVideosFailure, and both stop the spinner. The title field is the state shared by the
 * text watcher, the refresh listener and the search call.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.business.a278school.R;
import com.business.a278school.bean.AudioVideoBean;
import com.business.a278school.bean.AudioVideoBean.AVInfo;
import com.business.a278school.common.CommonViewHolder;
import com.business.a278school.presenter.SearchPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.ISearchAudioVideoView;
import com.business.a278school.util.Goto;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class SearchActivity extends UI<SearchPresenter> implements ISearchAudioVideoView {
    /**
     * Starts empty, so the first typed character always differs and starts a search; clearing the
     * field back to empty also searches, with "".
     */
    private String title = "";
    /**
     * Item type from the launching intent's "type" extra, 1 when the extra is absent; it is passed
     * unchanged with every search.
     */
    private int avType;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        avType = getIntent().getIntExtra("type", 1);
        EditText etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchTitle = s.toString();
                // Skips the search when the text equals the last searched title; typing "ab" still
                // fires two searches, for "a" and then "ab".
                if (!title.equals(searchTitle)) {
                    title = searchTitle;
                    doSearchVideos();
                }
            }
        });
        setRefreshLayout();
    }

    /**
     * Assigns refreshLayout, which doSearchVideos and both result callbacks dereference, so it has
     * to run in onCreate before any search can start.
     */
    private void setRefreshLayout() {
        // 下拉刷新
        refreshLayout = findViewById(R.id.refreshLayout);
        int colorAccent = refreshLayout.getResources().getColor(R.color.colorAccent);
        int colorPrimary = refreshLayout.getResources().getColor(R.color.colorPrimary);
        int colorPrimaryDark = refreshLayout.getResources().getColor(R.color.colorPrimaryDark);
        refreshLayout.setColorSchemeColors(colorAccent, colorPrimary, colorPrimaryDark);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doSearchVideos();
            }
        });
    }

    public void doSearchVideos() {
        // The spinner is turned on here, so searches started by typing show it as well as those
        // started by pulling.
        refreshLayout.setRefreshing(true);
        presenter.searchVideos(avType, title);
    }

    /**
     * Runs on every successful search: it builds a fresh layout manager and adapter over the
     * returned list, replacing the previous results rather than appending to them.
     */
    private void setRecyclerView(List<AVInfo> bean) {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        BaseQuickAdapter<AudioVideoBean.AVInfo, CommonViewHolder>
                adapter = new BaseQuickAdapter<AudioVideoBean.AVInfo, CommonViewHolder>(R.layout.item_list_common_menu, bean) {
            @Override
            protected void convert(CommonViewHolder helper, AVInfo item) {
                helper.setText(R.id.tv_title, item.title);
                // Price shown with a yuan sign in front, e.g. 9.9 becomes "￥9.9".
                helper.setText(R.id.tv_price, "￥" + item.price);
                helper.setText(R.id.tv_tune_number, "" + item.price);
                helper.setSquareImage(SearchActivity.this.getContext(), R.id.image_cover, item.picUrl);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item's id opens its detail screen.
                AVInfo info = (AVInfo) adapter.getItem(position);
                Goto.toAudioVideoDetailActivity(getContext(), info.id);
            }
        });
    }

    @Override
    public void getAudioVideosSuccess(List<AudioVideoBean.AVInfo> bean) {
        // Stops the spinner before the grid is rebuilt with the new list.
        refreshLayout.setRefreshing(false);
        setRecyclerView(bean);
    }

    @Override
    public void getAudioVideosFailure(CAException e) {
        refreshLayout.setRefreshing(false);
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }

    public void finishSearchActivity(View view) {
        finish();
    }
}
