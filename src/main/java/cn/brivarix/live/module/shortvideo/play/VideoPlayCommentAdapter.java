/*
 * Binds comment rows for a RecyclerView. The holder fills in avatar, nickname and content, while
 * the adapter adds a relative time label and forwards row clicks to an optional listener.
 */
package cn.brivarix.live.module.shortvideo.play;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.brivarix.live.module.shortvideo.dynamic.bean.CommentItemResp;
import cn.brivarix.live.videoplay.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import lib.evvovo.core.adapter.BaseRecyclerAdapter;

public class VideoPlayCommentAdapter extends BaseRecyclerAdapter<CommentItemResp, VideoPlayCommentHolder> {

    private OnCommentItemClickListener mOnCommentItemClickListener;
    /**
     * One formatter is shared by all binds, and getNotifyTime rewrites its pattern several times
     * per call, so it must stay on a single thread.
     */
    private SimpleDateFormat mSimpleFormat = new SimpleDateFormat("yyyyMMdd");

    public VideoPlayCommentAdapter(Context context) {
        super(context);
    }


    /**
     * Days are compared as yyyyMMdd numbers. On the same day, an HHmm difference under 1 gives
     * "刚刚": 1005 vs 1005 gives 0, while 1005 vs 1006 shows HH:mm. The previous calendar day gives
     * "昨天". Any other value, including future times, shows the month and day.
     */
    private String getNotifyTime(long dateTime) {
        long now = System.currentTimeMillis();
        // The previous call may have left the HH:mm or MM月dd日 pattern, so the day pattern is
        // reapplied before every parse.
        mSimpleFormat.applyPattern("yyyyMMdd"); // 年月日
        long date = Long.valueOf(mSimpleFormat.format(dateTime));
        long today = Long.valueOf(mSimpleFormat.format(now));
        long dayDiff = today - date;
        // Yesterday comes from Calendar rather than today minus 1, because on the first of a month
        // the numeric subtraction gives a day of 00 that never matches.
        Calendar yesterdayCal = Calendar.getInstance();
        yesterdayCal.setTimeInMillis(now);
        yesterdayCal.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = Long.valueOf(mSimpleFormat.format(yesterdayCal.getTime()));
        if (dayDiff == 0) {
            mSimpleFormat.applyPattern("HHmm"); // 时分
            long time = Long.valueOf(mSimpleFormat.format(dateTime));
            long nowTime = Long.valueOf(mSimpleFormat.format(now));
            long minuteDiff = nowTime - time;
            if (minuteDiff < 1) {
                return "刚刚";
            }
            mSimpleFormat.applyPattern("HH:mm");
            return mSimpleFormat.format(dateTime);
        }
        if (date == yesterday) {
            return "昨天";
        }
        mSimpleFormat.applyPattern("MM月dd日");
        return mSimpleFormat.format(dateTime);
    }

    public void setOnCommentItemClickListener(OnCommentItemClickListener onCommentItemClickListener) {
        mOnCommentItemClickListener = onCommentItemClickListener;
    }

    @Override
    protected void onBindView(VideoPlayCommentHolder holder, int index) {
        holder.bindComment(getItem(index));
        String time = getNotifyTime(getItem(index).getCtime());
        holder.mTvTime.setText(time);
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCommentItemClickListener != null) {
                    mOnCommentItemClickListener.onCommentItemClick(getItem(index));
                }
            }
        });
    }

    @Override
    protected VideoPlayCommentHolder onCreateView(ViewGroup parent, int viewType) {
        View view = inflate(R.layout.activity_video_play_comment_item);
        return new VideoPlayCommentHolder(view);
    }

    public interface OnCommentItemClickListener {
        void onCommentItemClick(CommentItemResp item);
    }
}
