/*
 * Shows a list of LiveGifTextItem images as a grid of ImageViews inside a FrameLayout, each placed
 * by explicit margins. measureHeight has to run before setShowItem, because it fills in itemWidth
 * and itemHeight, which every cell's layout params copy. When purchased is 0, a cover with a shop
 * button is stacked on top and clicks on cells post nothing. hideCover sets purchased to 1, so
 * later clicks post the tapped item on RxBus.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.LiveGifTextItem;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ResUtils;

import com.hwangjr.rxbus.RxBus;

import java.util.List;

public class FixMagicImageView extends FrameLayout {

    private final int ONCLICK_TAG = R.id.brivarix_fiximage_tag;
    /**
     * mRow is the number of cells per line and is used both to split the width and to wrap
     * indexes; mColumn only divides the height.
     */
    private int mColumn = 3;
    private int mRow = 3;
    private int spacing = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_24_w750);
    int itemWidth;
    int itemHeight;
    private View mCover;
    private int gid;
    private int purchased;

    public FixMagicImageView(Context context) {
        this(context, null);
    }

    public FixMagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void addCorverLayout() {
        mCover = LayoutInflater.from(getContext()).inflate(R.layout.brivarix_live_layout_cover, null);
        mCover.findViewById(R.id.brivarix_btn_goshop).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.get().post("EVENT_BUY_CHAT_GIF", new Object());
            }
        });
        // The cover is added after the image cells, so FrameLayout draws it above them; addView
        // without params gives it FrameLayout's default MATCH_PARENT size.
        addView(mCover);
    }

    private FrameLayout.LayoutParams getItemLayoutParams(int index) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        // Cells fill left to right, mRow per line: with mRow 3, index 4 gives row 1 and column 1,
        // so it sits one cell plus one spacing right of and below the first cell.
        int row = index % mRow;
        int column = index / mRow;
        int leftMargin = spacing + (itemWidth + spacing) * row;
        int topMargin = spacing + (itemHeight + spacing) * column;
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        return params;
    }

    private void initOnClickListener(View view, LiveGifTextItem gif) {
        view.setTag(ONCLICK_TAG, gif);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag(ONCLICK_TAG) instanceof LiveGifTextItem) {
                    // purchased is read at click time, not when the listener is set, so clicks
                    // start posting as soon as hideCover sets it to 1.
                    if (purchased == 1) {
                        LiveGifTextItem liveGifTextItem = (LiveGifTextItem) v.getTag(ONCLICK_TAG);
                        RxBus.get().post("EVENT_SEND_CHAT_GIF", liveGifTextItem);
                    }
                }
            }
        });
    }

    private void setShowImage(ImageView imageView, LiveGifTextItem item) {
        if (imageView == null) {
            return;
        }
        String file = item.png;
        ImageLoader.get().loadImage(imageView, file, lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
    }

    /**
     * Appends one ImageView per item to whatever children already exist; a null list returns
     * before gid and purchased are stored.
     */
    public void setShowItem(List<LiveGifTextItem> msg, int gid, int purchased) {
        if (msg == null) {
            return;
        }
        int count = msg.size();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            FrameLayout.LayoutParams params = getItemLayoutParams(i);
            setShowImage(imageView, msg.get(i));
            initOnClickListener(imageView, msg.get(i));
            addView(imageView, params);
        }
        this.gid = gid;
        this.purchased = purchased;
        if (purchased == 0) {
            addCorverLayout();
        }
    }

    public void hideCover() {
        purchased = 1;
        try {
            if (mCover != null) {
                mCover.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void measureHeight(int viewHeight) {
        int viewWidth = DensityUtil.width();
        // With a width of 750, spacing 24 and mRow 3, itemWidth is (750 - 4*24) / 3 = 218; integer
        // division drops any remainder.
        itemWidth = (viewWidth - (mRow + 1) * spacing) / mRow;
        itemHeight = (viewHeight - (mColumn + 1) * spacing) / mColumn;
    }


    public void setColumn(int column) {
        mColumn = column;
    }
}
