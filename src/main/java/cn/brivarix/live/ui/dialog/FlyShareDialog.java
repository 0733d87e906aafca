/*
 * Confirmation dialog showing a head image, a nickname and a server-configured message. The
 * setters only store values. The views exist after onCreate, which loads the stored values and
 * attaches the confirm listener. Values or a listener set after that need showInfo or
 * setMakeSureListener to reach the views, and both return early while the views are not yet
 * created.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.resp.FlyMebResp;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.ui.dialog.base.BaseDialog;

public class FlyShareDialog extends BaseDialog {

    private TextView mBtnSure;
    private TextView mTextNickName;
    private TextView mTextContent;
    private ImageView mImageHead;
    private ImageView mImageClose;
    /**
     * Empty-string defaults keep loadInfo from passing null to setText or String.replace when a
     * setter was never called.
     */
    private String name = "";
    private String headUrl = "";
    private String infoName = "";
    private View.OnClickListener listener;
    private int type;
    private FlyMebResp data;

    @Override
    public int landWindowWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public FlyShareDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_fly_share_layout);

        initView();
    }

    private void initView() {
        mBtnSure = (TextView) findViewById(R.id.make_sure_btn_id);
        mTextNickName = (TextView) findViewById(R.id.make_sure_nickname);
        mTextContent = (TextView) findViewById(R.id.make_sure_content_id);
        mImageHead = (ImageView) findViewById(R.id.make_sure_head_id);
        mImageClose = (ImageView) findViewById(R.id.make_sure_img_close_id);
        // The close icon only dismisses; it never calls the confirm listener.
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        loadInfo();
        setListener();
    }

    private void loadInfo() {
        ImageLoader.get().loadImage(mImageHead, headUrl ,lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
        String msg = ConfigFromServer.get().flysharemsg;
        // Every "####" in the configured message is replaced by infoName. For example, "####
        // invites you" with infoName "Tom" becomes "Tom invites you".
        msg = msg.replace("####", infoName);
        mTextContent.setText(msg);
        mTextNickName.setText(name);
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setInfoName(String button) {
        this.infoName = button;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMakeSureListener(View.OnClickListener listener) {
        this.listener = listener;
        // Before onCreate the button is null, so the listener is only stored here and attached
        // later by initView.
        if (mBtnSure == null) {
            return;
        }
        setListener();
    }

    private void setListener() {
        mBtnSure.setOnClickListener(listener);
    }

    /**
     * Refreshes the head, message and nickname after setters are called on a created dialog; it is
     * a no-op before onCreate.
     */
    public void showInfo() {
        if (mBtnSure == null) {
            return;
        }
        loadInfo();
    }
}
