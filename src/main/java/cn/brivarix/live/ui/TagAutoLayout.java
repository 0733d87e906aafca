/*
 * A tag picker made of an info line above an AutoLayout. setTags builds one fixed-width
 * TagSelectTextView per tag, preselects the ones marked owned, and reports their positions. A
 * selection limit, when set, is forwarded to the AutoLayout and appended to the info text. The
 * info text and limit can be set in either order, since both setters rebuild the text through
 * updateInfo.
 */
package cn.brivarix.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.resp.AllTagResponse;
import cn.brivarix.live.util.StringUtils;

import java.util.List;

/**
 * 标签 自动换行布局
 * 包含 信息提不类型 -- Item项目 -- 支持 单选 多选
 */

public class TagAutoLayout extends LinearLayout {

    private TextView mTvInfo;
    private AutoLayout mAutolayout;
    /**
     * Field initializers run after the superclass constructor, so getResources is available here.
     * Each tag is 70dp wide with 6dp of top and bottom padding.
     */
    float pxValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
    int paddingValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());


    /**
     * Passed to setTextSize(float), which treats the value as sp.
     */
    float spValue = 12f;
    //详情提示
    private String info = "";
    //限制 选择
    private int limit = -1;

    public TagAutoLayout(Context context) {
        this(context, null);
    }

    public TagAutoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagAutoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.brivarix_tag_autolayout, this);

        mTvInfo = view.findViewById(R.id.tv_info);

        mAutolayout = view.findViewById(R.id.autolayout_id);
        setBackgroundResource(R.color.brivarix_white);
    }


    private void updateInfo() {
        // With info "Hobbies" and limit 3, the text becomes "Hobbies（最多可选3个）". With limit -1 only
        // the info shows, and with empty info the text is left as it was.
        if (StringUtils.isNotEmpty(info) && limit != -1) {
            String infoStr = info + "（最多可选" + limit + "个）";
            mTvInfo.setText(infoStr);
        } else if (StringUtils.isNotEmpty(info)) {
            mTvInfo.setText(info);
        }
    }

    /**
     * Sets the plain text first; updateInfo may then replace it with the limited form.
     */
    public void setInfo(String textInfo) {
        if (null != mTvInfo) {
            info = textInfo;
            mTvInfo.setText(textInfo);
            updateInfo();
        }
    }

    public void setItemSelectLimit(int selectLimit) {
        if (null != mAutolayout) {
            mAutolayout.setSelectLimit(selectLimit);
            limit = selectLimit;
            updateInfo();
        }
    }

    public void setOnItemSelectClick(int direction, int gravity, AutoLayout.OnItemSelectListener l) {
        if (null != mAutolayout) {
            mAutolayout.setOnItemSelectListener(direction, gravity, l);
        }
    }

    public void setSelectedView(View v, int index) {
        if (null != mAutolayout) {
            mAutolayout.setHasSelected(v, index);
        }
    }

    /**
     * i is each tag's position in the list. For owned flags [0, 1, 1], positions 1 and 2 are
     * marked selected and appended to the caller's list, and that same list is returned. The list
     * must be non-null and mutable. New views are added after any already in the AutoLayout.
     */
    public List<Integer> setTags(List<AllTagResponse.ListBean.TagsBean> tags, List<Integer> index) {
        if (null != mAutolayout) {
            int i = 0;
            for (AllTagResponse.ListBean.TagsBean bean : tags) {
                String t = bean.getTname();
                TagSelectTextView tv = new TagSelectTextView(getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) pxValue, LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(params);
                tv.setText(t);
                if (bean.getOwned() == 1) {
                    tv.setSelected(true);
                    setSelectedView(tv, i);
                    index.add(i);
                }
                tv.setPadding(0, paddingValue, 0, paddingValue);
                tv.setTextSize(spValue);
                mAutolayout.addView(tv);
                i++;
            }

        }
        return index;

    }
}
