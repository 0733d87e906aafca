/*
 * A full-size fan-group badge that inflates its label layout directly into itself in the
 * constructor. setGroupInfo picks one of four tier backgrounds for this frame and a matching label
 * colour, then writes the group name. The label reference is ready as soon as construction ends.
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

public class FanGroupInfoView extends FrameLayout {
    private TextView mTvFansBangvName = null;

    public FanGroupInfoView(@NonNull Context context) {
        this(context, null);
    }

    public void setGroupInfo(String level, String groupName) {
        // A null or unknown level skips styling and leaves the current background and colour in
        // place.
        if(level != null) {
            if ("zhizun".equals(level)) {
                setBackgroundResource(R.drawable.fans_3_m);
                mTvFansBangvName.setTextColor(Color.parseColor("#FFF094"));
            } else if ("gaoji".equals(level)) {
                setBackgroundResource(R.drawable.fans_2_m);
                mTvFansBangvName.setTextColor(Color.parseColor("#ffffff"));
            } else if ("putong".equals(level)) {
                setBackgroundResource(R.drawable.fans_1_m);
                mTvFansBangvName.setTextColor(Color.parseColor("#ffffff"));
            } else if ("wangzhe".equals(level)) {
                setBackgroundResource(R.drawable.fans_a_m);
                mTvFansBangvName.setTextColor(Color.parseColor("#FFF04B"));
            }
        }
        // Empty or null names are ignored, so the old text stays.
        if(!TextUtils.isEmpty(groupName)) {
            mTvFansBangvName.setText(groupName);
        }
    }

    public FanGroupInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FanGroupInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as the root attaches the inflated views here, which is what lets the next
        // findViewById find the label.
        View.inflate(context, R.layout.brivarix_fans_group_info, this);
        mTvFansBangvName = (TextView) this.findViewById(R.id.tv_fans_bang);
    }
}
