/*
 * A frame that inflates a bubble layout into itself and moves later children into the card of that
 * layout, so content nested in this view in XML sits in the card next to the arrow. Every
 * constructor runs initView, which finds the card and arrow and, when attributes exist, applies
 * arrow visibility and an optional tint.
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

import androidx.cardview.widget.CardView;

import cn.brivarix.live.R;

import drawable.DrawableTintUtils;

public class ChatMsgRecvBaseView extends FrameLayout {

    private CardView mCardView;
    private ImageView ivArraw;

    public ChatMsgRecvBaseView(Context context) {
        super(context);
        initView(context, null);
    }

    public ChatMsgRecvBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ChatMsgRecvBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context mContext, AttributeSet attrs) {
        // With this frame as root, the layout is attached here and this frame is returned, so the
        // lookups below search the whole inflated tree.
        View view = LayoutInflater.from(mContext).inflate(R.layout.brivarix_item_chat_msg_recv_base, this);
        mCardView = (CardView) view.findViewById(R.id.cv_content);
        ivArraw = (ImageView) view.findViewById(R.id.iv_body_arraw);
        if (attrs != null){
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ChatMsgRecvBaseView);
            // The arrow shows unless the attribute is false; hiding uses INVISIBLE, so the arrow
            // keeps its space.
            boolean showArrow = typedArray.getBoolean(R.styleable.ChatMsgRecvBaseView_cmrbv_arrow_show, true);
            ivArraw.setVisibility(showArrow ? VISIBLE : INVISIBLE);
            int arrowColorId = R.styleable.ChatMsgRecvBaseView_cmrbv_arrow_color;
            // Tint is applied only when a color is set; otherwise the arrow drawable keeps its own
            // colors.
            if (typedArray.hasValue(arrowColorId)){
                int color = typedArray.getColor(arrowColorId, 0xFFFFFFFF);
                DrawableTintUtils.setTint(ivArraw.getDrawable(),color);
            }
            typedArray.recycle();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The first child, added during inflation, stays in the frame; while the frame holds one
        // child, every later child goes into the card instead.
        if (getChildCount() == 1) {
            mCardView.addView(child, params);
        } else {
            super.addView(child,index, params);
        }
    }


}
