/*
 * Shows one circle post, passed in as the "circleBean" intent extra, with its author, text,
 * picture grid and comment list. Comments load through this activity's CommentPresenter, and the
 * result arrives at getCommentsSuccess, which rebuilds the list. New comments and replies go
 * through a CommentReplyDialog that has its own new CommentPresenter, and this activity receives
 * the reply callbacks, which dismiss the dialog and reload the comments. Replying to a comment is
 * allowed only when the logged-in user wrote the post.
 */
package com.business.a278school.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.drasator.util.ImageLoaderUtil;
import com.drasator.widget.CircleImageView;
import com.business.a278school.GlobalInfo;
import com.business.a278school.R;
import com.business.a278school.bean.CircleBean;
import com.business.a278school.bean.CircleCommentsBean;
import com.business.a278school.bean.ResultBean;
import com.business.a278school.common.CommonViewHolder;
import com.business.a278school.presenter.CommentPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.ICircleDetailsView;
import com.business.a278school.util.UIHelper;
import com.business.a278school.widget.CommentReplyDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailsActivity extends UI<CommentPresenter> implements ICircleDetailsView {

    /**
     * Replaced with a new adapter each time the comment list loads.
     */
    private BaseQuickAdapter<CircleCommentsBean.CommentsInfo, CommonViewHolder> adapter;
    /**
     * Holds the most recently opened reply dialog, so a successful reply can dismiss it.
     */
    private Dialog commentReplyDialog;

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_details);
        UIHelper.getAppMainTitle(this);
        Intent intent = getIntent();
        // The extra is read without a null check, so the activity expects every launch to carry
        // "circleBean".
        final CircleBean.CircleInfo circleInfo = (CircleBean.CircleInfo) intent.getSerializableExtra("circleBean");
        CircleImageView circle_header = (CircleImageView) findViewById(R.id.circle_header);
        ImageLoaderUtil.displayImageCircle(getContext(), circle_header, circleInfo.userHead);
        TextView circle_username = (TextView) findViewById(R.id.circle_username);
        circle_username.setText(circleInfo.userName);
        TextView circle_content = (TextView) findViewById(R.id.circle_content);
        circle_content.setText(circleInfo.text);
        List<String> images = new ArrayList<>();
        images.clear();
        NineGridView nineGridView = (NineGridView) findViewById(R.id.circle_nine_grid);
        if (circleInfo.picUrlList != null && circleInfo.picUrlList.size() > 0) {
            images.addAll(circleInfo.picUrlList);
            /* 默认点击图片调用的方法 */
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            if (images != null) {
                for (String src : images) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(src);
                    info.setBigImageUrl(src);
                    imageInfo.add(info);
                }
            }
            // Without picture URLs, the grid is hidden rather than left as an empty area.
            nineGridView.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfo));
        } else {
            nineGridView.setVisibility(View.GONE);
        }
        TextView tv_evaluate = (TextView) findViewById(R.id.tv_comment);
        tv_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /* 点击评论 */
                CommentPresenter commentPresenter = new CommentPresenter();
                // A top-level comment passes the post id with 0 and 1. A reply from the list
                // passes the comment's circle id, its own id and 2, along with the name being
                // answered.
                commentReplyDialog = CommentReplyDialog.getInstance(CircleDetailsActivity.this)
                        .builder(CircleDetailsActivity.this, commentPresenter, circleInfo.id, 0, 1, circleInfo.userName);
                commentReplyDialog.show();
            }
        });
        // Loads the comments right away; the header fields above are filled from the intent before
        // any network reply.
        getComments();
    }

    /**
     * Reads the post from the intent each time instead of keeping a field, so reloads after a
     * reply use the same post id that the screen was opened with.
     */
    private void getComments() {
        Intent intent = getIntent();
        CircleBean.CircleInfo circleBean = (CircleBean.CircleInfo) intent.getSerializableExtra("circleBean");
        presenter.getCommentList(circleBean.id);
    }

    /**
     * A successful post closes the dialog if it is still showing and then fetches the full list
     * again, so the new comment appears from the server data and not from a local insert.
     */
    @Override
    public void commentReplySuccess(ResultBean response) {
        if (commentReplyDialog != null && commentReplyDialog.isShowing()) {
            commentReplyDialog.dismiss();
        }
        getComments();
    }

    @Override
    public void commentReplyFailure(CAException exception) {
        Toast.makeText(getContext(), exception.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getCommentsSuccess(CircleCommentsBean response) {
        List<CircleCommentsBean.CommentsInfo> comments = response.resultList;
        setRecyclerView(comments);
    }

    /**
     * Builds a new layout manager and adapter on every load instead of updating the existing one;
     * the list handed in becomes the adapter's data.
     */
    private void setRecyclerView(List<CircleCommentsBean.CommentsInfo> comments) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<CircleCommentsBean.CommentsInfo, CommonViewHolder>(R.layout.item_comment, comments) {
            @Override
            protected void convert(CommonViewHolder helper, CircleCommentsBean.CommentsInfo item) {
                helper.setCircleImage(CircleDetailsActivity.this.getContext(), R.id.user_header, item.userHead);
                helper.setText(R.id.username, item.userName);
                helper.setText(R.id.comment_content, item.text);
                // 回收的条目也要按本条是否有回复来显示或隐藏
                helper.setGone(R.id.reply_layout, !TextUtils.isEmpty(item.reply));
                if (!TextUtils.isEmpty(item.reply)) {
                    Intent intent = getIntent();
                    CircleBean.CircleInfo circleBean = (CircleBean.CircleInfo) intent.getSerializableExtra("circleBean");
                    // The reply line names the post's author as the one replying, followed by the
                    // commenter, since only the author may reply.
                    helper.setText(R.id.tv_circle_user, circleBean.userName);
                    helper.setText(R.id.tv_comment_user, item.userName);
                    helper.setText(R.id.tv_reply_content, "：" + item.reply);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CircleCommentsBean.CommentsInfo info = (CircleCommentsBean.CommentsInfo) adapter.getItem(position);
                Intent intent = getIntent();
                CircleBean.CircleInfo circleBean = (CircleBean.CircleInfo) intent.getSerializableExtra("circleBean");
                // Compares the logged-in user's id with the post author's id; anyone else gets a
                // toast instead of a reply dialog.
                if (GlobalInfo.userId == circleBean.userId) {
                    /* 点击评论 */
                    CommentPresenter commentPresenter = new CommentPresenter();
                    commentReplyDialog = CommentReplyDialog.getInstance(CircleDetailsActivity.this)
                            .builder(CircleDetailsActivity.this, commentPresenter, info.circleId, info.id, 2 , info.userName);
                    commentReplyDialog.show();
                } else {
                    Toast.makeText(getContext(), "只有楼主才能回复哦~", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void getCommentsFailure(CAException exception) {
        Toast.makeText(getContext(), exception.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
