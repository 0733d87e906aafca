/*
 * Shows a level badge built from an inflated layout, with a Fresco SimpleDraweeView as the
 * background and a TextView for the number. The constructor reads two resource arrays into lists
 * of background and placeholder ids, indexed by tens of levels. setLevel picks the background for
 * a level and reloads it only when the id differs from the one cached in the TextView tag. It then
 * sets the number and a colour chosen by level range. Backgrounds below level 50 are set as plain
 * drawables; from 50 on they are loaded through Fresco as android.resource URIs, with animation
 * autoplay and a placeholder.
 */
package cn.brivarix.live.ui.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.brivarix.live.util.ResUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import lib.evvovo.common.R;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 新等级框
 */
public class NewLevelViewControl extends RelativeLayout {
    private static final String TAG = "NewLevelViewControl";
    // 设置背景
    private SimpleDraweeView mSdvLevel;
    // 等级数字
    private TextView mTvLevel;

    private boolean isSmallStyle = false;

    /**
     * 等级有数字的背景图
     */
    private List<Integer> mLevelBgIds = new ArrayList<>();
    /**
     * Placeholders shown while a background for level 50 or above loads, one per ten levels
     * starting at 50.
     */
    private List<Integer> mLevelPlaceHolderIds = new ArrayList<>();

    public NewLevelViewControl(Context context) {
        this(context, null);
    }

    public NewLevelViewControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewLevelViewControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.newLevelViewControlAttrs);
        isSmallStyle = typedArray.getBoolean(R.styleable.NewLevelViewControl_isSmallStyle, isSmallStyle);

        typedArray.recycle();

        Resources resources = getContext().getResources();
        // One background per ten levels. Entries that are not resources fall back to
        // brivarix_bg_level_1_9.
        TypedArray tarr = resources.obtainTypedArray(R.array.level_bg_res_ids);

        // getIntArray serves only to get the array length. The ids themselves come from the
        // TypedArray.
        int[] firstSplit = resources.getIntArray(R.array.level_bg_res_ids);
        for (int i = 0; i < firstSplit.length; i++) {
            int id = tarr.getResourceId(i, R.drawable.brivarix_bg_level_1_9);
            mLevelBgIds.add(id);
        }
        tarr.recycle();

        tarr = resources.obtainTypedArray(R.array.level_bg_place_holder_res_ids);
        // The placeholder list is sized by the background array's length, so both lists have the
        // same number of entries.
        firstSplit = resources.getIntArray(R.array.level_bg_res_ids);
        for (int i = 0; i < firstSplit.length; i++) {
            int id = tarr.getResourceId(i, R.drawable.brivarix_bg_level_place_holder_50_59);
            mLevelPlaceHolderIds.add(id);
        }
        tarr.recycle();

        initView();
    }

    /**
     * 根据等级获取placeHolder
     * 等级50以下不处理
     */
    private int getPlaceHolderResId(int level) {
        // Index 0 covers levels 50-59. For example, level 73 gives 7 - 5 = 2, level 45 clamps to
        // 0, and levels past the end use the last entry. An empty list gives index -1, and get
        // then throws.
        int index = level / 10 - 5;
        if (index < 0) {
            index = 0;
        }
        if (index > (mLevelPlaceHolderIds.size() - 1)) {
            index = mLevelPlaceHolderIds.size() - 1;
        }
        return mLevelPlaceHolderIds.get(index);
    }

    private String imageTranslateUri(Context context, int resId) {
        Resources r = context.getResources();
        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                        + "://" + r.getResourcePackageName(resId)
                        + "/" + r.getResourceTypeName(resId)
                        + "/" + r.getResourceEntryName(resId));
        return uri.toString();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.view_new_level_view_control, this);
        mSdvLevel = findViewById(R.id.sdv_level);
        mTvLevel = (TextView) findViewById(R.id.tv_level_text);
        // The small style uses smaller text, a smaller minimum width and a smaller left margin.
        // The cast assumes the inflated layout places the TextView in a FrameLayout.
        mTvLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimenPixRes(isSmallStyle ? R.dimen.brivarix_px_18_w750 : R.dimen.brivarix_px_22_w750));
        mTvLevel.setMinWidth(ResUtils.getDimenPixRes(isSmallStyle ? R.dimen.brivarix_px_28_w750 : R.dimen.brivarix_px_34_w750));

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTvLevel.getLayoutParams();
        layoutParams.leftMargin = ResUtils.getDimenPixRes(isSmallStyle ? R.dimen.brivarix_px_24_w750 : R.dimen.brivarix_px_36_w750);
        mTvLevel.setLayoutParams(layoutParams);
    }

    private void setBg(int levelNum, int bgId) {
        if (levelNum < 50) {
            mSdvLevel.setImageDrawable(getContext().getResources().getDrawable(bgId));
        } else {
            //暂停上一个动画
            if (mSdvLevel.getController() != null) {
                Animatable anm = mSdvLevel.getController().getAnimatable();
                if (anm != null) {
                    anm.stop();
                }
            }
            //等级框加载出来需要时间，需要预加载一张placeholder
            int placeHolderResId = getPlaceHolderResId(levelNum);
            com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(
                            ResourcesCompat.getDrawable(getResources(), placeHolderResId, null)
                    )
                    .setFadeDuration(0)
                    .build();
            String goodUrl = imageTranslateUri(mSdvLevel.getContext(), bgId);

            Uri uri = Uri.parse(goodUrl);
            com.facebook.drawee.controller.AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)//自动播放gif动画
                    .setOldController(mSdvLevel.getController())
                    .build();
            mSdvLevel.setHierarchy(hierarchy);
            mSdvLevel.setController(controller);
        }
    }


    /**
     * 根据等级判断对应的背景图
     *
     * @param level 等级
     * @return 背景资源Id
     */
    public int getBgResId(int level) {
        // For example, level 57 uses entry 5. Levels past the array use the last entry. Levels of
        // -10 or below give a negative index and get throws.
        int index = level / 10;
        if (index > (mLevelBgIds.size() - 1)) {
            index = mLevelBgIds.size() - 1;
        }
        return mLevelBgIds.get(index);
    }

    public int getLevelWidth(){
        // Measures with no constraints to get the badge's natural width. The call re-measures this
        // view, which replaces its current measured size.
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(spec,spec);
        return getMeasuredWidth();
    }

    public void setLevel(int levelNum) {
        Object oldBgTag = mTvLevel.getTag();
        int bgResId = getBgResId(levelNum);

        // The tag holds the background id last applied, so levels that map to the same id do not
        // reload or restart the animation.
        if(oldBgTag == null || !(oldBgTag instanceof Integer) || ((Integer) oldBgTag).intValue() != bgResId) {
            mTvLevel.setTag(bgResId);
            setBg(levelNum, bgResId);
        }

        mTvLevel.setText(String.valueOf(levelNum));
        //等级数字颜色
        int textColor = ResUtils.getColorRes(R.color.color_white);
        // Levels 100-119 use color_9F5C00, 200-219 and 300 or above use color_FFDF51, and all
        // others white.
        if (levelNum >= 100 && levelNum <= 119) {
            textColor = ResUtils.getColorRes(R.color.color_9F5C00);
        } else if (levelNum >= 200 && levelNum <= 219) {
            textColor = ResUtils.getColorRes(R.color.color_FFDF51);
        } else if (levelNum >= 300) {
            textColor = ResUtils.getColorRes(R.color.color_FFDF51);
        }
        mTvLevel.setTextColor(textColor);

    }

}
