/*
 * A tiered avatar frame like FansAvatarView, except that it does not inflate its own layout; the
 * circular image must arrive as an XML child, found in onFinishInflate. setHeaderInfo sets the
 * tier background and loads the URL with a default avatar drawable.
 */
package cn.brivarix.live.module.fans;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class FansAvatarViewCompat extends FrameLayout {
    private CircleImageView mHeaderView = null;

    public FansAvatarViewCompat(@NonNull Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Stays null when the view is built in code or has no civ_header_url child.
        mHeaderView = (CircleImageView) this.findViewById(R.id.civ_header_url);
    }

    public void setHeaderInfo(String level, String url) {
        if("zhizun".equals(level)) {
            setBackgroundResource(R.drawable.pic_fans_touxiang_3);
        } else if("gaoji".equals(level)) {
            setBackgroundResource(R.drawable.pic_fans_touxiang_2);
        } else if("putong".equals(level)) {
            setBackgroundResource(R.drawable.pic_fans_touxiang_1);
        } else if ("wangzhe".equals(level)) {
            setBackgroundResource(R.drawable.pic_fans_touxiang_a);
        }

        // The null check lets the tier background apply even when no image child exists. Loading
        // is skipped in that case, and also when the URL is empty.
        if(mHeaderView != null && !TextUtils.isEmpty(url)) {
            ImageLoader.get().loadImage(mHeaderView, url, lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
        }

    }

    public FansAvatarViewCompat(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansAvatarViewCompat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
