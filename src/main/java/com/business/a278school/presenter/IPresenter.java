/*
 * Presenter contract: attachView binds a view, and detachView releases it.
 */
package com.business.a278school.presenter;

/**
 * 所有Presenter层的接口
 */

public interface IPresenter<V>
{
    void attachView(V view);
    void detachView();
}
