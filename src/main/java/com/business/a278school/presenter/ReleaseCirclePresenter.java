/*
 * Publishes a post with images in two requests: uploadFiles sends local image files as one
 * multipart form and returns a list of strings to the view. addCircle sends the post text together
 * with an images string. The presenter does not chain them; addCircle takes its images argument as
 * a ready string. Both run on the IO scheduler, report to the IReleaseCircleView on the main
 * thread, and keep their subscriptions in the inherited mCompositeSubscription.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.ResultBean;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriber;
import com.business.a278school.httpservice.HttpResponse;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IReleaseCircleView;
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
 * 发布动态
 */

public class ReleaseCirclePresenter extends BasePresenter<IReleaseCircleView> {
    /**
     * 多文件上传
     */
    public void uploadFiles(List<String> pathResults) {
        // The FORM type makes the body multipart/form-data, so each file is sent as a form field.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        int index = 0;
        for (String path : pathResults) {
            index++;
            File file = new File(path);
            builder.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file));
        }
        // RequestBody.create with a File reads the file only when the body is written, so a
        // missing or unreadable path fails during the request on the IO thread, not while the body
        // is built.
        RequestBody body = builder.build();

        ExSubscriber<HttpResponse<List<String>>> subscriber =
                new ExSubscriber<HttpResponse<List<String>>>(this, true) {
                    @Override
                    protected void onSuccess(Object bean) {
                        // The cast only checks for a List because of type erasure; the element
                        // type is taken from the HttpResponse type argument.
                        List<String> result = (List<String>) bean;
                        getMvpView().uploadFilesSuccess(result);
                    }

                    @Override
                    protected void onFailure(CAException associatedThrowable) {
                        getMvpView().uploadFilesFailed(associatedThrowable);
                    }
                };
        mCompositeSubscription.add(
                UserModel.getInstance()
                        .uploadFiles(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber));
    }

    /**
     * 发布动态
     */
    public void addCircle(String images, String title) {
        // picUrl carries the images string unchanged, and videoUrl is sent empty on every call.
        Map<String, Object> map = new HashMap<>();
        map.put("picUrl", images);
        map.put("videoUrl", "");
        map.put("text", title);

        ExSubscriber<HttpResponse<ResultBean>> subscriber = new ExSubscriber<HttpResponse<ResultBean>>(this, true) {
            @Override
            protected void onSuccess(Object bean) {
                ResultBean response = (ResultBean) bean;
                getMvpView().addCircleSuccess(response);
            }

            @Override
            protected void onFailure(CAException associatedThrowable) {
                getMvpView().addCircleFailure(associatedThrowable);
            }
        };
        mCompositeSubscription.add(
                UserModel.getInstance()
                        .addCircle(Call.RELEASE_CIRCLE, JsonUtil.mapToJson(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber));
    }
}
