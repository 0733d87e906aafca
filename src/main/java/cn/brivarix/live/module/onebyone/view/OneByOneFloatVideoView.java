/*
 * A FloatingMagnetView subclass that inflates a layout with a TextureView and a head image under a
 * shader view. Callers fetch the TextureView through getVideoView to render video into, and can
 * swap it for the avatar with showHead.
 */
package cn.brivarix.live.module.onebyone.view;

import android.content.Context;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.ui.widget.floatingview.FloatingMagnetView;
import cn.brivarix.live.util.ViewUtils;

public class OneByOneFloatVideoView extends FloatingMagnetView {

    private ImageView mImageView;
    private TextureView mTextureView;
    private View mImageViewShader;

    public OneByOneFloatVideoView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.brivarix_view_onebyone_float_video, this);
        mTextureView = findViewById(R.id.video_min_view);
        mImageView = findViewById(R.id.iv_head);
        mImageViewShader = findViewById(R.id.iv_float_head_shader);
    }

    public ImageView getHeadView() {
        return mImageView;
    }

    public View getShaderView() {
        return mImageViewShader;
    }

    public TextureView getVideoView() {
        return mTextureView;
    }

    public void setHead(Context context, String url) {
        // The avatar is loaded blurred, sized by a width dimension resource, and shows a default
        // avatar drawable as placeholder until the url resolves.
        SupperImageLoader.with(context).imageView(mImageView).blur().url(url).width(lib.evvovo.common.R.dimen.brivarix_px_250_w750).placeholder(lib.evvovo.common.R.drawable.brivarix_bg_default_avatar).load();
    }

    public void showHead(boolean show) {
        // The head image and its shader are toggled together, so the overlay stays paired with the
        // avatar it covers.
        if (show) {
            ViewUtils.showViews(mImageView, mImageViewShader);
        } else {
            ViewUtils.hideViews(mImageView, mImageViewShader);
        }
    }

}
