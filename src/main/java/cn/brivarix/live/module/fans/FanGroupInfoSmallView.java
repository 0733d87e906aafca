/*
 * A compact fan-group badge that inflates its own layout as a fixed-size child and recolours it by
 * tier. The three-argument constructor builds the child, sizes it from two dimension resources and
 * finds the name label, so setGroupInfo can be called at any time after construction. setGroupInfo
 * maps four level strings to a background drawable and a label colour, then sets the name text.
 */
package cn.brivarix.live.module.fans;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.util.DensityUtil;

public class FanGroupInfoSmallView extends FrameLayout {
    private TextView mTvFansBangName = null;
    private View mRootView = null;

    public FanGroupInfoSmallView(@NonNull Context context) {
        this(context, null);
    }

    public void setGroupInfo(String level, String groupName) {
        // Levels are matched exactly; null or any other string leaves the current background and
        // colour unchanged.
        if("zhizun".equals(level)) {
            mRootView.setBackgroundResource(R.drawable.fans_3_s);
            mTvFansBangName.setTextColor(Color.parseColor("#fff094"));
        } else if("gaoji".equals(level)) {
            mRootView.setBackgroundResource(R.drawable.fans_2_s);
            mTvFansBangName.setTextColor(Color.parseColor("#ffffff"));
        } else if("putong".equals(level)) {
            mRootView.setBackgroundResource(R.drawable.fans_1_s);
            mTvFansBangName.setTextColor(Color.parseColor("#ffffff"));
        } else if("wangzhe".equals(level)) {
            mRootView.setBackgroundResource(R.drawable.fans_a_s);
            mTvFansBangName.setTextColor(Color.parseColor("#FFF04B"));
    }

        // A null or empty name keeps the previous label text rather than clearing it.
        if(!TextUtils.isEmpty(groupName)) {
            mTvFansBangName.setText(groupName);
        }
    }

    public FanGroupInfoSmallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FanGroupInfoSmallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with a null parent and then setting explicit LayoutParams gives the child a
        // fixed width and height instead of matching this frame. The tier background goes on that
        // child, not on this view.
        mRootView = View.inflate(context, R.layout.brivarix_small_fans_group_info, null);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_102_w750), DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_32_w750));
        mRootView.setLayoutParams(layoutParams);
        addView(mRootView);
        mTvFansBangName = (TextView) this.findViewById(R.id.tv_small_group_fans_bang);
    }
}
