/*
 * Binds each beauty-setting item to a row with a seek bar (0 to 100), a centred progress view and
 * a value label. convert first turns the item's selectValue into a percentage of maxValue. It then
 * picks one of two modes: items whose standValue is 0.5 show a signed scale from -50 to 50 with
 * the centre marker visible, and all others show 0 to 100 with the marker hidden. Moving the bar
 * writes the new value back into the item and passes it to FaceUnityParams under the item's param,
 * so a rebind restores the current setting.
 */
package cn.brivarix.live.adapter

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import cn.brivarix.live.bean.BeautyAdvncedBean
import cn.brivarix.live.faceunity.FaceUnityParams
import cn.brivarix.live.faceunity.R
import cn.brivarix.live.view.CenterProgressView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BeautyAdvncedAdapter(data: List<BeautyAdvncedBean>?) : BaseQuickAdapter<BeautyAdvncedBean, BaseViewHolder>(R.layout.brivarix_item_beauty, data) {

    override fun convert(helper: BaseViewHolder, item: BeautyAdvncedBean) {
        val sb = helper.getView<SeekBar>(R.id.sb)
        val tv = helper.getView<TextView>(R.id.tv)
        val sbProgress = helper.getView<CenterProgressView>(R.id.sb_progress)
        val v = helper.getView<View>(R.id.cv_center)
        val tvValue = helper.getView<TextView>(R.id.tv_value)
        tv.text = item.title

        // Rows are recycled, so the old listener is removed first; otherwise setting progress
        // below would fire the previous item's listener and overwrite that item's value.
        sb.setOnSeekBarChangeListener(null)
        sb.max = 100
        // Example: selectValue 0.3 with maxValue 0.6 gives round(0.3 * 100 / 0.6) = 50.
        sb.progress = Math.round(item.selectValue * 100 / item.maxValue).toInt()
        // This is an exact double comparison, so only a standValue of exactly 0.5 selects the
        // centred mode; in that mode a bar position of 70 is shown as 20.
        if (item.standValue == 0.5) {
            sbProgress.setMinMax(-50, 50, true)
            tvValue.text = (sb.progress - 50).toString() + ""
            v.visibility = View.VISIBLE
            sbProgress.setProgress(sb.progress - 50)
        } else {
            sbProgress.setMinMax(0, 100, false)
            tvValue.text = sb.progress.toString() + ""
            v.visibility = View.GONE
            sbProgress.setProgress(sb.progress)
        }
        sb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // This reverses the mapping used when binding: progress 75 with maxValue 2.0 gives
                // selectValue 1.5.
                val radio = progress / 100f
                item.selectValue = radio * item.maxValue
                FaceUnityParams.getInstance().updatedParams(item.param, item.selectValue.toFloat())

                if (item.standValue == 0.5) {
                    tvValue.text = (progress - 50).toString() + ""
                    sbProgress.setProgress(progress - 50)
                } else {
                    tvValue.text = progress.toString() + ""
                    sbProgress.setProgress(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // Repeats the onProgressChanged update with the final position, so the value where the
            // drag stops is applied again.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val radio = seekBar.progress / 100f
                item.selectValue = radio * item.maxValue
                FaceUnityParams.getInstance().updatedParams(item.param, item.selectValue.toFloat())
                if (item.standValue == 0.5) {
                    tvValue.text = (seekBar.progress - 50).toString() + ""
                    sbProgress.setProgress(seekBar.progress - 50)
                } else {
                    tvValue.text = seekBar.progress.toString() + ""
                    sbProgress.setProgress(seekBar.progress)
                }
            }
        })

    }

}
