/*
 * Shows a two-column grid of audio or video items, chosen by the "avType" argument, with
 * pull-to-refresh. initView maps the channel argument to a request type, then the refresh layout's
 * posted task starts the first load through the presenter. getAvDataSuccess builds the grid and
 * turns the spinner off two seconds later. getAvDataFailure turns it off at once and toasts the
 * error. Tapping a cell opens that item's detail screen.
 */
package com.business.a278school.ui.fragment;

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
import com.business.a278school.constants.Constants;
import com.business.a278school.presenter.AvPresenter;
import com.business.a278school.ui.base.BaseFragment;
import com.business.a278school.ui.view.IAvView;
import com.business.a278school.util.Goto;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class AvFragment extends BaseFragment<AvPresenter> implements IAvView {

    /**
     * Request type sent to the presenter; it stays at the int default of 0 if the argument matches
     * neither channel constant.
     */
    private int avType;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void initLayoutResId() {
        layoutId = R.layout.fragment_av;
    }

    @Override
    protected void initView() {
        // The "avType" argument must be present as an Integer, or the unboxing cast throws.
        int type = (int) getArguments().get("avType");
        // argument 0 requests type 1 and argument 1 requests type 0
        if (type == Constants.CHANNEL_AUDIO) {
            avType = Constants.TYPE_AUDIO;
        } else if (type == Constants.CHANNEL_VIDEO) {
            avType = Constants.TYPE_VIDEO;
        }
        setRefreshLayout();
    }


    private void setRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        int colorAccent = refreshLayout.getResources().getColor(R.color.colorAccent);
        int colorPrimary = refreshLayout.getResources().getColor(R.color.colorPrimary);
        int colorPrimaryDark = refreshLayout.getResources().getColor(R.color.colorPrimaryDark);
        refreshLayout.setColorSchemeColors(colorAccent, colorPrimary, colorPrimaryDark);
        refreshLayout.post(new Runnable() {//一进页面执行下拉刷新
            @Override
            public void run() {
                getAvData();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAvData();
            }
        });
    }


    private void getAvData() {
        // Needed for the initial load, which no swipe starts; after a swipe the spinner is already
        // showing.
        refreshLayout.setRefreshing(true);
        presenter.getAvVip(avType);
    }

    @Override
    public void getAvDataSuccess(AudioVideoBean bean) {

        // The spinner stays up for 2000 ms after the grid is built. new Handler() binds to the
        // calling thread's looper, so this callback must run on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        },2000);
        setRecyclerView(bean);
    }

    @Override
    public void getAvDataFailure(CAException e) {
        refreshLayout.setRefreshing(false);
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    private void setRecyclerView(AudioVideoBean bean) {
        List<AudioVideoBean.AVInfo> resultList = bean.resultList;
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Span count 2 lays the items out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Rebuilt on every successful load rather than updating an existing adapter.
        BaseQuickAdapter<AudioVideoBean.AVInfo, CommonViewHolder> adapter = new BaseQuickAdapter<AudioVideoBean.AVInfo, CommonViewHolder>(R.layout.item_list_common_menu,
                resultList) {

            @Override
            protected void convert(CommonViewHolder helper, AudioVideoBean.AVInfo item) {
                helper.setText(R.id.tv_title, item.title);
                helper.setText(R.id.tv_price, "￥" + item.price);
                helper.setText(R.id.tv_tune_number, item.price + "");
                helper.setSquareImage(AvFragment.this.getContext(), R.id.image_cover, item.picUrl);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is resolved through the adapter's own item list, so the id matches
                // the tapped cell.
                AudioVideoBean.AVInfo info = (AudioVideoBean.AVInfo) adapter.getItem(position);
                Goto.toAudioVideoDetailActivity(getContext(), info.id);

            }
        });
    }
}
