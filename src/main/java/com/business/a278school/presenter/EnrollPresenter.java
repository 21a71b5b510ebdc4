/*
 * Submits a membership enrollment form and, separately, uploads image files. addData maps each
 * form field to the server's key, turns gender and the car and house flags into integer codes and
 * the join date into a timestamp. It then posts the JSON through UserModel.call and hands the
 * PayResultBean to the view. upload packs local file paths into one multipart form, posts it
 * through UserModel.uploadFiles and passes the returned list of strings to the view.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.drasator.util.DateUtil;
import com.business.a278school.bean.PayResultBean;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriber;
import com.business.a278school.httpservice.ExSubscriberX;
import com.business.a278school.httpservice.HttpResponse;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IEnrollView;
import com.business.a278school.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 报名提交的P层
 */

public class EnrollPresenter extends BasePresenter<IEnrollView>
{
    /**
     * Each argument is stored under a fixed server key. gender must not be null, since equals is
     * called on it, and join278Time is read with the pattern yyyy年MM月dd日.
     */
    public void addData(String name, String realPic, String gender, String companyName, String companyNumbers, String companyPosition, String education, String workingYears,
                        String income, boolean hasCar, boolean hasHouse,
                        String join278Time, String offlineLearnTimes, String idNumber, String phoneNumber, String address, String detailAddress)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("real_name", name);
        // Only the exact string 男 gives sex 0; any other text gives 1. A null gender throws
        // NullPointerException here, before any request is built.
        if (gender.equals("男"))
        {
            map.put("sex", 0);
        }
        else
        {
            map.put("sex", 1);
        }

        map.put("company", companyName);
        map.put("user_count", companyNumbers);
        map.put("position", companyPosition);
        map.put("education", education);
        map.put("work_year", workingYears);
        map.put("income", income);
        // The flags are inverted into codes: true becomes 0 and false becomes 1, so hasCar true
        // sends has_car 0.
        map.put("has_car", hasCar ? 0 : 1);
        map.put("has_house", hasHouse ? 0 : 1);
        // The date text goes through DateUtil.date2TimeStamp with the Chinese year-month-day
        // pattern, so the text passed in must use that same layout.
        map.put("join_time", DateUtil.date2TimeStamp(join278Time, "yyyy年MM月dd日"));
        map.put("study_count", offlineLearnTimes);
        map.put("id_card", idNumber);
        map.put("mobile", phoneNumber);
        map.put("country", address);
        map.put("address", detailAddress);
        map.put("realPic", realPic);


        ExSubscriberX subscriber = new ExSubscriberX(this, false, PayResultBean.class)
        {
            @Override
            protected void onSuccess(Object object)
            {

                PayResultBean payResultBean = (PayResultBean) object;
                getMvpView().addDataSuccess(payResultBean);
            }

            @Override
            protected void onFailure(CAException exception)
            {
                getMvpView().addDataFailure(exception);
            }

        };
        mCompositeSubscription.add((UserModel.getInstance()
                .call(Call.ADD_VIP_INFO, JsonUtil.mapToJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)));
    }

    /**
     * Builds one multipart form with a part per path and uploads it.
     */
    public void upload(List<String> pathResults)
    {
        //创建MultipartBody.Builder，用于添加请求的数据
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        int i = 0;
        for (String path : pathResults)
        {
            i++;
            File file = new File(path);//生成文件
            builder.addFormDataPart( //给Builder添加上传的文件
                    "file",  //请求的名字
                    file.getName(), //文件的文字，服务器端用来解析的
                    RequestBody.create(MediaType.parse("image/*"), file) //创建RequestBody，把上传的文件放入
            );
        }
        // An empty pathResults leaves the builder without parts, and OkHttp's build then throws
        // IllegalStateException before any request starts.
        RequestBody requestBody = builder.build();



        // The cast in onSuccess relies on the payload being the List<String> named in this type
        // argument; a change to the response type must be made in both places.
        ExSubscriber<HttpResponse<List<String>>> subscriber = new ExSubscriber<HttpResponse<List<String>>>(this,true)
        {
            @Override
            protected void onSuccess(Object object)
            {
                getMvpView().uploadFilesSuccess((List<String>) object);
            }

            @Override
            protected void onFailure(CAException exception)
            {
                getMvpView().uploadFilesFailed(exception);
            }

        };
        mCompositeSubscription.add((UserModel.getInstance()
                .uploadFiles(requestBody)
                .subscribeOn(Schedulers.io())//在io线程进行初始化，例如url的解析
                .observeOn(AndroidSchedulers.mainThread())//在主线程中更新ui
                .subscribe(subscriber)));
    }
}
