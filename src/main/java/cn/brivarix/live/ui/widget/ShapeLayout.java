/*
 * Builds a FrameLayout whose background is one GradientDrawable, set up from XML attributes and
 * then changed in place by chainable setters. Only the two-argument constructor, the one
 * LayoutInflater uses, runs initData. The other constructors keep the field's empty drawable and
 * leave the background unset until show() or setEnabled installs it. The fill switches between
 * solidColor, enableColor and touchColor as the enabled state changes or a press starts and ends.
 * isGradient decides whether the enabled-state switch applies.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import lib.evvovo.common.R;

public class ShapeLayout extends FrameLayout {
    int solidColor;//èƒŒæ™¯è‰²
    int stroke_Color;// è¾¹çº¿è‰²
    int stroke_Width; //è¾¹æ¡†åº¦å®½
    int strokeDashWidth;//è™šçº¿å®½
    int strokeDashGap;//è™šçº¿é—´éš”
    int cornesRadius;//è§’åº¦åŠå¾„
    int gradientStartColor;//æ¸å˜ å¼€å§‹é¢œè‰²
    int gradientCenterColor;//æ¸å˜ ä¸­é—´é¢œè‰²
    int gradientEndColor;//æ¸å˜ ç»“æŸé¢œè‰²
    /**
     * Fill shown while pressed; 0, the attribute default, turns press feedback off and leaves the
     * view unclickable.
     */
    int touchColor;
    /**
     * Fill for a solid background while disabled; it defaults to solidColor, so leaving the
     * attribute unset gives no visible change.
     */
    int enableColor;
    /**
     * A GradientDrawable shape constant, or -1 when the attribute is absent, which keeps the
     * drawable's default rectangle.
     */
    int shapeType;
    boolean isGradient;// true while the fill is a gradient (initData or setColors)
    GradientDrawable.Orientation gradientOrientation=GradientDrawable.Orientation.LEFT_RIGHT;//æ¸å˜ æ–¹å‘
    GradientDrawable gradientDrawable=new GradientDrawable();
    /**
     * Per-corner radii in pixels, used only when cornesRadius is 0 and the shape is not an oval.
     */
    int topLeftRadius,topRightRadius,bottomRightRadius,bottomLeftRadius;


    public ShapeLayout(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);


    }

    public ShapeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context,attrs);
    }

    public ShapeLayout(Context context) {
        super(context);

    }
    private void initData(Context context, AttributeSet attrs){
        // The view starts unclickable and becomes clickable below only when a touch color exists.
        // FrameLayout consumes a press only when clickable, and without that the ACTION_UP or
        // ACTION_CANCEL that restores the fill would never arrive.
        setClickable(false);
        TypedArray ty= context.obtainStyledAttributes(attrs,R.styleable.shapeLayoutAttrs);
        solidColor=ty.getColor(R.styleable.ShapeLayout_solidColor, Color.GRAY);
        stroke_Color =ty.getColor(R.styleable.ShapeLayout_stroke_Color,0);
         touchColor =ty.getColor(R.styleable.ShapeLayout_touchSolidColor,0);
         enableColor=ty.getColor(R.styleable.ShapeLayout_enableColor,solidColor);
        gradientStartColor =ty.getColor(R.styleable.ShapeLayout_gradient_startColor,Color.WHITE);
        gradientCenterColor=ty.getColor(R.styleable.ShapeLayout_gradient_centerColor,Color.WHITE);
        gradientEndColor=ty.getColor(R.styleable.ShapeLayout_gradient_endColor,Color.WHITE);

        // Index into GradientDrawable.Orientation's declaration order, so the default 0 picks its
        // first constant, TOP_BOTTOM; a value past the last constant makes the lookup below throw.
        int orientation=ty.getInt(R.styleable.ShapeLayout_gradient_Orientation,0);

        // getDimension converts dp or sp to pixels and the cast truncates, e.g. 4.7px becomes 4.
        cornesRadius=(int)ty.getDimension(R.styleable.ShapeLayout_cornesRadius,0);


        topLeftRadius=((int)ty.getDimension((R.styleable.ShapeLayout_topLeftRadius),0));
        topRightRadius=((int)ty.getDimension((R.styleable.ShapeLayout_topRightRadius),0));
        bottomLeftRadius=((int)ty.getDimension((R.styleable.ShapeLayout_bottomLeftRadius),0));
        bottomRightRadius=((int)ty.getDimension((R.styleable.ShapeLayout_bottomRightRadius),0));

        stroke_Width=(int)ty.getDimension(R.styleable.ShapeLayout_stroke_Width,0);
        strokeDashWidth=(int)ty.getDimension(R.styleable.ShapeLayout_strokeDashWidth,0);
        strokeDashGap=(int)ty.getDimension(R.styleable.ShapeLayout_strokeDashGap,0);

        shapeType=ty.getInt(R.styleable.ShapeLayout_shapeType,-1);

        gradientDrawable=new GradientDrawable();

        // A stroke width of 0 draws no border, and a dash width of 0 gives a solid line rather
        // than dashes.
        gradientDrawable.setStroke(stroke_Width, stroke_Color ,strokeDashWidth,strokeDashGap);//è¾¹çº¿
        if(touchColor!=0){
            setClickable(true);
        }
        // Color.WHITE equals -1, the default of all three gradient attributes, so the gradient is
        // used only when both start and end are set to something other than opaque white; e.g.
        // start red, end blue and center unset give the two-color array {red, blue}.
        if(gradientStartColor!=-1&&gradientEndColor!=-1){
            int[] colors;
            if(gradientCenterColor!=-1){
                colors=new int[]{gradientStartColor,gradientCenterColor,gradientEndColor};
            }else{
                colors=new int[]{gradientStartColor,gradientEndColor};
            }

            isGradient=true;
            gradientDrawable.setColors(colors);//é¢œè‰²ç»„
            gradientDrawable.setOrientation(GradientDrawable.Orientation.values()[orientation]);

        }else{
            // isEnabled() already reflects any android:enabled value applied by the View
            // constructor, so a view declared disabled starts with enableColor.
            if(!isEnabled()){
                gradientDrawable.setColor(enableColor);//å¡«å……è‰²
            }else{
                gradientDrawable.setColor(solidColor);//å¡«å……è‰²
            }
        }
        if(shapeType!=-1){

            gradientDrawable.setShape(shapeType);;//å½¢çŠ¶
        }
        // Ovals skip radii; for other shapes a nonzero cornesRadius rounds all four corners alike
        // and takes priority over the per-corner values.
        if(shapeType!=GradientDrawable.OVAL){
            if(cornesRadius!=0){
                gradientDrawable.setCornerRadius(cornesRadius);
            }else{
                // setCornerRadii takes eight values, an x and a y radius per corner, clockwise
                // from top-left; each corner uses the same value for both, giving circular
                // rounding.
                gradientDrawable.setCornerRadii(
                       new float[]{topLeftRadius,topLeftRadius,topRightRadius,topRightRadius,bottomRightRadius,bottomRightRadius,bottomLeftRadius,bottomLeftRadius});
            }
        }

        // The drawable is installed only after every property is set; the TypedArray is recycled
        // last because it cannot be read after recycling.
        setBackgroundDrawable(gradientDrawable);
        ty.recycle();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isEnabled()){
            // Press feedback applies only while enabled, so a disabled view keeps enableColor
            // during touches.
            if(event.getAction()==MotionEvent.ACTION_DOWN){
                if(touchColor!=0){

                    gradientDrawable.setColor(touchColor);//å¡«å……è‰²
                    setBackgroundDrawable(gradientDrawable);
                }
            }else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
                if(touchColor!=0){
                    // Restores solidColor on release or cancel, whether it came from the
                    // attributes or from setSolidColor.
                    gradientDrawable.setColor(solidColor);//å¡«å……è‰²
                    setBackgroundDrawable(gradientDrawable);
                }
            }
        }
        // The superclass result is returned unchanged; because initData made the view clickable
        // when touchColor is set, it consumes ACTION_DOWN and so receives the later events.
        return super.onTouchEvent(event);
    }
    /**
     * Each stroke setter updates one field and passes all four to setStroke, which replaces the
     * whole stroke, so the other three values are kept.
     */
    public ShapeLayout setStrokeColor(@ColorInt int color){
        this.stroke_Color=color;
        gradientDrawable.setStroke(stroke_Width, stroke_Color ,strokeDashWidth,strokeDashGap);
        return this;
    }
    public ShapeLayout setStrokeDash(int strokeDashWidth,int strokeDashGap){
        this.strokeDashWidth=strokeDashWidth;
        this.strokeDashGap=strokeDashGap;
        gradientDrawable.setStroke(stroke_Width, stroke_Color ,strokeDashWidth,strokeDashGap);
        return this;
    }
    public ShapeLayout setStrokeWidth(int width){
        this.stroke_Width=width;
        gradientDrawable.setStroke(stroke_Width, stroke_Color ,strokeDashWidth,strokeDashGap);
        return this;
    }

    /**
     * Clearing isGradient lets setEnabled switch this fill to enableColor while disabled.
     */
    public ShapeLayout setSolidColor(@ColorInt int color){
        this.solidColor=color;
        this.isGradient=false;
        gradientDrawable.setColor(color);
        return this;
    }
    /**
     * Marks the fill as a gradient so setEnabled leaves it alone; GradientDrawable needs at least
     * two colors in the array.
     */
    public ShapeLayout setColors(int[] colors){
        this.isGradient=true;
        gradientDrawable.setColors(colors);
        return this;
    }
    /**
     * The radius setters act only on the drawable and leave cornesRadius and the per-corner fields
     * unchanged.
     */
    public ShapeLayout setRadius(float radius){
        gradientDrawable.setCornerRadius(radius);
        return this;
    }


    public ShapeLayout setOrientation(GradientDrawable.Orientation orientation){
        gradientDrawable.setOrientation(orientation);
        return this;
    }
    public ShapeLayout setShapeType(int shape){
        gradientDrawable.setShape(shape);
        return this;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Field initializers run only after the superclass constructor returns, so a call made
        // from there sees a null drawable. A gradient fill is left as it is, as initData leaves it
        // whatever the enabled state; only a solid fill swaps to enableColor while disabled.
        if (gradientDrawable != null && !isGradient) {
            if (enabled) {
                gradientDrawable.setColor(solidColor);//å¡«å……è‰²
            } else {
                gradientDrawable.setColor(enableColor);//å¡«å……è‰²
            }
            setBackgroundDrawable(gradientDrawable);
        }

        super.setEnabled(enabled);
    }

    /**
     * Installs the drawable as the background, which the one- and three-argument constructors
     * never do.
     */
    public void show(){

        setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Uses the same corner order and x/y pairing as initData, e.g. (8, 8, 0, 0) rounds only the
     * top edge.
     */
    public ShapeLayout setRadius(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        gradientDrawable.setCornerRadii(
                new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        return this;
    }
}
