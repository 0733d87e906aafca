/*
 * Activity that shares a ShareInfo to Weibo. getStartIntent packs the info into a bundle, and
 * onCreate registers the Weibo SDK and loads the cover image. The loaded or default bitmap is then
 * sent as a multi-message. A URL turns the share into a web page card with a thumbnail; without
 * one, the bitmap goes as a plain image. The activity finishes when the SDK reports completion,
 * cancel or error, or when it resumes a second time.
 */
package cn.brivarix.live.share.impl;

import lib.evvovo.common.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.imageloader.ImageLoadCallback;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.img.BitmapUtil;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.UUID;


public class WeiboShareActivity extends SuperActivity implements WbShareCallback {
    private IWBAPI mWBAPI;
    /**
     * Passed to compressImageByte as the limit for the web page card thumbnail.
     */
    public static final int THUMB_LIMIT = 32768;
    /**
     * True until the first onResume, after which any resume ends the activity.
     */
    private boolean first = true;


    /**
     * Image data comes from the bitmap. The path is decoded only when no bitmap is given.
     */
    private ImageObject getImageObj(Bitmap bitmap, String path) {
        ImageObject imageObject = new ImageObject();
        if (bitmap != null) {
            imageObject.setImageData(bitmap);
        } else if (!TextUtils.isEmpty(path)) {
            Bitmap image = BitmapFactory.decodeFile(path);
            imageObject.setImageData(image);
        }

        return imageObject;
    }

    /**
     * The info travels inside a nested bundle under "bundle", which is the key onCreate reads
     * back.
     */
    public static Intent getStartIntent(Context context, ShareInfo shareInfo) {
        Intent intent = new Intent(context, WeiboShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("shareInfo", shareInfo);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    private WebpageObject getWebpageObj(String title, String desc, String actionUrl, Bitmap bitmap) {
        WebpageObject webObj = new WebpageObject();
        // A random UUID gives each shared card its own identifier.
        webObj.identify = UUID.randomUUID().toString();
        webObj.title = title;
        webObj.description = desc;
        if (bitmap != null) {
            // The bitmap is scaled through zoomImage with 192 by 192 before it is compressed.
            Bitmap destBitmap = BitmapUtil.zoomImage(bitmap, 192.0, 192.0);
            webObj.thumbData = BitmapUtil.compressImageByte(destBitmap, THUMB_LIMIT);
        }
        webObj.actionUrl = actionUrl;
        webObj.defaultText = title;
        return webObj;
    }

    private void initShareBitmap(final ShareInfo shareInfo) {
        // With no cover URL the default avatar is sent at once, without loading any image.
        if (TextUtils.isEmpty(shareInfo.cover)) {
            Bitmap defaultHead = BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.brivarix_icon_default_avatar);
            shareToWebo(shareInfo, defaultHead);
            return;
        }

        // Both callbacks lead to a share: success uses the loaded bitmap and failure uses the
        // default avatar.
        ImageLoader.get().loadImage(shareInfo.cover, R.dimen.brivarix_px_120_w750, R.dimen.brivarix_px_120_w750, new ImageLoadCallback() {
            @Override
            public void onFailure() {
                dismissProgressDialog();

                Bitmap defaultHead = BitmapFactory.decodeResource(
                        getResources(), R.drawable.brivarix_icon_default_avatar);

                shareToWebo(shareInfo, defaultHead);
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                dismissProgressDialog();
                shareToWebo(shareInfo, bitmap);
            }
        });
    }

    public void shareToWebo(ShareInfo shareInfo, Bitmap bitmap) {
        sendWeiboReq(shareInfo, bitmap);
    }

    private void sendWeiboReq(ShareInfo shareInfo, Bitmap bitmap) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // An empty title means no text object is set, though the web card below still takes the
        // title as it is.
        if (!TextUtils.isEmpty(shareInfo.title)) {
            TextObject textObject = new TextObject();
            textObject.text = shareInfo.title;
            weiboMessage.textObject = textObject;
        }
        // A URL takes priority: the bitmap becomes the card thumbnail and no image object is set.
        // With neither a URL nor a bitmap, only the text, if any, is sent.
        if (!TextUtils.isEmpty(shareInfo.url)) {
            weiboMessage.mediaObject = getWebpageObj(shareInfo.title, shareInfo.summary, shareInfo.url, bitmap);
        } else if (bitmap != null) {
            // The bitmap is non-null here, so getImageObj uses it and ignores the cover path.
            weiboMessage.imageObject = getImageObj(bitmap, shareInfo.cover);
        }

        mWBAPI.shareMessage(this, weiboMessage, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the returned intent to the SDK with this activity as callback, so the result
        // arrives in onComplete, onCancel or onError.
        if (mWBAPI != null) {
            mWBAPI.doResultIntent(data, this);
        }
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onComplete() {finish();}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_activity_weibo_share);

        Intent intent = getIntent();
        // The share data is read from the nested bundle written by getStartIntent.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            final ShareInfo shareInfo = (ShareInfo) bundle.getSerializable("shareInfo");

            // mWBAPI is null on a fresh instance, so registration and the share run once per
            // creation.
            if (mWBAPI == null) {
                AuthInfo authInfo = new AuthInfo(LiveCore.getContext(), "YOUR_WEIBO_APP_KEY",
                        "https://api.weibo.com/oauth2/default.html",
                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                mWBAPI = WBAPIFactory.createWBAPI(this);
                mWBAPI.registerApp(this, authInfo, new SdkListener() {
                    @Override
                    public void onInitSuccess() {

                    }

                    @Override
                    public void onInitFailure(Exception e) {
                    }
                });
                // The share starts right after registerApp is called; the SDK listener's callbacks
                // are empty.
                initShareBitmap(shareInfo);

            }
        } else if (!isFinishing()) {
            finish();
        }

    }

    @Override
    public void onError(UiError uiError) {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate. A later one comes when the user returns from the
        // Weibo screen, and it closes the activity if no callback has already done so.
        if (!first) {
            if (!isFinishing()) {
                finish();
            }
        }
        if (first) {
            first = false;
        }
    }

}
