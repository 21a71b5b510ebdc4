/*
 * Adds chainable setters to the quick-adapter view holder that bind text, images, a nested
 * two-column grid and a nine-image grid into child views found by id. Each setter gets its view
 * through getView and returns this, so an adapter's convert can chain several bindings in one
 * statement. setRecyclerView builds an inner adapter whose items are bound back through
 * setSquareImage, so nested rows reuse this same holder type. Single images are loaded through
 * ImageLoaderUtil.
 */
package com.business.a278school.common;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.drasator.util.ImageLoaderUtil;
import com.business.a278school.R;
import com.business.a278school.bean.AudioVideoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonViewHolder extends BaseViewHolder {

    public CommonViewHolder(View view) {
        super(view);
    }

    /**
     * Each call creates a new GridLayoutManager and adapter, so rebinding a recycled row replaces
     * the previous inner list instead of updating it.
     */
    public CommonViewHolder setRecyclerView(Context context, int viewId, List<AudioVideoBean.AVInfo> datas) {
        RecyclerView recyclerView = this.getView(viewId);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();

        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        BaseQuickAdapter<AudioVideoBean.AVInfo, CommonViewHolder> adapter = new BaseQuickAdapter<AudioVideoBean.AVInfo, CommonViewHolder>(R.layout.item_main_menu, datas) {

            @Override
            protected void convert(CommonViewHolder helper, AudioVideoBean.AVInfo item) {
                // Each cell shows only the cover picture, and because it goes through
                // setSquareImage, a picUrl holding several comma-separated urls shows just its
                // first.
                helper.setSquareImage(context, R.id.image_cover, item.picUrl);
            }
        };

        recyclerView.setAdapter(adapter);
        return this;
    }

    public CommonViewHolder setAppCompatButton(int viewId, String name) {
        AppCompatButton appCompatButton = getView(viewId);
        appCompatButton.setText(name);

        return this;
    }

    public CommonViewHolder setCircleImage(Context context, int viewId, String url) {
        ImageView imageView = getView(viewId);
        ImageLoaderUtil.displayImageCircle(context, imageView, url);
        return this;
    }

    public CommonViewHolder setSquareImage(Context context, int viewId, String url) {
        // a comma-separated list shows only its first image
        if (!TextUtils.isEmpty(url) && url.contains(",")) {
            // For "a.jpg,b.jpg" the split gives ["a.jpg", "b.jpg"] and only "a.jpg" is kept; a
            // null or empty url skips this check and is passed to the loader unchanged.
            url = url.split(",")[0];
        }
        ImageView imageView = getView(viewId);
        ImageLoaderUtil.displaySquareImage(context, imageView, url);
        return this;
    }

    /**
     * A null list gives an empty grid instead of an exception, and each url serves as both the
     * thumbnail and the large image of its ImageInfo.
     */
    public CommonViewHolder setNineGridView(Context context, int viewId, List<String> urls) {
        NineGridView nineGridView = getView(viewId);
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(url);
                info.setBigImageUrl(url);
                imageInfo.add(info);
            }
        }
        nineGridView.setAdapter(new NineGridViewClickAdapter(context, imageInfo));
        return this;
    }
}
