/*
 * Collects free-text feedback and submits it through the presenter when the title's right text is
 * tapped. The text is trimmed and must have at least 10 characters. Success thanks the user and
 * closes the screen. Failure shows the error and keeps the screen open with the text still
 * entered.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.business.a278school.R;
import com.business.a278school.bean.ResultBean;
import com.business.a278school.presenter.FeedbackPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.IFeedbackView;
import com.business.a278school.util.UIHelper;
import com.business.a278school.widget.AppMainTitle;

public class FeedbackActivity extends UI<FeedbackPresenter> implements IFeedbackView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        AppMainTitle appMainTitle = UIHelper.getAppMainTitle(this);
        appMainTitle.getRightTxt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedback = getFeedback();
                // Length is checked after trimming, so "  hello  " counts as 5 and only shows the
                // hint toast.
                if (!TextUtils.isEmpty(feedback) && feedback.length() >= 10) {
                    presenter.addData(getFeedback());
                } else {
                    Toast.makeText(getContext(), "请输入不少于10个字的描述", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }

    @Override
    public String getFeedback() {
        EditText editText = (EditText) findViewById(R.id.edit_feedback_content);
        return editText.getText().toString().trim();
    }

    @Override
    public void addDataSuccess(ResultBean response) {
        Toast.makeText(getContext(), "感谢您的反馈", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void addDataFailure(CAException e) {
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();

    }
}
