/*
 * Shows a centered toast with an optional icon, an optional title and a content line, then cancels
 * it after a caller-given time. One static timer is shared by all calls: each call cancels the
 * pending timer before starting its own, so a toast whose timer was cancelled closes only on the
 * toast's own long length.
 */
package cn.brivarix.live.module.chat.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.SupperImageLoader;


public class ChatTipToast {

    private static CountDownTimer countDownTimer;

    /**
     * @param context 上下文
     */
    public static void show(Context context, String url, String title, String content, long duration) {
        if (context == null) {
            return;
        }

        // The empty text toast only carries the custom view; getView may return null, and then the
        // caller's context inflates the layout.
        Toast mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        View toastView = mToast.getView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        View root = LayoutInflater.from(toastView != null ? toastView.getContext() : context).inflate(R.layout.brivarix_toast_chat_tip, null, false);
        TextView tvTitle = (TextView) root.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) root.findViewById(R.id.tv_content);
        ImageView ivIcon = (ImageView) root.findViewById(R.id.iv);
        if (TextUtils.isEmpty(url)) {
            ivIcon.setVisibility(View.GONE);
        } else {
            SupperImageLoader.with(context)
                    .imageView(ivIcon)
                    .url(url)
                    .width(R.dimen.brivarix_px_64_w750)
                    .load();
        }
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        // The header row is hidden only when both icon and title are absent.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(title)) {
            root.findViewById(R.id.ll_title).setVisibility(View.GONE);
        }
        tvContent.setText(content);
        mToast.setView(root);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
        // Interval equals duration, so onFinish cancels the toast once; with 2000 it closes about
        // two seconds after show, and zero or less cancels it at once.
        countDownTimer = new CountDownTimer(duration, duration) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mToast.cancel();
            }
        };
        countDownTimer.start();
    }

}
