/*
 * A frame like ChatMsgRecvBaseView that inflates its bubble layout, exposes a head image and a
 * time text, and moves later children into the layout's card. Each constructor runs initView,
 * which finds these views and, when attributes exist, applies arrow visibility and an optional
 * arrow tint.
 */
package cn.brivarix.live.module.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.brivarix.live.R;

import drawable.DrawableTintUtils;

public class ChatMsgSendBaseView extends FrameLayout {

    /**
     * Assigned once in initView and left for callers to fill.
     */
    public ImageView ivHead;
    public TextView tvTime;

    private CardView mCardView;
    private ImageView ivArraw;

    public ChatMsgSendBaseView(Context context) {
        super(context);
        initView(context, null);
    }

    public ChatMsgSendBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ChatMsgSendBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context mContext, AttributeSet attrs) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.brivarix_item_chat_msg_send_base, this);
        mCardView = (CardView) view.findViewById(R.id.cv_content);
        ivArraw = (ImageView) view.findViewById(R.id.iv_body_arraw);
        ivHead = (ImageView) view.findViewById(R.id.iv_head);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        if (attrs != null){
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ChatMsgSendBaseView);
            boolean showArrow = typedArray.getBoolean(R.styleable.ChatMsgSendBaseView_cmsbv_arrow_show, true);
            // The arrow shows unless the attribute is false; INVISIBLE keeps its space in the
            // layout.
            ivArraw.setVisibility(showArrow ? VISIBLE : INVISIBLE);
            int arrowColorId = R.styleable.ChatMsgSendBaseView_cmsbv_arrow_color;
            // Tint is applied only when a color is set, so by default the arrow drawable keeps its
            // own colors.
            if (typedArray.hasValue(arrowColorId)){
                int color = typedArray.getColor(arrowColorId, 0xFFFCC7D3);
                DrawableTintUtils.setTint(ivArraw.getDrawable(),color);
            }
            // Recycled only after all reads, since the array must not be used afterwards.
            typedArray.recycle();
        }
    }


    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The first child, added during inflation, stays in the frame; while the frame holds one
        // child, each later child goes into the card.
        if (getChildCount() == 1) {
            mCardView.addView(child, params);
        } else {
            super.addView(child,index, params);
        }
    }
}
