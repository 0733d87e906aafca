/*
 * Shows one lucky-gift record as a banner row: the sender's name, the gift text, a randomly chosen
 * diamond-return multiple, and the same gift image in three slots. Every constructor inflates the
 * layout and binds the child views. Because of that, setData can be called right after
 * construction, and each call overwrites all six views and gid.
 */
package cn.brivarix.live.module.live.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.brivarix.live.R
import cn.brivarix.live.bean.resp.LiveWindowNewUserLuckyGiftRecord
import cn.brivarix.live.manager.SupperImageLoader
import java.util.Random

/**
 * @description 幸运礼物喇叭
 **/
class LuckyGiftSpeakerView : ConstraintLayout {

    private lateinit var tvName: TextView
    private lateinit var tvGift: TextView
    private lateinit var tvNum: TextView

    private lateinit var iv1: ImageView
    private lateinit var iv2: ImageView
    private lateinit var iv3: ImageView

    /**
     * Gift id of the record last passed to setData. It stays 0 until the first call.
     */
    var gid: Int = 0


    constructor(context: Context) : super(context) {
        initView()

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * Inflates with this view as the parent, so the ids below are found among its own children.
     * This must run before setData touches the lateinit fields.
     */
    private fun initView() {
        View.inflate(context, R.layout.brivarix_item_lucky_gift_speaker, this)
        tvName = findViewById(R.id.tv_name)
        tvGift = findViewById(R.id.tv_gift)
        tvNum = findViewById(R.id.tv_num)

        iv1 = findViewById(R.id.iv_gift1)
        iv2 = findViewById(R.id.iv_gift2)
        iv3 = findViewById(R.id.iv_gift3)


    }

    fun setData(data: LiveWindowNewUserLuckyGiftRecord.Data) {
        gid = data.gid
        tvName.text = data.cnickName
        tvGift.text = "送出${data.name}"
        // A null or empty multiple list falls back to the fixed 2x text. Otherwise one entry is
        // picked at random: with [2, 5, 10], each value shows about a third of the time, and
        // calling again may show a different one.
        if (!data.multiple.isNullOrEmpty()) {
            tvNum.text =
                "返钻${data.multiple!![Random().nextInt(data.multiple!!.size)]}倍"
        } else {
            tvNum.text =
                "返钻2倍"
        }
        /**
         * 加载3个图片
         */
        SupperImageLoader.with(context).imageView(iv1).url(data.image).load()
        SupperImageLoader.with(context).imageView(iv2).url(data.image).load()
        SupperImageLoader.with(context).imageView(iv3).url(data.image).load()
    }

}
