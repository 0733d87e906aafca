/*
 * Share sheet offering a grid of share targets plus an optional copy-link entry. Flags set before
 * the dialog is created decide which optional targets stay; the others are removed from the layout
 * in initView, and the copy-link entry is removed when no link is set. Each tap forwards a numeric
 * target code to the OnShareListener and closes the sheet, with copy-link also copying to the
 * clipboard and the fly target requiring login first. As an ILifeCycle it dismisses itself in
 * onDestroy.
 */
package cn.brivarix.live.ui.dialog;

import lib.evvovo.share.R;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.sdk.core.LiveLoginCore;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.Utils;


public class ShareDialog extends BottomWithLandScreenDialog implements View.OnClickListener, ILifeCycle {

    private View mViewQQshare, mViewQzoneShare, mViewWechatShare, mViewWeiboShare, mViewFriendsShare, mViewCopyUrl, mViewXiaoAiShare, mDongtiShare, mImShare;

    private OnShareListener mOnShareListener;

    private String copyLink;

    private ViewGroup mViewNGrid;//九宫格的布局

    public static int SHARE_FLY = 130;

    /**
     * The three show flags are read only once, in initView, so their setters must be called before
     * the dialog is first shown; hidden targets are removed, not hidden, and can't come back.
     */
    private boolean showFly = false;//是否显示飞翔的分享

    private boolean showDongTi = false;//是否显示动态的分享

    private boolean showIm = false;//是否显示聊天的分享

    public ShareDialog(Context context) {
        super(context);
    }

    private void initListener() {
        mViewQQshare.setOnClickListener(this);
        mViewQzoneShare.setOnClickListener(this);
        mViewWechatShare.setOnClickListener(this);
        mViewFriendsShare.setOnClickListener(this);
        mViewWeiboShare.setOnClickListener(this);
        mViewCopyUrl.setOnClickListener(this);
        mViewXiaoAiShare.setOnClickListener(this);
        mDongtiShare.setOnClickListener(this);
        mImShare.setOnClickListener(this);
    }

    private void initView() {
        mViewQQshare = findViewById(R.id.view_qq_share);
        mViewQzoneShare = findViewById(R.id.view_qzone_share);
        mViewWechatShare = findViewById(R.id.view_wechat_share);
        mViewXiaoAiShare = findViewById(R.id.view_fly_share);
        mViewFriendsShare = findViewById(R.id.view_friends_share);
        mViewWeiboShare = findViewById(R.id.view_weibo_share);
        mViewCopyUrl = findViewById(R.id.view_copy_url);
        mDongtiShare=findViewById(R.id.view_dongti_share);
        mImShare=findViewById(R.id.view_im_share);

        mViewNGrid = findViewById(R.id.view_ngrid);

        if(!showFly){
            ViewGroup parent=(ViewGroup)mViewXiaoAiShare.getParent();
            parent.removeView(mViewXiaoAiShare);
        }
        if(!showDongTi){
            ViewGroup parent=(ViewGroup)mDongtiShare.getParent();
            parent.removeView(mDongtiShare);
        }
        if(!showIm){//如果不显示聊天的分享
            ViewGroup parent=(ViewGroup)mImShare.getParent();
            parent.removeView(mImShare);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_activity_share);
        initView();
        // refershView runs after initView so mViewCopyUrl is bound, and before initListener; a
        // link set earlier is applied here.
        refershView();
        initListener();
    }

    private void refershView() {
        // Before onCreate the view is still null and this does nothing; the stored link is then
        // applied when the dialog is created.
        if (mViewCopyUrl != null) {
            if (StringUtils.isNotEmpty(copyLink)) {
                mViewCopyUrl.setVisibility(View.VISIBLE);
            } else {
                // Without a link the entry is both hidden and removed from the grid; a link set
                // afterwards will not bring it back, since this path only changes the visibility
                // of the detached view.
                mViewCopyUrl.setVisibility(View.GONE);
                mViewNGrid.removeView(mViewCopyUrl);
            }
        }
    }

    public void setCopyLink(String copyLink) {
        this.copyLink = copyLink;
        refershView();
    }

    public String getCopyLink() {
        return copyLink;
    }

    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_dialog_Right_white_lt_lb_cor25;
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25;
    }

    public void setOnShareListener(OnShareListener listener) {
        this.mOnShareListener = listener;
    }

    public void setShowFly(boolean showFly){
        this.showFly=showFly;
    }

    public void setShowDongTi(boolean showDongTi){
        this.showDongTi=showDongTi;
    }

    public void setShowIm(boolean showIm){
        this.showIm = showIm;
    }

    @Override
    public void onClick(View v) {
        // Codes sent: view_qq_share 0, view_wechat_share 1, view_weibo_share 2, view_qzone_share
        // 3, view_friends_share 4, copy link 5, fly 6, dongti 7, im 8. With no listener set no
        // code is sent and even copy-link copies nothing, but the sheet still closes.
        if (mOnShareListener != null) {
            if (v.getId() == R.id.view_qq_share) {
                mOnShareListener.onShare(0); //QQ分享
            } else if (v.getId() == R.id.view_qzone_share) {
                mOnShareListener.onShare(3);//QQ空间
            } else if (v.getId() == R.id.view_wechat_share) {
                mOnShareListener.onShare(1);//微信好友
            } else if (v.getId() == R.id.view_friends_share) {
                mOnShareListener.onShare(4);//朋友圈
            } else if (v.getId() == R.id.view_weibo_share) {
                mOnShareListener.onShare(2);//微博
            } else if (v.getId() == R.id.view_copy_url) {
                // copyLink is copied as stored; the entry is only shown when it was non-empty at
                // refresh time.
                Utils.copyToClipBoard(copyLink);
                ToastUtils.showShort(mContext,"复制成功");
                mOnShareListener.onShare(5);//复制链接
            } else if (v.getId() == R.id.view_dongti_share) {
                mOnShareListener.onShare(7);//动态
            } else if (v.getId() == R.id.view_fly_share) {
                // A user not logged in is sent to the login page instead and no code is sent; the
                // sheet still dismisses below.
                if(LocalUser.isYuntuLogin()){
                    if(mOnShareListener!=null){
                        mOnShareListener.onShare(6);
                    }
                }else{
                    LiveLoginCore.startLoginPage(mContext);
                }
            } else if (v.getId() == R.id.view_im_share) {
                mOnShareListener.onShare(8);
            }
        }
        dismiss();
    }

    public interface OnShareListener {
        /**
         * @param type 0: QQ , 3 ：Qzone , 1 ：微信好友，4 ： 微信朋友圈， 2 ： 新浪微博
         */
        void onShare(int type);
    }

    /**
     * Lifecycle destroy only dismisses the sheet; listener and link are kept.
     */
    @Override
    public void onDestroy() {
        this.dismiss();
    }
}
