/*
 * Enrollment form that submits member data after a face-liveness check. Submitting requires
 * liveness jpg files in MotionLivenessActivity.RESULT_PATH. If no face URL is cached in
 * GlobalInfo.realFaceUrl, those files are uploaded first and uploadFilesSuccess caches one URL
 * before continuing to addVipData. addVipData validates with AccountManager.judgeVip and calls
 * presenter.addData, whose success opens the member recharge screen with the returned pay data.
 * The ID number comes from a certification screen started with request code 1; its result fills
 * the ID view and shows a grid preview of the liveness pictures.
 */
package com.business.a278school.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.business.a278school.GlobalInfo;
import com.business.a278school.R;
import com.business.a278school.bean.CertificationBean;
import com.business.a278school.bean.PayResultBean;
import com.business.a278school.common.CommonViewHolder;
import com.business.a278school.presenter.EnrollPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.IEnrollView;
import com.business.a278school.util.AccountManager;
import com.business.a278school.util.Goto;
import com.business.a278school.util.PickerUtil;
import com.business.a278school.util.UIHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensetime.liveness.motion.MotionLivenessActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 报名页
 */
public class EnrollActivity extends UI<EnrollPresenter> implements IEnrollView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll);
        UIHelper.getAppMainTitle(this);
    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }

    /************************************************点击相关事件************************************************/
    /**
     * 提交报名数据
     */
    public void submitEnrollData(View view) {
        // getRealPictureList rescans the liveness directory on each call. An empty directory means
        // no face check was done, so the user is told to run it.
        if (getRealPictureList() != null && getRealPictureList().size() > 0) {
            // An empty cached face URL means the pictures were not uploaded yet. After one
            // successful upload the URL is cached, so a repeated submit skips the upload and goes
            // straight to addVipData.
            if (TextUtils.isEmpty(getRealPicture())) {
                presenter.upload(getRealPictureList());
            } else {
                addVipData();
            }
        } else {
            Toast.makeText(getContext(), "请点击身份证选项进行人脸识别操作", Toast.LENGTH_SHORT).show();
        }
    }

    private void addVipData() {
        // The car and house flags are not part of the validation but are passed to addData, which
        // is only called when judgeVip returns true.
        if (AccountManager.judgeVip(getContext(), getName(), getRealPicture(), getGender(), getCompanyName(), getCompanyNumbers(), getCompanyPosition(), getEducation(),
                getWorkingYears(), getIncome(), getJoin278Time(), getOfflineLearnTimes(), getIdNumber(), getPhoneNumber(), getAddress(), getDetailAddress())) {
            presenter.addData(getName(), getRealPicture(), getGender(), getCompanyName(), getCompanyNumbers(), getCompanyPosition(), getEducation(),
                    getWorkingYears(), getIncome(), isHasCar(), isHasHouse(), getJoin278Time(), getOfflineLearnTimes(), getIdNumber(), getPhoneNumber(), getAddress(), getDetailAddress());
        }
    }

    /**
     * 选择性别
     */
    public void choiceSex(View view) {
        TextView tv = (TextView) findViewById(R.id.tv_gender);
        OptionsPickerView pickerView = PickerUtil.initGenderPicker(getContext(), tv);
        pickerView.show();
    }

    /**
     * 选择学历
     */
    public void choiceEducation(View view) {
        TextView tv = (TextView) findViewById(R.id.tv_education);
        OptionsPickerView pickerView = PickerUtil.initEducationPicker(getContext(), tv);
        pickerView.show();
    }

    /**
     * 选择是否有车
     */
    public void selectHasCar(View view) {
        TextView tv = (TextView) findViewById(R.id.is_has_car);
        // Car and house share the same selection picker; isHasCar and isHasHouse later compare the
        // chosen text with "是".
        OptionsPickerView pickerView = PickerUtil.initSelectPicker(getContext(), tv);
        pickerView.show();
    }

    /**
     * 选择是否有房
     */
    public void selectHasHouse(View view) {
        TextView tv = (TextView) findViewById(R.id.is_has_house);
        OptionsPickerView pickerView = PickerUtil.initSelectPicker(getContext(), tv);
        pickerView.show();
    }

    /**
     * 选择加入278的时间
     */
    public void selectJoin278Time(View view) {
        TextView tv = (TextView) findViewById(R.id.tv_join_time);
        TimePickerView pickerView = PickerUtil.initTimePicker(getContext(), tv);
        pickerView.show();
    }

    /**
     * 选择省市
     */
    public void selectProvinces(View view) {
        TextView tv = (TextView) findViewById(R.id.tv_address);
        OptionsPickerView pickerView = PickerUtil.initAddressPicker(getContext(), tv);
        pickerView.show();
    }


    /************************************************获取控件中的数据************************************************/
    @Override
    public String getName() {
        EditText editText = (EditText) findViewById(R.id.edit_name);
        return editText.getText().toString().trim();
    }

    @Override
    public String getGender() {
        TextView textView = (TextView) findViewById(R.id.tv_gender);
        return textView.getText().toString();
    }

    @Override
    public String getIdNumber() {
        TextView textView = (TextView) findViewById(R.id.tv_id_number);
        // The view is overwritten with GlobalInfo.idNumber before it is read, so the returned
        // value is that global ID number, trimmed, regardless of what the view showed before.
        textView.setText(GlobalInfo.idNumber);
        return textView.getText().toString().trim();
    }

    @Override
    public String getPhoneNumber() {
        EditText editText = (EditText) findViewById(R.id.edit_phone_number);
        return editText.getText().toString().trim();
    }

    @Override
    public String getCourseName() {
        return null;
    }

    @Override
    public String getEducation() {
        TextView textView = (TextView) findViewById(R.id.tv_education);
        return textView.getText().toString();
    }

    @Override
    public String getCompanyName() {
        EditText editText = (EditText) findViewById(R.id.edit_company_name);
        return editText.getText().toString();
    }

    @Override
    public String getCompanyPosition() {
        EditText editText = (EditText) findViewById(R.id.edit_company_position);
        return editText.getText().toString();
    }

    @Override
    public String getCompanyNumbers() {
        EditText editText = (EditText) findViewById(R.id.edit_company_numbers);
        return editText.getText().toString();
    }

    @Override
    public String getWorkingYears() {
        EditText editText = (EditText) findViewById(R.id.edit_working_years);
        return editText.getText().toString();
    }

    @Override
    public String getIncome() {
        EditText editText = (EditText) findViewById(R.id.edit_income);
        return editText.getText().toString();
    }

    @Override
    public boolean isHasCar() {
        TextView textView = (TextView) findViewById(R.id.is_has_car);
        // Only the exact text "是" gives true; an untouched or empty view gives false.
        return textView.getText().toString().equals("是");
    }

    @Override
    public boolean isHasHouse() {
        TextView textView = (TextView) findViewById(R.id.is_has_house);
        return textView.getText().toString().equals("是");
    }

    /**
     * 获取加入278时间
     * @return 加入278时间
     */
    @Override
    public String getJoin278Time() {
        TextView tv = (TextView) findViewById(R.id.tv_join_time);
        return tv.getText().toString().trim();
    }

    @Override
    public String getOfflineLearnTimes() {
        EditText editText = (EditText) findViewById(R.id.edit_offline_time);
        return editText.getText().toString();
    }

    @Override
    public String getAddress() {
        TextView textView = (TextView) findViewById(R.id.tv_address);
        return textView.getText().toString().trim();
    }

    @Override
    public String getDetailAddress() {
        EditText editText = (EditText) findViewById(R.id.edit_email_address);
        return editText.getText().toString();
    }

    /**
     * 获取活体检测保存的照片集合
     */
    @Override
    public List<String> getRealPictureList() {
        File lastDetectImagesFile = new File(MotionLivenessActivity.RESULT_PATH);
        // File.list returns null when the path is not a readable directory; that case yields an
        // empty list, which submitEnrollData treats as "no face check done".
        String[] files = lastDetectImagesFile.list();
        List<String> images = new ArrayList<>();
        if (files == null) {
            return images;
        }
        for (String fileName : files) {
            int index = fileName.lastIndexOf('.');
            // index > 0 skips names that start with a dot. The extension match is case-sensitive,
            // so "face.jpg" is kept but "face.JPG" and ".jpg" are not. The name is appended
            // directly to RESULT_PATH to form the path.
            if (index > 0 && fileName.substring(index + 1).equals("jpg")) {
                Log.e("TAG", "fileName = " + MotionLivenessActivity.RESULT_PATH + fileName);
                images.add(MotionLivenessActivity.RESULT_PATH + fileName);
            }
        }
        return images;
    }

    /**
     * 获取已上传的真实头像地址
     */
    @Override
    public String getRealPicture() {
        // Empty until uploadFilesSuccess caches a URL; submitEnrollData uses this emptiness to
        // decide whether to upload.
        return GlobalInfo.realFaceUrl;
    }

    /***********************************************添加数据回调************************************************/
    @Override
    public void addDataSuccess(PayResultBean resBean) {
        Log.e("TAG",resBean.partnerid+resBean.packageValue+resBean.appid);
        // The pay data returned by addData is handed on to the member recharge screen, which
        // continues the payment.
        Goto.toVipRechargeActivity(getContext(),resBean);
    }

    @Override
    public void addDataFailure(CAException e) {
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    /*********************************************上传人脸照片回调********************************************************/
    @Override
    public void uploadFilesSuccess(List<String> urls) {
        String realUrl = "";
        for (String url : urls) {
            realUrl = realUrl + url;
        }
        realUrl.substring(0, realUrl.length() - 1);
        // Only the first uploaded URL is cached as the real face picture, and addVipData then
        // reads it through getRealPicture.
        String realFaceUrl = urls.get(0);
        GlobalInfo.realFaceUrl = realFaceUrl;//得到真实头像地址并且缓存
        Log.e("TAG", "realFaceUrl=" + realFaceUrl);
        addVipData();
    }

    @Override
    public void uploadFilesFailed(CAException e) {
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * 跳转身份证信息页获取数据
     */
    public void getIdentityData(View view){
        // The certification screen opens only when no ID number is cached, with request code 1,
        // which onActivityResult checks for.
        if(TextUtils.isEmpty(GlobalInfo.idNumber)){
            Goto.toCertificationActivity(getContext(),1);
        }
    }

    /**
     * 身份信息页回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1; a plain RESULT_OK (-1) from the
        // certification screen would not match this branch.
        if (requestCode == 1 && resultCode == 1) {
            TextView tv = (TextView) findViewById(R.id.tv_id_number);
            CertificationBean bean = (CertificationBean) data.getSerializableExtra("CertificationBean");
            //赋值到输入框
            if (!TextUtils.isEmpty(bean.idNumber)) {
                tv.setText(bean.idNumber);
            }
            setRecyclerView();
        }
    }

    /**
     * 提交前的预览界面
     */
    private void setRecyclerView() {
        // Applies the same jpg filter as getRealPictureList, so the preview shows exactly the
        // files a submit would upload.
        File lastDetectImagesFile = new File(MotionLivenessActivity.RESULT_PATH);
        String[] files = lastDetectImagesFile.list();
        if (files == null) {
            files = new String[0];
        }

        List<String> images = new ArrayList<>();
        for (String fileName : files) {
            int index = fileName.lastIndexOf('.');
            if (index > 0 && fileName.substring(index + 1).equals("jpg")) {
                Log.e("TAG", "fileName = " + MotionLivenessActivity.RESULT_PATH + fileName);
                images.add(MotionLivenessActivity.RESULT_PATH + fileName);
            }
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.VISIBLE);
        // Four pictures per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        BaseQuickAdapter<String, CommonViewHolder> adapter = new BaseQuickAdapter<String, CommonViewHolder>(R.layout.item_real_picture, images) {
            @Override
            protected void convert(CommonViewHolder helper, String item) {
                // Each cell decodes its file from disk every time it is bound, with no
                // downscaling.
                helper.setImageBitmap(R.id.image, BitmapFactory.decodeFile(item));
            }
        };
        recyclerView.setAdapter(adapter);
    }
}
