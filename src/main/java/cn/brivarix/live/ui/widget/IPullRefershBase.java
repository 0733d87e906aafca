/*
 * Contract for a view supporting pull-to-refresh and load-more, with listener types that callers
 * register to hear when either starts or a refresh finishes.
 */
package cn.brivarix.live.ui.widget;

/**
 * 下拉刷新与加载更多接口
 * 
 */
public interface IPullRefershBase {
	public void onLoad();

	public void onRefresh();

	public void setOnLoadListener(OnLoadListener onLoadListener);

	public void setOnRefreshListener(OnRefreshListener onRefreshListener);

	public void setOnRefreshFinishListener(onRefreshFinishListener listener);

	public void onRefreshComplete();

	public void onLoadComplete(boolean hasMore);

	public interface onRefreshFinishListener{
		void onRefreshFinish();
	}
	
	public interface OnRefreshListener {
		/**
		 * 刷新
		 */
		void onRefresh();
	}

	public interface OnLoadListener {
		/**
		 * 加载更多
		 */
		void onLoad();
	}

	public void setLoadEnable(boolean isEnable);
}
