/*
 * A seat widget that stacks a background image, a seat image and an avatar from an inflated
 * layout. All three constructors call initView, which reads the optional pksv_* drawables once.
 * These drawables are the defaults that reset and the false branches restore. updateHead reveals
 * and loads the avatar. showLose and showMvp swap in result images, and reset hides the avatar and
 * puts both defaults back.
 */
package cn.brivarix.live.module.live.push.pushtogether

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import cn.brivarix.live.R
import cn.brivarix.live.manager.SupperImageLoader
import lib.evvovo.common.R as CommonR

class PKSeatView:FrameLayout{

    /**
     * Stays null when the view is built without attributes, in which case setImageDrawable clears
     * the image.
     */
    private var drawBg:Drawable?=null
    private var drawLoseBg:Drawable?=null
    private var drawSeat:Drawable?=null
    private lateinit var ivBg:ImageView
    private lateinit var ivSeat: ImageView
    private lateinit var ivHead: ImageView


    constructor(context: Context) : super(context){
        initView(null)
    }

    constructor(context: Context, attr:AttributeSet?) : super(context, attr){
        initView(attr)
    }
    constructor(context: Context, attr: AttributeSet?, defSty:Int ) : super(context, attr, defSty){
        initView(attr)
    }

    private  fun initView(attr:AttributeSet?){
        attr?.let {
            val tta= context.obtainStyledAttributes(it,R.styleable.PKSeatView)
            drawBg = tta.getDrawable(R.styleable.PKSeatView_pksv_bg)
            drawLoseBg = tta.getDrawable(R.styleable.PKSeatView_pksv_bg_lose)
            drawSeat = tta.getDrawable(R.styleable.PKSeatView_pksv_seat)
            tta.recycle()
        }
        // Inflating with this view as parent attaches the children, so the findViewById calls
        // below resolve and the lateinit fields are set before any public method runs.
        View.inflate(context,R.layout.brivarix_view_pk_seat,this)
        ivBg = findViewById(R.id.iv_seat_bg)
        ivSeat = findViewById(R.id.iv_seat_sofa)
        ivHead = findViewById(R.id.iv_seat_head)
        ivSeat.setImageDrawable(drawSeat)
        ivBg.setImageDrawable(drawBg)
    }

    /**
     * 更新头像
     */
    fun updateHead(url:String){
        // Undoes the GONE set by reset, so the avatar is shown again once a new head is loaded.
        if(ivHead.visibility!=View.VISIBLE){
            ivHead.visibility = View.VISIBLE
        }
        SupperImageLoader.with(context)
            .imageView(ivHead)
            .url(url)
            .size(CommonR.dimen.brivarix_px_56_w750)
            .loadAvastar()
    }
    /**
     * 重置
     */
    fun reset(){
        ivHead.visibility = View.GONE
        ivBg.setImageDrawable(drawBg)
        ivSeat.setImageDrawable(drawSeat)
    }
    /**
     * 显示失败
     */
    fun showLose(show:Boolean){
        // A loss replaces both the seat and the background, while the false branch restores only
        // the background.
        if(show){
            ivSeat.setImageResource(R.drawable.brivarix_pk_sofa_lose)
            ivBg.setImageDrawable(drawLoseBg)
        }else{
            ivBg.setImageDrawable(drawBg)
        }
    }
    /**
     * 显示MVP
     */
    fun showMvp(show:Boolean){
        if(show){
            ivBg.setImageResource(R.drawable.brivarix_pk_sofa_mvp)
        }else{
            ivBg.setImageDrawable(drawBg)
        }
    }
}
