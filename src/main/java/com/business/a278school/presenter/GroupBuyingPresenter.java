package com.business.a278school.presenter;

import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IGroupBuyingView;

/**
 * 拼团的P层
 */

public class GroupBuyingPresenter extends BasePresenter<IGroupBuyingView>
{
}
