/*
 * Shows the list of public messages under a title bar, with a clear action that can be used once.
 * getInstance packs the session info and an unread count into an Intent. onCreate sets up the
 * title bar and the clear button, then puts a P2PPubMsgListFragment built from the session info
 * into fl_container. Clearing goes through a confirm dialog. Once confirmed, it posts a clean
 * event on RxBus and sets hasClean so the button stops reacting.
 */
package cn.brivarix.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.resp.RecentContactAndSessionInfo;
import cn.brivarix.live.fragment.P2PPubMsgListFragment;
import cn.brivarix.live.ui.dialog.MAlertDialog;

import com.hwangjr.rxbus.RxBus;

public class PubMessageActivity extends BaseTitleActivity {

    /**
     * Becomes true only when the user confirms the clear dialog and is never reset, so clearing
     * works once per activity instance.
     */
    private boolean hasClean;

    public static Intent getInstance(Context context, RecentContactAndSessionInfo info, int unRead) {
        Intent intent = new Intent(context, PubMessageActivity.class);
        intent.putExtra("PUB_MESSAGE_OBJECT", info);
        intent.putExtra("PUB_MESSAGE_OBJECT_UNREAD_COUNT", unRead);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getString(R.string.brivarix_message_dynamic_message);

        setMainContent(R.layout.brivarix_activity_mine);
        setMainTitle(title);

        //清空全部消息
        setMainBaseSave(getString(R.string.brivarix_message_clear2));
        setMainBaseSaveTextColor(getResources().getColor(R.color.brivarix_484444));
        setMainBaseSaveClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a confirmed clear, taps on the button are ignored and no dialog opens.
                if (!hasClean) {
                    cleanPubMsg();
                }
            }
        });

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // 请求用户动态
        P2PPubMsgListFragment fragment = P2PPubMsgListFragment.newInstance(getIntent().getSerializableExtra("PUB_MESSAGE_OBJECT"));
        fragmentTransaction.replace(R.id.fl_container, fragment);
        // The commit goes ahead even if the state was already saved, but this transaction may then
        // be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * 请求清空动态消息
     */
    private void cleanPubMsg() {
        final MAlertDialog dialog = new MAlertDialog(mContext);
        dialog.setMessage(getString(R.string.brivarix_message_clean_all_msg));
        dialog.setPositiveButton(getString(lib.evvovo.common.R.string.brivarix_confirm_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The event is posted only from the positive button. The negative button has a
                // null listener, so cancelling just closes the dialog and leaves hasClean false.
                RxBus.get().post("EVENT_CLEAN_PUB_MESSAGE", new Object());
                // Greys out the clear button to show that it is now inactive.
                setMainBaseSaveTextColor(getResources().getColor(R.color.brivarix_text_userinfo_dialog_gray));
                hasClean = true;
            }
        });
        dialog.setNegativeButton(getString(lib.evvovo.common.R.string.brivarix_cancel_text), null);
        dialog.show();
    }
}
