/*
 * Renders the interaction buttons of the more-operations panel. Each enum constant carries a local
 * background drawable and an optional tip drawable, which convert applies first. For sign and task
 * it then overlays a remote icon whose URL comes from JSON in the server config. It also shows the
 * task dot from the public showTaskTip flag and resizes the background per entry.
 */
package cn.brivarix.live.module.live.play.moreoperation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.live.bean.LiveWebParams;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ResUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PlayMoreOperationInteractionAdapter extends BaseQuickAdapter<PlayMoreOperationInteractionAdapter.InteractionEnum, BaseViewHolder> {
    private Context mContext;
    /**
     * Read only when the task row is bound, so after changing it the row must be rebound before
     * the dot appears or disappears.
     */
    public boolean showTaskTip = false;

    public PlayMoreOperationInteractionAdapter(Context context, List<InteractionEnum> data) {
        super(R.layout.brivarix_item_play_more_operate_interaction, data);
        this.mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, InteractionEnum item) {
        ImageView ivBg = helper.getView(R.id.iv_bg);
        ImageView ivTip = helper.getView(R.id.iv_tip);
        // Local drawables go in first, so a row still shows an image when no remote icon is
        // configured or loading fails; a tip id of 0 clears the tip image.
        ivBg.setImageResource(item.bgDrawableId);
        ivTip.setImageResource(item.tipDrawableId);

        // The sign icon URL comes from the signInJumpConfig JSON; an empty config or a failed
        // parse leaves the local background in place.
        if (item == InteractionEnum.sign) {
            String signInJumpConfig = ConfigFromServer.get().signInJumpConfig;
            if (!TextUtils.isEmpty(signInJumpConfig)) {
                LiveWebParams liveWebParams = JsonUtils.parseObject(signInJumpConfig, LiveWebParams.class);
                if (liveWebParams != null) {
                    SupperImageLoader.with(mContext).url(liveWebParams.iconUrl).imageView(ivBg).load();
                }
            }
        } else if (item == InteractionEnum.task) {
            // Only the task row sets its dot's visibility here, from showTaskTip.
            ivTip.setVisibility(showTaskTip ? View.VISIBLE : View.GONE);
            // The task icon replaces the local one only when dailyTaskWindowUrl parses and yields
            // a non-empty iconUrl.
            LiveWebParams liveWebParams = JsonUtils.parseObject(ConfigFromServer.get().dailyTaskWindowUrl, LiveWebParams.class);
            if (liveWebParams != null && !TextUtils.isEmpty(liveWebParams.iconUrl)) {
                SupperImageLoader.with(mContext).url(liveWebParams.iconUrl).imageView(ivBg).load();
            }
        }

        // Height is set on every bind because rows are recycled. Share gets the 116-on-750
        // dimension and every other entry gets 96, so the share icon is drawn taller.
        ViewGroup.LayoutParams p = ivBg.getLayoutParams();
        if (item == InteractionEnum.share) {
            p.height = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_116_w750);
        } else {
            p.height = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_96_w750);
        }
        ivBg.setLayoutParams(p);
    }

    /**
     * Each constant pairs a background with a tip drawable; only task has a tip, the others get 0
     * through the one-argument constructor.
     */
    public enum InteractionEnum {
        record(R.drawable.brivarix_live_interaction_record),
        share(R.drawable.brivarix_live_interaction_share),
        dressUp(R.drawable.brivarix_live_interaction_dress_up),
        sign(R.drawable.brivarix_live_interaction_signin),
        task(R.drawable.brivarix_live_interaction_task, R.drawable.brivarix_live_interaction_task_dot),
        ;
        final int bgDrawableId;
        final int tipDrawableId;

        InteractionEnum(int bgDrawableId) {
            this(bgDrawableId, 0);
        }

        InteractionEnum(int bgDrawableId, int tipDrawableId) {
            this.bgDrawableId = bgDrawableId;
            this.tipDrawableId = tipDrawableId;
        }

    }
}
