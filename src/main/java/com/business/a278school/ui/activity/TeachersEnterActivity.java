/*
 * Collects a lecturer application from form fields and submits it through the presenter when the
 * title bar's right text is tapped. Each getter reads its view at the moment of the tap, so the
 * values sent are whatever is on screen then. The gender label set by the picker is turned into a
 * number before sending. The presenter reports back through addTeacherInfoSuccess, which
 * broadcasts an "updateTeacherInfo" event and closes the screen, or through addTeacherInfoFailure,
 * which shows the error as a toast.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.bigkoo.pickerview.OptionsPickerView;
import com.business.a278school.R;
import com.business.a278school.bean.ResultBean;
import com.business.a278school.presenter.TeachersEnterPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.ITeacherEnterView;
import com.business.a278school.util.PickerUtil;
import com.business.a278school.util.UIHelper;
import com.business.a278school.widget.AppMainTitle;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：讲师入驻界面
 */

public class TeachersEnterActivity extends UI<TeachersEnterPresenter> implements ITeacherEnterView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachers_enter);

        AppMainTitle appMainTitle = UIHelper.getAppMainTitle(this);
        TextView rightTxt = appMainTitle.getRightTxt();
        rightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument order must match the presenter's teachersEnter parameters: mobile,
                // gender, ID number, name, company, work history, training years, then course.
                presenter.teachersEnter(getMobile(), getGender(), getIdNumber(), getName(), getServiceCompany(),
                        getWorkHistory(), getTrainYears(), getGoodAtCourse());
            }
        });

    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }

    /**
     * 选择性别
     */
    public void choiceGender(View view) {
        TextView tvGender = (TextView) findViewById(R.id.tv_gender);
        // The picker is given tv_gender, the same view getGender reads, so the label chosen here
        // is the one submitted.
        OptionsPickerView genderPicker = PickerUtil.initGenderPicker(getContext(), tvGender);
        genderPicker.show();
    }

    @Override
    public String getName() {
        EditText editName = (EditText) findViewById(R.id.edit_name);
        // Name and mobile are returned as typed, without the trim applied to the other text
        // fields.
        return editName.getText().toString();
    }

    @Override
    public String getMobile() {
        EditText editMobile = (EditText) findViewById(R.id.edit_phone_number);
        return editMobile.getText().toString();
    }

    @Override
    public int getGender() {
        TextView tvGender = (TextView) findViewById(R.id.tv_gender);
        String gender = tvGender.getText().toString();
        // Maps the label to a code: "其他" gives 2 and "男" gives 1. Any other text, including an
        // empty label when nothing was picked, gives 0.
        return gender.equals("其他") ? 2 : (gender.equals("男") ? 1 : 0);
    }

    @Override
    public String getIdNumber() {
        EditText editIdNumber = (EditText) findViewById(R.id.edit_id_number);
        return editIdNumber.getText().toString().trim();
    }

    @Override
    public String getWorkHistory() {
        EditText editWorkHistory = (EditText) findViewById(R.id.edit_work_history);
        return editWorkHistory.getText().toString().trim();
    }

    @Override
    public String getTrainYears() {
        EditText editTrainYears = (EditText) findViewById(R.id.edit_train_years);
        return editTrainYears.getText().toString().trim();
    }

    @Override
    public String getGoodAtCourse() {
        EditText editGoodCourse = (EditText) findViewById(R.id.edit_good_course);
        return editGoodCourse.getText().toString().trim();
    }

    @Override
    public String getServiceCompany() {
        EditText editCompany = (EditText) findViewById(R.id.edit_company);
        return editCompany.getText().toString().trim();
    }

    @Override
    public void addTeacherInfoSuccess(ResultBean response) {
        // Subscribers on the default EventBus can refresh when they receive this string, and
        // finish then returns to the previous screen.
        EventBus.getDefault().post("updateTeacherInfo");
        finish();
    }

    @Override
    public void addTeacherInfoFailure(CAException e) {
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
