/*
 * A bottom dialog that fills the screen, where the user types a comment on a video or a reply to a
 * comment. The send button passes non-empty text to OnCommentListener: onReplyCommit when type is
 * 1, otherwise onCommentCommit. VideoPlayCommentLayer reports dismissal, which hides the keyboard,
 * and hide, which closes the dialog. Callers set the listener, type and hint on the object, and
 * views exist only after onCreate runs on first show.
 */
package cn.brivarix.live.module.shortvideo.play;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.shortvideo.play.widgets.VideoPlayCommentLayer;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.text.NameLengthFilter;
import cn.brivarix.live.videoplay.R;

import lib.evvovo.common.dialog.AbsBaseDialog;

public class VideoPlayCommentDialog extends AbsBaseDialog implements ILifeCycle, VideoPlayCommentLayer.OnCommentShowListener {

    private EditText mEtComment;
    private VideoPlayCommentLayer mCommentLayer;
    private String mHintInput;

    /**
     * The hint is stored after the theme constructor runs and is read later in initViews, when the
     * dialog is first created.
     */
    public VideoPlayCommentDialog(Context context, String hintInput) {
        this(context, lib.evvovo.common.R.style.brivarix_DialogStyleBottom_comment);
        mHintInput = hintInput;
    }

    public VideoPlayCommentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void initViews() {
        mCommentLayer = (VideoPlayCommentLayer) findViewById(R.id.dialog_video_play_comment_layer);
        mEtComment = (EditText) findViewById(R.id.dialog_video_play_et_comment);
        mEtComment.setHint(mHintInput);
        // Input length is limited through NameLengthFilter with a value of 100.
        InputFilter[] filters = {new NameLengthFilter(100)};
        mEtComment.setFilters(filters);
        mCommentLayer.setOnCommentShowListener(this);
        // Together with SOFT_INPUT_STATE_VISIBLE, focusing the field opens the keyboard as the
        // dialog appears.
        mEtComment.requestFocus();
        findViewById(R.id.dialog_video_play_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentText = mEtComment.getText().toString();
                if (TextUtils.isEmpty(commentText)) {
                    ToastUtils.showShort("评论内容不能为空");
                    return;
                }
                // Without a listener the text is neither sent nor cleared.
                if (mOnCommentListener != null) {
                    // 评论，或者回复评论。
                    // type等于1时表示是回复评论
                    // 其他值表示评论
                    if(type == 1) {
                        mOnCommentListener.onReplyCommit(commentText);
                    } else {
                        mOnCommentListener.onCommentCommit(commentText);
                    }
                    // The field is cleared only after handing off, so the same text is not sent
                    // twice.
                    mEtComment.setText(null);
                }
            }
        });
    }

    @Override
    protected int obtainContentRes() {
        return R.layout.dialog_video_play_bottom_coment;
    }

    @Override
    protected int obtainGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int obtainWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int obtainHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Hides the keyboard only when the window has a decor view attached to a window token.
     */
    @Override
    public void onCommentDismiss() {
        View view = getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onCommentHide() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, keeping the input row above
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        initViews();
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDestroy() {
        dismiss();
    }

    public interface OnCommentListener {
        void onCommentCommit(String comment);
        void onReplyCommit(String comment);
    }

    private OnCommentListener mOnCommentListener;

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        mOnCommentListener = onCommentListener;
    }

    // 表示是回复评论还是评论视频
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Before the dialog's first onCreate the field is null and the new hint is dropped, so an
     * early hint must come through the constructor.
     */
    public void updateHint(String hint) {
        if(mEtComment!=null) {
            mEtComment.setHint(hint);
        }
    }
}
