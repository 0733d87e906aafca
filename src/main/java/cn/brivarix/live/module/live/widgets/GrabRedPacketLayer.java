/*
 * Shows the red packet grab button, along with a message and a count of packets still waiting.
 * While grabbing is not yet allowed, the button shows a countdown. timeProgress starts a single
 * CountDownTimer that rewrites the button text every second. enableGrab(true) cancels that timer,
 * shows the grab label and only then attaches the click listener that calls
 * OnGrabRedPacketsListener. The RxBus subscription updates the waiting count, and detaching from
 * the window stops the timer and unregisters.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.util.ResUtils;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

public class GrabRedPacketLayer extends RelativeLayout {

	private TextView mTvMessage;
	private TextView mTvGrab;
	private TextView mTvNotifyLeft;

	private OnGrabRedPacketsListener mOnGrabRedPacketsListener;

	private boolean initRxBus;
	private boolean mGrabEnable;

	/**
	 * Wall-clock time at which the current countdown started. Each tick works out the seconds left
	 * from this value, not from millisUntilFinished. It goes back to 0 when the countdown stops.
	 */
	private long mTimeStart     =   0;
	private CountDownTimer mCountDownTimer;

	public GrabRedPacketLayer(Context context){
		super(context);
	}

	public GrabRedPacketLayer(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public GrabRedPacketLayer(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Formats a number of seconds as [h:]mm:ss, with the hour left unpadded and shown only when it
	 * is nonzero. For example, 75 becomes "01:15" and 3725 becomes "1:02:05".
	 */
	private String getTimeProgress(int second){
		int allSecond = second;
		int allMinute = allSecond / 60;

		int hour     = allMinute / 60;
		int allMinuteLeft = allMinute % 60;

		int secondLeft = allSecond % 60;

		return (hour > 0 ? hour + ":" : "")
					 + String.format("%02d", allMinuteLeft) + ":"
					 + String.format("%02d", secondLeft);
	}

	private void initListener(){
		mTvGrab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnGrabRedPacketsListener != null){
					mOnGrabRedPacketsListener.onGrabRedPackets();
				}
			}
		});
	}

	private void initViews(){
		mTvMessage   = (TextView) findViewById(R.id.tv_message);
		mTvGrab      = (TextView) findViewById(R.id.btn_grab);
		mTvNotifyLeft= (TextView) findViewById(R.id.tv_notify_left);
	}

	private void removeTimer(){
		if(mCountDownTimer != null){
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
	}

	private void setTimeProgress(int second){
		// Clamps the value at 0, so a late tick never shows a negative time.
		second = Math.max(second, 0);
		mTvGrab.setText(getTimeProgress(second));
	}

	public void enableGrab(boolean enable){
		mGrabEnable = enable;
		if(enable){
			// Stops any running countdown first, so that no later tick overwrites the grab label.
			stopRedpacket();
			mTvGrab.setText("抢");
			mTvGrab.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_64_w750));
			// The button only becomes clickable here. Before the first enableGrab(true), taps on
			// it do nothing.
			initListener();
		}
		else{
			/** 倒计时 */
			mTvGrab.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_40_w750));
		}
	}

	public boolean isGrabEnable(){
		return mGrabEnable;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(!initRxBus){
			RxBus.get().register(this);
			initRxBus = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the timer on detach, so it cannot keep ticking after the view is off screen.
		stopRedpacket();
		if(initRxBus){
			RxBus.get().unregister(this);
			initRxBus = false;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	public void setMessage(String msg){
		mTvMessage.setText(msg);
	}

	public void setOnGrabRedPacketsListener(OnGrabRedPacketsListener onGrabRedPacketsListener){
		this.mOnGrabRedPacketsListener = onGrabRedPacketsListener;
	}

	public void stopRedpacket(){
		mTimeStart      = 0;
		removeTimer();
	}

	public void timeProgress(final int second){
		// 当前不处于抢红包中
		if(mCountDownTimer == null && second > 0){
			mTimeStart = System.currentTimeMillis();
			mCountDownTimer = new CountDownTimer(second * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					long current = System.currentTimeMillis();
					long cost    = current - mTimeStart;
					// Elapsed time is rounded down to whole seconds. With second = 10 and 1200 ms
					// elapsed, seconds = 1, left = 9, and "00:09" is shown.
					int  seconds = (int)(cost / 1000);
					int  left    = second - seconds;
					setTimeProgress(left);
				}
				@Override
				public void onFinish() {
					// Shows "00:00" and then clears the timer, so that a new timeProgress call can
					// start again.
					setTimeProgress(0);
					stopRedpacket();
				}
			}.start();
		}
	}

	/**
	 * Receives Integer events posted on RxBus under this tag, and writes the count into a colored
	 * HTML sentence.
	 */
	@Subscribe(tags = @Tag("EVENT_RED_PACKETS_COUNT"))
	public void updateLeftPackets(Integer count){
		mTvNotifyLeft.setText(Html.fromHtml(String.format("<font color='#ffd49f'>还有</font>  <font color='#ffffff'>%d</font>  <font color='#ffd49f'>个红包等待拆开</font>", count)));
		mTvNotifyLeft.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public interface OnGrabRedPacketsListener{
		void onGrabRedPackets();
	}
}
