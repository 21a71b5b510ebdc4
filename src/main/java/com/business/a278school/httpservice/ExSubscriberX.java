/*
 * Adapts an RxJava 1 subscriber for raw HTTP response bodies into two callbacks, onSuccess and
 * onFailure, that subclasses implement. onNext reads the body as a JSON envelope with an integer
 * state and a message, then picks success, a redirect to login, or failure. onError turns
 * transport and parsing exceptions into a CAException with code 1001. An optional progress dialog
 * is shown in onStart, dismissed on error or completion, and cancelling it unsubscribes. When
 * built from a presenter, the subscriber also removes itself from that presenter's composite
 * subscription on completion.
 */
package com.business.a278school.httpservice;

import android.app.Activity;
import android.content.Context;
import android.net.ParseException;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.drasator.core.CAException;
import com.drasator.handler.ProgressDialogHandler;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.util.Goto;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * 自定义Subscriber，把返回的数据解析为mClass类型
 * 成功时回调onSuccess，失败的时候回调onFailure()
 * 在请求之前会默认调用显示ProgressDialog的方法
 **/

public abstract class ExSubscriberX extends Subscriber<ResponseBody> implements ProgressDialogHandler.ProgressCancelListener {

    /**
     * Null when no dialog was requested, and set back to null after the first dismissal, so later
     * show or dismiss calls do nothing.
     */
    private ProgressDialogHandler mProgressDialogHandler;
    /**
     * Used for the dialog and for the login redirect; stays null in the presenter constructor when
     * the view is neither a Fragment nor an Activity.
     */
    private Context context;

    /**
     * Target type for the message field on success; null or String.class passes the raw message
     * string through unparsed.
     */
    private Class mClass;
    private BasePresenter basePresenter;

    /**
     * basePresenter must be non-null because its view is read at once; the dialog handler is built
     * only after the context is resolved so it receives that context.
     */
    public ExSubscriberX(BasePresenter basePresenter, boolean showDialog, Class mClass) {
        this.mClass = mClass;
        this.basePresenter = basePresenter;
        if (this.basePresenter.getMvpView() instanceof Fragment)
            context = ((Fragment) this.basePresenter.getMvpView()).getActivity();
        else if (this.basePresenter.getMvpView() instanceof Activity)
            context = (Activity) this.basePresenter.getMvpView();
        if (showDialog)
            mProgressDialogHandler = new ProgressDialogHandler(context, this, false);
    }

    /**
     * Leaves basePresenter null, so onCompleted skips removal from a composite subscription.
     */
    public ExSubscriberX(Context context, boolean showDialog, Class mClass) {
        this.mClass = mClass;
        this.context = context;
        if (showDialog)
            mProgressDialogHandler = new ProgressDialogHandler(context, this, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        showProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        dismissProgressDialog();
        Log.e("TAG", "Exception=" + e.getMessage());
        // Checks run in order and the first matching type wins; anything unmatched falls back to
        // the generic network message, and every case shares code 1001.
        String errMessage;

        //网络环境返回的错误
        if (e instanceof HttpException) {
            String errorMsg = e.getMessage();
            Log.e("TAG", errorMsg);
            errMessage = errorMsg;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            Log.e("TAG", "数据解析异常");
            errMessage = "数据解析异常";

        } else if (e instanceof UnknownHostException) {
            Log.e("TAG", "服务器异常");
            errMessage = "服务器异常";
        } else if (e instanceof SocketTimeoutException) {
            Log.e("TAG", "请求超时"); // 请求超时
            errMessage = "请求超时";
        } else if (e instanceof ConnectException) {
            Log.e("TAG", "无法连接服务器");
            errMessage = "网络中断，请检查您的网络状态";
        } else {
            errMessage = "网络异常";
        }

        // Goes through onHttpError so a subclass can override transport-error handling on its own,
        // while the default still ends in onFailure.
        onHttpError(new CAException(1001, errMessage));
    }

    /**
     * 对返回的数据进行封装
     */
    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            // string() reads and consumes the body, so it can be read only once here.
            String s = responseBody.string();
            JSONObject jsonObject = new JSONObject(s);
            // optInt gives 0 when state is missing or not numeric, and 0 ends in onFailure with
            // code 0.
            int state = jsonObject.optInt("state");
            String message = jsonObject.optString("message");

            if (state == 1) {
                if (mClass == null || mClass == String.class) {
                    onSuccess(message);
                } else {
                    // optString returns a nested JSON object as its text, for example {"id":3},
                    // which Gson then maps onto mClass.
                    onSuccess(new Gson().fromJson(message, mClass));
                }
            } else if (state == 1111) {
                // State 1111 only opens the login screen; neither onSuccess nor onFailure is
                // called.
                Goto.toLoginActivity(context);
            } else {
                onFailure(new CAException(state, message));
            }
        } catch (Exception e) {
            // Also catches exceptions thrown inside onSuccess, and all of them are reported as
            // code 1001.
            onFailure(new CAException(1001, "请求失败"));
            e.printStackTrace();
        }
    }

    public void onHttpError(CAException e) {
        onFailure(e);
    }

    protected abstract void onSuccess(Object object);

    protected abstract void onFailure(CAException e);

    @Override
    public void onCompleted() {
        dismissProgressDialog();
        // In RxJava 1, removing a subscription from a CompositeSubscription also unsubscribes it.
        if (basePresenter != null && basePresenter.mCompositeSubscription != null)
            basePresenter.mCompositeSubscription.remove(this);
    }

    /**
     * 取消ProgressDialog的时候，取消对observable的订阅，同时也取消了http请求
     */
    @Override
    public void onCancelProgress() {
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }

    /**
     * 显示Dialog
     */
    private void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }

    /**
     * 隐藏Dialog
     */
    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
            // Clearing the handler makes dismissal happen at most once per subscriber.
            mProgressDialogHandler = null;
        }
    }
}
