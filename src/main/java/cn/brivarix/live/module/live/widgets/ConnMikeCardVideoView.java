/*
 * CardView used as the container for a connect-mic video: transparent and without elevation, with
 * the corner radius switched by enableFullScreen.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import cn.brivarix.live.util.ResUtils;

import lib.evvovo.common.R;

public class ConnMikeCardVideoView extends CardView {

    public ConnMikeCardVideoView(Context context) {
        // The shorter constructors chain to the three-argument one, so every creation path applies
        // the transparent, flat styling.
        this(context,null);
    }

    public ConnMikeCardVideoView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ConnMikeCardVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without these the card would draw its default background and shadow around the content.
        setCardBackgroundColor(Color.TRANSPARENT);
        setCardElevation(0);
    }

    /**
     * True rounds the corners by brivarix_px_15_w750, and false makes them square.
     */
    public void enableFullScreen(boolean fullScreen){
        if(fullScreen){
            setRadius(ResUtils.getDimenPixRes(R.dimen.brivarix_px_15_w750));
        }else{
            setRadius(0);
        }
    }

}
