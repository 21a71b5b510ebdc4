/*
 * Builds a full-width dialog anchored bottom-left for typing a reply to a comment, and passes the
 * text to a CommentPresenter. getInstance stores the given activity in a static field and lazily
 * creates one shared instance. builder must then be called: it records the circle, comment and
 * reply level, attaches the presenter to the view and creates the Dialog whose views setDialog
 * wires up. Send checks for non-blank text, disables itself and submits through the presenter;
 * cancel dismisses the dialog and hides the keyboard. The toast and the input method lookup use
 * the activity from getInstance, while the dialog belongs to the builder's activity.
 */
package com.business.a278school.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.business.a278school.R;
import com.business.a278school.presenter.CommentPresenter;
import com.business.a278school.ui.activity.CircleDetailsActivity;

/**
 * editext  回复评论
 */
public class CommentReplyDialog {

    private static CommentReplyDialog instance;
    private static Activity activity;
    private EditText etEvaluate;
    private TextView tvSend;
    private TextView tvCancel;
    private int circleId;
    private int commentId;
    private int replyLevel;

    /**
     * The static activity is replaced on every call, even when the instance already exists. The
     * second null test inside the class lock stops two first-time callers from each creating an
     * object.
     */
    public static CommentReplyDialog getInstance(Activity aty) {
        activity = aty;
        if (instance == null) {
            synchronized (CommentReplyDialog.class) {
                if (instance == null) {
                    instance = new CommentReplyDialog();
                }
            }
        }
        return instance;
    }

    private Dialog dialog;
    private CommentPresenter presenter;

    public Dialog builder(CircleDetailsActivity activity, CommentPresenter presenter,
                          int circleId, int commentId, int replyLevel, String reply) {
        this.presenter = presenter;
        this.circleId = circleId;
        this.commentId = commentId;
        this.replyLevel = replyLevel;
        // The builder's activity is attached before any send can reach the presenter.
        this.presenter.attachView(activity);
        // 获取Dialog布局
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        //获取窗口
        Window window = dialog.getWindow();
        //显示在左下方
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        //设置内容
        window.setContentView(R.layout.dialog_comment);
        //获取参数
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//设置宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//设置高度
        //设置软键盘类型
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
        //背景变暗
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        //屏幕透明度(0-1)最透明--最不透明
        lp.dimAmount = 0.5f;
        // Changes to lp take effect only once written back here. Assigning lp.flags replaces every
        // existing flag with FLAG_DIM_BEHIND alone, and the activity behind is dimmed at half
        // strength.
        window.setAttributes(lp);
        //设置按钮的点击事件
        setDialog(reply);
        return dialog;
    }

    private void setDialog(String reply) {
        etEvaluate = (EditText) this.dialog.findViewById(R.id.et_evaluate);
        // For a reply of "A", the hint becomes "回复  A:". A null or empty reply keeps the layout's
        // own hint.
        if (!TextUtils.isEmpty(reply)) {
            etEvaluate.setHint("回复  " + reply + ":");
        }
        //获得焦点时显示软键盘
        etEvaluate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CommentReplyDialog.this.showSoft();
                }
            }
        });
        tvSend = (TextView) this.dialog.findViewById(R.id.tv_send);
        tvCancel = (TextView) this.dialog.findViewById(R.id.tv_cancel);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvaluate();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check means dismiss is called only on a dialog that is on screen,
                // but the keyboard is hidden either way.
                if (CommentReplyDialog.this.dialog != null && CommentReplyDialog.this.dialog.isShowing()) {
                    CommentReplyDialog.this.dialog.dismiss();
                }
                CommentReplyDialog.this.hideSoft();
            }
        });

    }

    /**
     * 发表评论
     */
    private void sendEvaluate() {
        // Because of the trim, text made only of whitespace counts as empty. The submitted text is
        // the untrimmed original. Once send is disabled, it stays so for these views until builder
        // creates a new dialog.
        if (TextUtils.isEmpty(etEvaluate.getText().toString().trim())) {
            Toast.makeText(activity, "说点什么吧！", Toast.LENGTH_SHORT).show();
        } else {
            //发表评论 以后则不可以再发表
            tvSend.setEnabled(false);
            //执行发表回复
            presenter.submitCommentReply(circleId, commentId, replyLevel, etEvaluate.getText().toString());
            //隐藏输入法
            hideSoft();
        }
    }


    /**
     * 隐藏输入法
     */
    private void hideSoft() {
        // activity.INPUT_METHOD_SERVICE is the static Context constant, reached through the
        // instance. The service itself is fetched from the EditText's context.
        InputMethodManager inputMgr = (InputMethodManager) etEvaluate.getContext()
                .getSystemService(activity.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(etEvaluate.getWindowToken(), 0);
    }

    /**
     * 显示输入法
     */
    private void showSoft() {
        InputMethodManager inputMgr = (InputMethodManager) etEvaluate.getContext()
                .getSystemService(activity.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even without an explicit user request, so it appears
        // as soon as the field gains focus.
        inputMgr.showSoftInput(etEvaluate, InputMethodManager.SHOW_FORCED);
    }

}
