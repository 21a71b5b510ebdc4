package com.business.a278school.presenter.base;

import com.business.a278school.presenter.IPresenter;

import rx.subscriptions.CompositeSubscription;

/**
 * Holds the view a presenter reports to and the requests it has started.
 */
public class BasePresenter<V> implements IPresenter<V> {

    public CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private V mvpView;

    @Override
    public void attachView(V view) {
        this.mvpView = view;
    }

    /**
     * Requests in flight are not cancelled and still report to the view: SplashActivity finishes
     * right after starting the auto-login whose reply opens the next screen.
     */
    @Override
    public void detachView() {
    }

    public V getMvpView() {
        return mvpView;
    }
}
