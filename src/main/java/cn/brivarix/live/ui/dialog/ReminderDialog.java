/*
 * Static helpers that build and show small modal dialogs: a must-read notice before posting, a
 * push warning whose text is HTML, and a login error dialog that can hand off to a feedback
 * dialog. The first two inflate a custom layout into a plain AlertDialog that can't be cancelled,
 * so only its button closes it.
 */
package cn.brivarix.live.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import cn.brivarix.live.R;
import cn.brivarix.live.util.AppUtils;

public class ReminderDialog {

    static void showFeedback(Context ctx) {
        showFeedbackDialog(ctx);
    }

    public static void postMsgNeedKnow(Context ctx,Runnable runnable){
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view1 = inflater.inflate(R.layout.brivarix_dialog_post_msg_need_know,null);
        TextView sure = view1.findViewById(R.id.sure);
        final android.app.AlertDialog mAlertDialog = new android.app.AlertDialog.Builder(ctx).create();
        mAlertDialog.setCancelable(false);
        // show() comes before setContentView because an AlertDialog installs its own layout when
        // first created; content set earlier would be replaced.
        mAlertDialog.show();
        mAlertDialog.setContentView(view1);
        sure.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                // The caller's runnable runs only after the user confirms, once the dialog is
                // dismissed.
                runnable.run();
            }
        });
    }

    public static void postPushWarning(Context ctx, String message){

        Activity activity = AppUtils.getActivity(ctx);
        // No dialog is shown without a live activity, since a dialog window needs one that is not
        // finishing.
        if(activity ==null || activity.isFinishing()){
            //判断界面是否有效
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view1 = inflater.inflate(R.layout.brivarix_dialog_push_warning,null);
        AppCompatTextView sure = view1.findViewById(R.id.sure);
        AppCompatTextView content = view1.findViewById(R.id.content);

        if(!TextUtils.isEmpty(message)) {
            content.setText(Html.fromHtml(message));
        }else{
            // An empty or null message shows nothing at all.
            return;
        }

        final android.app.AlertDialog mAlertDialog = new android.app.AlertDialog.Builder(ctx).create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
        mAlertDialog.setContentView(view1);
        sure.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
    }

    private static void showFeedbackDialog(Context ctx) {
        LoginErrorFeedBackDialog mBrivarixFeedbackDialog = new LoginErrorFeedBackDialog(ctx);
        mBrivarixFeedbackDialog.show();
    }

public static void showloginErrorDialog(final Context mContext, String messgeErro){
        // A null context shows nothing. Choosing feedback closes the error dialog first, then
        // opens the feedback dialog with the same context.
        if(mContext!=null) {
            final LoginErrorDialog loginErrorDialog = new LoginErrorDialog(mContext,messgeErro);
            loginErrorDialog.setErrorMsg(messgeErro);
            loginErrorDialog.setFeefbackListener(new LoginErrorDialog.FeefbackListener() {
                @Override
                public void faceback() {
                    loginErrorDialog.dismiss();
                    ReminderDialog.showFeedback(mContext);
                }
            });
            if (!loginErrorDialog.isShowing()) {
                loginErrorDialog.show();
            }
        }
    }
}
