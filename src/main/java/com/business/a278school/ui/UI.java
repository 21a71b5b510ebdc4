package com.business.a278school.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.business.a278school.presenter.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the app's screens. The presenter is made from the type argument and attached in
 * onCreate; a screen declared without one has none. onCreate leaves the window alone, so a
 * subclass may still request window features after super.onCreate.
 */
public abstract class UI<P extends BasePresenter> extends AppCompatActivity {

    protected P presenter;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter(getClass());
        if (presenter != null) {
            presenter.attachView(this);
        }
        if (isUseEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (isUseEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Makes the presenter named by the type argument of the first generic superclass of clazz, or
     * returns null if there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T> T createPresenter(Class<?> clazz) {
        Type type = clazz.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(argument instanceof Class)) {
            return null;
        }
        try {
            return (T) ((Class<?>) argument).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Whether the screen lays itself out under the status bar. No adjustment is made here.
     */
    protected abstract boolean isAdjustStatus();

    protected boolean isUseEventBus() {
        return false;
    }

    public Context getContext() {
        return this;
    }

    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
