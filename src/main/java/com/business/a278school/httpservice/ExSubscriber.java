/*
 * Subscribes to an HttpResponse stream and unwraps it. State 1 sends the message to onSuccess, or
 * the whole response when message is null; any other state calls onFailure with a CAException
 * holding the state and message, and shows the message as a toast. Transport and parse errors are
 * logged by kind, then all reported as CAException 1001 through onHttpError. An optional progress
 * dialog is shown in onStart and dismissed in onError or onCompleted, cancelling it unsubscribes,
 * and on completion the subscriber removes itself from the presenter's composite subscription.
 */
package com.business.a278school.httpservice;

import android.app.Activity;
import android.content.Context;
import android.net.ParseException;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.drasator.handler.ProgressDialogHandler;
import com.business.a278school.presenter.base.BasePresenter;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class ExSubscriber<T extends HttpResponse> extends Subscriber<HttpResponse>
        implements ProgressDialogHandler.ProgressCancelListener {

    private ProgressDialogHandler mProgressDialogHandler;
    private BasePresenter basePresenter;
    private Context context;

    /**
     * The context comes from the presenter's view: a Fragment's host activity, or the Activity
     * itself. Any other view type leaves context null, and it is later passed to
     * ProgressDialogHandler and Toast.
     */
    public ExSubscriber(BasePresenter presenter, boolean showHud) {
        this.basePresenter = presenter;
        if (basePresenter.getMvpView() instanceof Fragment) {
            context = ((Fragment) basePresenter.getMvpView()).getActivity();
        } else if (basePresenter.getMvpView() instanceof Activity) {
            context = (Activity) basePresenter.getMvpView();
        }

        if (showHud) {
            mProgressDialogHandler = new ProgressDialogHandler(context, this, false);
        }
    }

    /**
     * With no presenter, onCompleted skips the composite-subscription removal.
     */
    public ExSubscriber(Context context, boolean showHud) {
        this.context = context;
        if (showHud) {
            mProgressDialogHandler = new ProgressDialogHandler(context, this, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        showProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is closed first. The instanceof chain only picks the log line; every kind of
        // error ends in the same CAException with code 1001.
        e.printStackTrace();
        dismissProgressDialog();
        Log.e("TAG", "Exception=" + e.getMessage());
        if (e instanceof HttpException) {
            String errorMsg = e.getMessage();
            Log.e("TAG", errorMsg);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            Log.e("TAG", "数据解析异常");
        } else if (e instanceof UnknownHostException) {
            Log.e("TAG", "服务器异常");
        } else if (e instanceof SocketTimeoutException) {
            Log.e("TAG", "请求超时");
        } else if (e instanceof ConnectException) {
            Log.e("TAG", "网络中断，请检查您的网络状态");
        }
        onHttpError(new CAException(1001, "网络异常"));
    }

    @Override
    public void onNext(HttpResponse httpResponse) {
        // A null message on success passes the whole wrapper, so onSuccess still runs.
        if (httpResponse.state == 1) {
            if (httpResponse.message != null) {
                onSuccess(httpResponse.message);
            } else {
                onSuccess(httpResponse);
            }
        } else {
            // On failure, message is cast to String for both the exception and the toast, so it
            // must be a String or null.
            onFailure(new CAException(httpResponse.state, (String) httpResponse.message));
            Toast.makeText(context, (String) httpResponse.message, Toast.LENGTH_SHORT).show();
        }
    }

    protected abstract void onSuccess(Object object);

    protected abstract void onFailure(CAException e);

    /**
     * Subclasses can override this to treat network errors apart from server failures. By default
     * it forwards to onFailure.
     */
    public void onHttpError(CAException e) {
        onFailure(e);
    }

    @Override
    public void onCompleted() {
        // Rx ends a stream with either onCompleted or onError, not both, so each path dismisses
        // the dialog itself.
        dismissProgressDialog();
        if (basePresenter != null && basePresenter.mCompositeSubscription != null) {
            basePresenter.mCompositeSubscription.remove(this);
        }
    }

    @Override
    public void onCancelProgress() {
        // Cancelling the dialog unsubscribes, so later results from the request are dropped.
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }

    // message 1 shows the progress dialog
    private void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }

    // message 2 dismisses the progress dialog
    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
            // Clearing the handler makes any later dismiss a no-op and stops this subscriber from
            // showing the dialog again.
            mProgressDialogHandler = null;
        }
    }
}
