/*
 * Shows a dialog with the final ranking of lineInfo's members and an optional MVP avatar block.
 * onCreate derives a draw flag from the scores and passes it to PKEndRankingAdapter to hide rank
 * badges. It combines that flag with mvpUser and the top two scores to decide whether the MVP
 * block shows, and this decision also picks the background image and body height.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.brivarix.live.R
import cn.brivarix.live.bean.DynamicPkLineInfo
import cn.brivarix.live.manager.SupperImageLoader
import cn.brivarix.live.ui.dialog.base.BaseDialog
import cn.brivarix.live.util.DensityUtil

class PKEndRankingDialog(context: Context, val lineInfo: DynamicPkLineInfo) :
    BaseDialog(context) {

    override fun getPortraitTheme() = R.style.brivarix_dialog_no_bg

    private lateinit var adapter: PKEndRankingAdapter
    lateinit var tvTitle: TextView
    lateinit var ivClose: ImageView
    lateinit var ivBg: ImageView
    lateinit var llRankDraw: View
    lateinit var flMvp: FrameLayout
    lateinit var ivMvpAvatar: ImageView
    lateinit var rvRanking: RecyclerView
    lateinit var flBody: FrameLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pk_end_ranking)
        tvTitle = findViewById(R.id.tv_title)
        ivBg = findViewById(R.id.iv_bg)
        ivClose = findViewById<ImageView>(R.id.iv_close).apply { setOnClickListener { dismiss() } }
        llRankDraw = findViewById(R.id.ll_rank_draw)
        flMvp = findViewById(R.id.fl_mvp)
        ivMvpAvatar = findViewById(R.id.iv_mvp_avatar)
        flBody = findViewById(R.id.fl_body)
        rvRanking = findViewById(R.id.rv)

        rvRanking.layoutManager = LinearLayoutManager(context)

        // Draw means every score equals the first. An empty rankList also counts as a draw,
        // because all returns true for no elements and never reads rankList[0].
        val isDraw = lineInfo.rankList.all { it.score == lineInfo.rankList[0].score }
        adapter = PKEndRankingAdapter(lineInfo.rankList, isDraw)

        rvRanking.adapter = adapter
        tvTitle.text = if(isDraw) "平局" else "本场排名"
        llRankDraw.visibility = if(isDraw) View.VISIBLE else View.GONE

        var mvp =  lineInfo.mvpUser != null && !isDraw
        // With scores 50, 50, 30 the result is not a draw, yet the tied top two still turn the MVP
        // block off. With scores 60, 50, 30 and a non-null mvpUser, the block shows.
        if (lineInfo.rankList.size >= 2 && lineInfo.rankList[0].score == lineInfo.rankList[1].score) {
            mvp = false
        }

        flMvp.visibility = if (mvp) View.VISIBLE else View.GONE
        ivBg.setImageResource(if(mvp) R.drawable.icon_dialog_pk_exit_ranking_bg else R.drawable.icon_dialog_pk_exit_ranking_short_bg)
        // The body is 404dp tall with the MVP block and 308dp without it. requestLayout applies
        // the edited params.
        flBody.layoutParams.height = DensityUtil.dp2px(if (mvp) 404f else 308f)
        flBody.requestLayout()

        // The avatar load runs whether or not the MVP block is visible, passing mvpUser's headurl,
        // which may be null.
        SupperImageLoader.with(context)
            .url(lineInfo.mvpUser?.headurl)
            .imageView(ivMvpAvatar)
            .loadAvastar()

    }


}
