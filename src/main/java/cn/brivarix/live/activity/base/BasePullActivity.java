/*
 * Builds a list screen on top of the titled base. onCreate adds the pull layout below the title
 * bar, then binds its recycler view, notice text and empty-state views. The recycler view gets a
 * linear layout manager and, unless a subclass opts out, a horizontal divider. showListNoData
 * picks an image and text for an empty-state type, and some types also center the empty block on a
 * white background.
 */
package cn.brivarix.live.activity.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.divider.DividerItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DividerUtils;

/**
 * Base：List
 */

public class BasePullActivity extends BaseTitleActivity {

    protected AutoRecyclerView mPullView;
    protected TextView mNotify;


    public LinearLayout listNoDataLayout;
    public AppCompatImageView listNoDataImg;
    public AppCompatTextView listNoDataText;

    private RelativeLayout base_pull_layout;


    /**
     * Runs after brivarix_base_pull_layout is added. Every view looked up here is then used
     * without a null check.
     */
    private void initView() {
        mNotify = (TextView) findViewById(R.id.base_notify);
        mPullView = (AutoRecyclerView) findViewById(R.id.base_pullview);
        mPullView.setLayoutManager(new NpaLinearLayoutManager(mContext));
        // Called during onCreate, so an override must not depend on fields a subclass sets after
        // super.onCreate.
        if (addDefaultItemDecoration()) {
            mPullView.addItemDecoration(new DividerItemDecoration(DividerUtils.getHorizontalLine()));
        }
        listNoDataLayout= (LinearLayout) findViewById(R.id.list_no_data_layout);
        listNoDataImg = (AppCompatImageView) findViewById(R.id.list_no_data_img);
        listNoDataText= (AppCompatTextView) findViewById(R.id.list_no_data_text);
        base_pull_layout = (RelativeLayout) findViewById(R.id.base_pull_layout);
    }


    /**
     * 新增默认的分割线，需要改变样式的子类可以重写
     */
    protected boolean addDefaultItemDecoration() {
        return true;
    }

    /**
     * Only hides the block. The image, text and any centering set by showListNoData remain for the
     * next show.
     */
    public void hideListNoData() {
        listNoDataLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content goes into the root after the title bar that super.onCreate already added. It
        // must come before initView, which looks up views inside it.
        setMainContent(R.layout.brivarix_base_pull_layout);
        initView();
    }

    protected void setNullNotify(int resId) {
        setNullNotify(getString(resId));
    }

    /**
     * A null or empty string hides the notice instead of showing blank text.
     */
    protected void setNullNotify(String str) {
        if (TextUtils.isEmpty(str)) {
            mNotify.setVisibility(View.GONE);
        } else {
            mNotify.setVisibility(View.VISIBLE);
            mNotify.setText(str);
        }
    }

    /**
     * Types 0 and 1 show the same image and text. Types 6, 7 and 9 make the text invisible (it
     * still takes space) and center the block. Type 8 shows the network image without centering.
     * Any other type only makes the block and text visible, keeping whatever image and text were
     * set before.
     */
    public void showListNoData(int type) {
        listNoDataLayout.setVisibility(View.VISIBLE);
        listNoDataText.setVisibility(View.VISIBLE);
        switch (type) {
            case 0:
                listNoDataImg.setImageResource(R.drawable.blank_pic_user_friend_m);
                listNoDataText.setText(getString(R.string.home_tab_dynamic_no_attention));
                break;
            case 1:
                listNoDataImg.setImageResource(R.drawable.blank_pic_user_friend_m);
                listNoDataText.setText(getString(R.string.home_tab_dynamic_no_attention));
                break;
            case 6:
                listNoDataImg.setImageResource(R.drawable.blank_pic_user_friend_m);
                listNoDataText.setVisibility(View.INVISIBLE);
                changePositionAndBack();
                break;
            case 7:
                listNoDataImg.setImageResource(R.drawable.blank_pic_user_friend_m);
                listNoDataText.setVisibility(View.INVISIBLE);
                changePositionAndBack();
                break;
            case 9:
                listNoDataImg.setImageResource(R.drawable.brivarix_blank_pic_network);
                listNoDataText.setVisibility(View.INVISIBLE);
                changePositionAndBack();
                break;
            case 8:
                listNoDataImg.setImageResource(R.drawable.brivarix_blank_pic_network);
                listNoDataText.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }



    /**
     * The rule and background are never removed, so later calls for types 0, 1 or 8 keep the
     * centered layout. The cast needs the empty block's parent to be a RelativeLayout.
     */
    private void changePositionAndBack() {
        base_pull_layout.setBackgroundColor(getResources().getColor(R.color.brivarix_white));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listNoDataLayout
                .getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        listNoDataLayout.setLayoutParams(layoutParams);
    }

}
