/*
 * Shows a clickable daily task entry on the live screen. It has a logo and a red dot, and a tap
 * anywhere on the layer is passed to the registered OnDailyTaskClickListener. The logo image is
 * picked once after inflation, from the ConfigFromServer flag isShowTrueLoveTask.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.util.ViewUtils;

public class DailyTaskLayer extends RelativeLayout {

	private OnDailyTaskClickListener mOnDailyTaskClickListener;

	private ImageView mDailyTaskLogo;
	private ImageView mDailyTaskPoint;

	public DailyTaskLayer(Context context){
		this(context, null);
	}

	public DailyTaskLayer(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public DailyTaskLayer(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	private void initListener(){
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnDailyTaskClickListener != null){
					mOnDailyTaskClickListener.onDailyTaskClick(v);
				}
			}
		});
	}

	private void initViews(){
		mDailyTaskLogo  = (ImageView) findViewById(R.id.live_daily_task_iv_logo);
		mDailyTaskPoint = (ImageView) findViewById(R.id.live_daily_task_iv_flag);
		// The server config flag is read once here, after inflation, so a later change to it does
		// not swap the logo.
		if(ConfigFromServer.get().isShowTrueLoveTask){
			mDailyTaskLogo.setImageResource(R.drawable.live_icon_task);
		}else{
			mDailyTaskLogo.setImageResource(R.drawable.brivarix_task_live_icon_task);
		}
	}

	/**
	 * dispatch touch event
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The ViewUtils call runs for every touch event, including the first down, and then normal
		// dispatch continues. The return value stays that of the superclass.
		ViewUtils.disableParentInterceptTouchEvent(this);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
		initListener();
	}

	public void setOnDailyTaskClickListener(OnDailyTaskClickListener onDailyTaskClickListener){
		this.mOnDailyTaskClickListener = onDailyTaskClickListener;
	}

	/**
	 * Must be called only after inflation, because mDailyTaskPoint is assigned in onFinishInflate.
	 */
	public void showTaskPoint(boolean showRedPoint){
		int visibility = (showRedPoint) ? VISIBLE : GONE;
		mDailyTaskPoint.setVisibility(visibility);
	}

	public interface OnDailyTaskClickListener{
		void onDailyTaskClick(View v);
	}
}
