/*
 * Gives activities a LiveShare helper for sharing content. The helper is created in onCreate and
 * tagged with a share source picked from the concrete activity class. The public share methods
 * either pass a ready ShareInfo straight to the helper or ask it to fetch the share info by uid
 * and id. shareScreenShot builds its own ShareInfo. Activity results go to the helper and then to
 * LiveLogin, so both see every result.
 */
package cn.brivarix.live.activity.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.brivarix.live.activity.DynamicDetailv17Activity;
import cn.brivarix.live.activity.PushExitActivity;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.util.LiveShare;
import cn.brivarix.live.util.StringUtils;

@Deprecated
public abstract class AbsShareActivity extends SuperActivity {

    private LiveShare shareUtils;

    /**
     * Checks the runtime class in order and the first match wins. MainActivity and
     * UserPageActivity both map to center, and any class not listed gets other.
     */
    private void initShareFrom() {
        if (this instanceof MainActivity) {
            setShareFrom("center");
        } else if (this instanceof UserPageActivity) {
            setShareFrom("center");
        } else if (this instanceof WebActivity) {
            setShareFrom("h5");
        } else if (this instanceof PushExitActivity) {
            setShareFrom("anchorend");
        } else if (this instanceof DynamicDetailv17Activity) {
            // 动态详情转发
            setShareFrom("post");
        } else {
            setShareFrom("other");
        }
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on onCreate having run, since shareUtils is only assigned there.
        shareUtils.onActivityResult(requestCode, resultCode, data);
        LiveLogin.callActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before initShareFrom, which writes the source through it.
        shareUtils = new LiveShare(this);
        initShareFrom();
    }

    /**
     * 设置分享来源
     *
     * @param value 分享来源
     */
    public void setShareFrom(String value) {
        shareUtils.setShareFrom(value);
    }
    /**
     * 分享
     *
     * @param type   分享平台
     * @param share  分享内容
     * @param callId 扩展字段
     */
    public void share(int type, ShareInfo share, long callId) {
        shareUtils.share(type, share, callId);
    }

    /**
     * 根据平台类型shareType获取分享信息并分享
     *
     * @param shareType 分享平台
     * @param uid       uid
     * @param shareId   分享ID
     */
    public void share(int shareType, int uid, long shareId) {
        shareUtils.getShareInfo(shareType, uid, shareId);
    }

    /**
     * 截屏分享
     *
     * @param gif       是否带gif
     * @param shareType 分享类型
     * @param iconURL   gif地址
     * @param gifUrl    封面
     * @param shareId   扩展字段
     */
    protected void shareScreenShot(boolean gif, int shareType, String iconURL, String gifUrl, long shareId) {
        // Writes screen into the shared helper. The value stays for later shares from this
        // activity until setShareFrom is called again.
        setShareFrom("screen");
        ShareInfo share = new ShareInfo();
        // The animated form is used only when gif is true, shareType is 0 or 1, and iconURL is
        // non-empty. In that case contentType 2 carries iconURL as gifPath and gifUrl as cover.
        // Every other case gives contentType 1 with gifUrl as cover; for example, gif true with
        // shareType 2 still gives contentType 1.
        if (gif && (shareType == 0
                || shareType == 1)) {
            if(StringUtils.isNotEmpty(iconURL)){
                share.contentType = 2;
                share.gifPath = iconURL;
                share.cover = gifUrl;
            }else {
                share.contentType = 1;
                share.cover = gifUrl;
            }

        } else {
            share.contentType = 1;
            share.cover = gifUrl;
        }
        share.imType = 101;
        shareUtils.share(shareType, share, shareId);
    }

}
