/*
 * The same tier badge as FanGroupInfoView, except that it never inflates a layout itself, so the
 * label must come from XML children. The constructors add nothing, and onFinishInflate looks the
 * label up once those children exist. The private setters skip the label while it is still null.
 * setGroupInfo maps four levels to a background and a colour, then sets the name.
 */
package cn.brivarix.live.module.fans;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;

public class FanGroupInfoViewCompat extends FrameLayout {
    private TextView mTvFansBangvName = null;

    public FanGroupInfoViewCompat(@NonNull Context context) {
        this(context, null);
    }

    private void setFansBangName(String groupName){
        // The label stays null until onFinishInflate finds it. A view built in code, or one
        // without a tv_fans_bang child, keeps it null, and these setters then do nothing.
        if(mTvFansBangvName != null) {
            mTvFansBangvName.setText(groupName);
        }
    }


    private void setFansBangNameColor(@ColorInt int color){
        if(mTvFansBangvName != null) {
            mTvFansBangvName.setTextColor(color);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are attached; a view created only through its constructors
        // never reaches this lookup.
        mTvFansBangvName = (TextView) this.findViewById(R.id.tv_fans_bang);
    }

    public void setGroupInfo(String level, String groupName) {
        if(level != null) {
            // The background still changes when the label is absent, because only the text colour
            // goes through the null-checked setter.
            if ("zhizun".equals(level)) {
                setBackgroundResource(R.drawable.fans_3_m);
                setFansBangNameColor(Color.parseColor("#FFF094"));
            } else if ("gaoji".equals(level)) {
                setBackgroundResource(R.drawable.fans_2_m);
                setFansBangNameColor(Color.parseColor("#ffffff"));
            } else if ("putong".equals(level)) {
                setBackgroundResource(R.drawable.fans_1_m);
                setFansBangNameColor(Color.parseColor("#ffffff"));
            } else if ("wangzhe".equals(level)) {
                setBackgroundResource(R.drawable.fans_a_m);
                setFansBangNameColor(Color.parseColor("#FFF04B"));
            }
        }
        if(!TextUtils.isEmpty(groupName)) {
            setFansBangName(groupName);
        }
    }

    public FanGroupInfoViewCompat(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FanGroupInfoViewCompat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
