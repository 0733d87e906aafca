/*
 * Presenter for the task view contract, adding nothing to its base class.
 */
package cn.brivarix.live.module.live.manage;

import cn.brivarix.live.module.base.AbsBasePresenter;

public class LiveTaskPresenter extends AbsBasePresenter<LiveTaskContract.IView> implements LiveTaskContract.IPresenter {
}
