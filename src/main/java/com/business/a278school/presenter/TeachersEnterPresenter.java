/*
 * Submits a teacher application form for ITeacherEnterView. The form values are mapped to the
 * server's key names and sent as JSON to the ADD_TEACHER endpoint through UserModel. The parsed
 * ResultBean, or the error, is passed back to the view on the main thread.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.ResultBean;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriberX;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.ITeacherEnterView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description：教师入驻表单接口
 */
public class TeachersEnterPresenter extends BasePresenter<ITeacherEnterView> {
    public TeachersEnterPresenter() {

    }

    /**
     * 教师入驻申请
     *
     * @param idNumber      身份证号码
     * @param trainYears    教龄
     * @param goodAtCourse  擅长课程
     * @param name          真实姓名
     * @param serviceCompany 服务单位
     * @param workHistory   工作简历
     * @param phoneNum      手机号
     * @param gender        性别
     */
    public void teachersEnter(String phoneNum, int gender, String idNumber, String name,String serviceCompany,String workHistory, String trainYears, String goodAtCourse) {

        Map<String, Object> params = new HashMap<>();
        // Key names differ from parameter names: phoneNum goes out as mobile, name as realName,
        // idNumber as idNo, and gender as the integer sex.
        params.put("mobile", phoneNum);
        params.put("sex", gender);
        params.put("realName", name);
        params.put("idNo", idNumber);
        params.put("work", workHistory);
        // trainYears stays a string, so whatever the form holds is sent unchanged as workYear,
        // with no numeric check here.
        params.put("workYear", trainYears);
        params.put("goodAt", goodAtCourse);
        params.put("company",serviceCompany);
        // Success data is cast to ResultBean, the type given to the subscriber.
        ExSubscriberX subscriber = new ExSubscriberX(this, false, ResultBean.class) {
            @Override
            protected void onSuccess(Object data) {
                ResultBean bean = (ResultBean) data;
                getMvpView().addTeacherInfoSuccess(bean);
            }

            @Override
            protected void onFailure(CAException exception) {
                getMvpView().addTeacherInfoFailure(exception);
            }
        };
        // The call works on io and reaches the view on the main thread; the subscription joins
        // mCompositeSubscription.
        mCompositeSubscription.add(UserModel.getInstance().call(Call.ADD_TEACHER, JsonUtil.mapToJson(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }


}
