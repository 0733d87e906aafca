/*
 * A fan avatar whose frame background marks one of four tiers and whose circular inner image loads
 * from a URL. The constructor inflates the layout into this view and keeps the image reference, so
 * setHeaderInfo works right after construction.
 */
package cn.brivarix.live.module.fans;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class FansAvatarView extends FrameLayout {
    private CircleImageView mHeaderView = null;

    public FansAvatarView(@NonNull Context context) {
        this(context, null);
    }

    public void setHeaderInfo(String level, String url) {
        // A null or unmatched level leaves the previous frame background in place.
        if("zhizun".equals(level)) {
            setBackgroundResource(R.drawable.pic_fans_touxiang_3);
        } else if("gaoji".equals(level)) {
            setBackgroundResource(R.drawable.pic_fans_touxiang_2);
        } else if("putong".equals(level)) {
            setBackgroundResource(R.drawable.pic_fans_touxiang_1);
        } else if ("wangzhe".equals(level)) {
            setBackgroundResource(R.drawable.pic_fans_touxiang_a);
        }

        // An empty or null URL skips loading and keeps whatever image is already shown; no
        // placeholder drawable is passed on this path.
        if(!TextUtils.isEmpty(url)) {
            ImageLoader.get().loadImage(mHeaderView, url);
        }

    }

    public FansAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.brivarix_fans_avartar, this);
        mHeaderView = (CircleImageView) this.findViewById(R.id.civ_header_url);
    }
}
