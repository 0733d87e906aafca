/*
 * Hosts the video edit screen's comment box and next-step button in a FrameLayout that also
 * watches its own measured height. initLayer must run after the child views exist, because it
 * looks them up by id and caps the comment length. getInputContent and showBottom then act on
 * those lookups. Each measure pass compares the new height with the height kept from the previous
 * pass and reports any change to onReSize before normal measuring continues.
 */
package cn.brivarix.live.module.shortvideo.module.edit.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.text.NameLengthFilter;
import cn.brivarix.live.videopublish.R;

/**
 * 文件描述：视频编辑根容器
 *
 */
public class VideoEditRootLayer extends FrameLayout {

    private final int KEYBOARD_MIN_HEIGHT = 200;// 最小键盘高度，用来判断键盘是否弹起

    private EditText mVideoEtContent;
    private TextView mTvNextStep;

    /**
     * Size from the previous measure pass; both start at zero, so a first pass with a nonzero
     * height reports a change equal to that whole height.
     */
    private int oldWidth, oldHeight;

    private void onReSize(boolean isKeyBoardShow, int w, int h, int oldWidth, int oldHeight) {
    }


    public VideoEditRootLayer(@NonNull Context context) {
        super(context);
    }

    public VideoEditRootLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEditRootLayer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getInputContent() {
        // Returns null, not an empty string, when initLayer has not run yet.
        return mVideoEtContent != null ? mVideoEtContent.getText().toString() : null;
    }

    public void initLayer() {
        mVideoEtContent = findViewById(R.id.video_edit_et_comment);
        // The limit of 60 is handed to NameLengthFilter, and how characters are counted against it
        // is up to that class.
        mVideoEtContent.setFilters(new InputFilter[]{new NameLengthFilter(60)});
        mTvNextStep = findViewById(R.id.video_edit_tv_next_step);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newWidth = MeasureSpec.getSize(widthMeasureSpec);
        int newHeight = MeasureSpec.getSize(heightMeasureSpec);

        int diff = Math.abs(newHeight - oldHeight);
        if (diff > 0) {
            // For example, a height going from 1800 to 1750 gives diff 50, under the 200 limit, so
            // the flag passed is true; a change of 700 passes false.
            onReSize(diff < KEYBOARD_MIN_HEIGHT, newWidth, newHeight, oldWidth, oldHeight);
        }
        // The stored sizes are updated on every pass, so the next pass compares against this one
        // rather than the first.
        oldWidth = newWidth;
        oldHeight = newHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 显示底部输入栏
     */
    public void showBottom(boolean show) {
        ViewUtils.showOrGoneView(mVideoEtContent, show);
        ViewUtils.showOrGoneView(mTvNextStep, show);
    }

}
