/*
 * Shows one news item whose NewsInfo arrives in the launching intent under "newsBean", and renders
 * its HTML text with images loaded through URLImageParser. The item's id is used to fetch a share
 * URL from NewsDetailsPresenter. The title bar's right button shares only once that URL has
 * arrived.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.drasator.util.URLImageParser;
import com.business.a278school.R;
import com.business.a278school.bean.NewsBean;
import com.business.a278school.presenter.NewsDetailsPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.INewsDetailsView;
import com.business.a278school.util.ShareUtils;
import com.business.a278school.util.UIHelper;
import com.business.a278school.widget.AppMainTitle;

public class NewsDetailActivity extends UI<NewsDetailsPresenter> implements INewsDetailsView {
    private String mShareUrl;
    private NewsBean.NewsInfo mNewsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        AppMainTitle appMainTitle = UIHelper.getAppMainTitle(this);
        appMainTitle.getRightRes().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until getShareUrlSuccess has stored a non-empty URL, taps on the share button do
                // nothing.
                if(!TextUtils.isEmpty(mShareUrl)){
                    ShareUtils.share(NewsDetailActivity.this , mShareUrl , mNewsInfo.picUrl , mNewsInfo.title);
                }
            }
        });

        mNewsInfo = (NewsBean.NewsInfo) getIntent().getSerializableExtra("newsBean");
        presenter.getShareUrl(mNewsInfo.id);

        TextView tv = (TextView) findViewById(R.id.news_detail);
        String detailHtmlTags = mNewsInfo.text;
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The later call replaces the earlier one, so LinkMovementMethod is in effect and links in
        // the rendered text respond to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        Spanned spanned = Html.fromHtml(detailHtmlTags, new URLImageParser(getContext(), tv), null);
        tv.setText(spanned);
    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }

    @Override
    public void getShareUrlSuccess(String url) {
        mShareUrl = url;
    }

}
