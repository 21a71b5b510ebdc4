/*
 * Loads the goods for one id, passed in through getGoodsFragment, and shows them in a two-column
 * grid. The first load is posted to the refresh layout after initView. The presenter replies
 * through getGoodsSuccess or getGoodsFailure, and both stop the spinner; the success path builds a
 * new adapter each time. Tapping a cell opens the detail screen with that goods item.
 */
package com.business.a278school.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.business.a278school.R;
import com.business.a278school.bean.GoodsBean;
import com.business.a278school.common.CommonViewHolder;
import com.business.a278school.presenter.GoodsListPresenter;
import com.business.a278school.ui.base.BaseFragment;
import com.business.a278school.ui.view.IGoodsListView;
import com.business.a278school.util.Goto;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class GoodsFragment extends BaseFragment<GoodsListPresenter> implements IGoodsListView {


    SwipeRefreshLayout refreshLayout;

    @Override
    public void initLayoutResId() {
        layoutId = R.layout.fragment_goods;
    }


    /**
     * Create the fragment through this factory: getGoods reads the id back under the same
     * "goodsId" key, and Bundle.getInt yields 0 when the key is missing.
     */
    public static GoodsFragment getGoodsFragment(int id) {
        GoodsFragment fragment = new GoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("goodsId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        setRefreshLayout();
    }

    private void setRefreshLayout() {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        final int colorAccent = refreshLayout.getResources().getColor(R.color.colorAccent);
        final int colorPrimary = refreshLayout.getResources().getColor(R.color.colorPrimary);
        final int colorPrimaryDark = refreshLayout.getResources().getColor(R.color.colorPrimaryDark);
        refreshLayout.setColorSchemeColors(colorAccent, colorPrimary, colorPrimaryDark);
        // Posted so the first load runs after the layout is attached. No refresh listener is set
        // here, so this is the only load the fragment starts itself.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getGoods();
            }

        });
    }

    private void getGoods() {
        refreshLayout.setRefreshing(true);
        int id = getArguments().getInt("goodsId");
        presenter.getGoods(id);
    }

    @Override
    public void getGoodsSuccess(GoodsBean bean) {
        List<GoodsBean.GoodsInfo> resultList = bean.resultList;
        setRecyclerView(resultList);
    }

    private void setRecyclerView(List<GoodsBean.GoodsInfo> goodsBeans) {
        // The spinner is turned off here, on success, and on failure.
        refreshLayout.setRefreshing(false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        BaseQuickAdapter<GoodsBean.GoodsInfo, CommonViewHolder> adapter = new BaseQuickAdapter<GoodsBean.GoodsInfo, CommonViewHolder>(R.layout.item_list_common_menu, goodsBeans) {
            @Override
            protected void convert(CommonViewHolder helper, GoodsBean.GoodsInfo item) {
                // picUrl may hold several addresses separated by commas, and only the first is
                // shown, so "a.jpg,b.jpg" becomes "a.jpg". An empty or single value is used as it
                // is.
                String pic = item.picUrl;
                if (!TextUtils.isEmpty(item.picUrl) && item.picUrl.contains(","))
                    pic = item.picUrl.split(",")[0];
                helper.setSquareImage(GoodsFragment.this.getContext(), R.id.image_cover, pic);
                helper.setText(R.id.tv_title, item.goodsIndex);
                helper.setText(R.id.tv_price, "￥" + item.price);
                // tv_tune_number shows the same price as tv_price, without the currency sign.
                helper.setText(R.id.tv_tune_number, "" + item.price);
            }
        };
        recyclerView.setAdapter(adapter);
        // The listener reads the tapped item back from the adapter by position and passes the
        // whole object to the detail screen.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsBean.GoodsInfo item = (GoodsBean.GoodsInfo) adapter.getItem(position);
                Goto.toGoodsDetailActivity(getContext(), item);
            }
        });
    }

    @Override
    public void getGoodsFailure(CAException e) {
        // Failure leaves any grid already shown as it was; it only stops the spinner and shows the
        // exception's error message.
        refreshLayout.setRefreshing(false);
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
