/*
 * View callbacks for checking daily tasks, the task list and a web view; the presenter side
 * declares nothing.
 */
package cn.brivarix.live.module.live.manage;

import cn.brivarix.live.module.base.IBaseView;

public interface LiveTaskContract {
    interface IView extends IBaseView {

        public void checkDailyTask();

        public void checkTaskListView();

        public void checkWebview();

    }

    interface IPresenter {

    }
}
