/*
 * Builds the host's "more operations" dialog as a swipeable grid of tiles, split into pages with a
 * tab strip underneath. onCreate inflates the layout, finds the pager and tab views, builds the
 * tile list, hands it to MoreOperationPagerAdapter, then wires the pager, the tabs and the click
 * callback. Tile clicks from any page go to the inherited onOperateMoreClick. updateEarback and
 * changeMirror reach back into the adapter's prebuilt page RecyclerViews to refresh tiles after a
 * toggle elsewhere.
 */
package cn.brivarix.live.module.live.push.moreoperation;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.PushActivity;
import cn.brivarix.live.bean.liveroom.OperateMoreItem;
import cn.brivarix.live.ui.widget.AutoTabLayout;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.DeviceUtils;
import cn.brivarix.live.util.SPConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class HostMoreOperationDialog extends BaseHostMoreOperationDialog {

    private ViewPager viewPager;
    private AutoTabLayout tabLayout;
    private MoreOperationPagerAdapter moreOperationPagerAdapter;
    /**
     * Full ordered tile list handed to the pager adapter, which splits it with subList, so each
     * page shows these same item objects.
     */
    private List<OperateMoreItem> resData;

    public HostMoreOperationDialog(Context context) {
        super(context);
    }

    /**
     * Insertion order is display order across pages. With the optional task tile there are 18
     * tiles: 8 per page in portrait gives pages of 8, 8 and 2, while 12 per page in landscape
     * gives 12 and 6.
     */
    private void addResData() {

        resData = new ArrayList<>();

        //主播任务
        if (hasAnhorTask()) {
            resData.add(anhorTaskItem());
        }

        //装扮
        boolean isDressupDivd = SPConfigUtil.loadBoolean("HAS_NEW_DRESS_UP", true);
        resData.add(new OperateMoreItem(R.string.brivarix_anthor_operate_dress_up, R.drawable.brivarix_icon_dress_up, isDressupDivd));

        //美颜
        boolean isBeautyDivd = SPConfigUtil.loadBoolean("has_new_beauty", true);
        resData.add(new OperateMoreItem(R.string.brivarix_anthor_operate_beauty, R.drawable.brivarix_selector_beauty_filter, isBeautyDivd));

        //开播致辞
        resData.add(new OperateMoreItem(R.string.brivarix_push_liveroom_salutatory, R.drawable.brivarix_icon_zhubo_salutatory, true));

        //Faceunity Sdk
        boolean isAnchorFaceunityDivd = SPConfigUtil.loadBoolean("has_new_faceunity", true);
        resData.add(new OperateMoreItem(R.string.brivarix_faceunity, R.drawable.brivarix_selector_anthor_faceunity, isAnchorFaceunityDivd));

        //贴纸
        resData.add(new OperateMoreItem(R.string.brivarix_anthor_operate_paster, R.drawable.brivarix_icon_zhubo_sticker));

        //询问
        boolean isCallDivd = SPConfigUtil.loadBoolean("has_new_live_call", true);
        resData.add(new OperateMoreItem(R.string.brivarix_push_liveroom_msg, R.drawable.brivarix_selector_msg_call, isCallDivd));

        //红包
        resData.add(new OperateMoreItem(R.string.brivarix_anthor_operate_redpackage, R.drawable.brivarix_icon_zhubo_hongbao));

        //码率
        resData.add(new OperateMoreItem(R.string.brivarix_anthor_operate_bit_rate, R.drawable.icon_zhubo_malv, true));

        //管理员
        resData.add(new OperateMoreItem(R.string.brivarix_anthor_operate_manager, R.drawable.icon_zhubo_administrator_normal));

        //转向
        resData.add(new OperateMoreItem(R.string.brivarix_anthor_operate_change_shot, R.drawable.brivarix_icon_zhubo_switch));

        //镜像
        resData.add(new OperateMoreItem(R.string.brivarix_mirror_close, R.drawable.brivarix_selector_mirror, false));

        //字幕
        boolean isSuptitleDivd = SPConfigUtil.loadBoolean("has_new_subtitling", true);
        resData.add(new OperateMoreItem(R.string.brivarix_push_liveroom_big_msg_close, R.drawable.brivarix_selector_msg_size_change_check, isSuptitleDivd));

        //分享
        resData.add(new OperateMoreItem(R.string.brivarix_anthor_operate_share, R.drawable.icon_live_room_share_normal));

        //互动
        resData.add(new OperateMoreItem(R.string.brivarix_chat, R.drawable.brivarix_selector_chat));

        //耳返开关
        boolean isEarbackDivider = SPConfigUtil.loadBoolean("has_new_ear_back", true);
        // The toggle starts on only when a headset is detected and the stored HEAD_SET flag is
        // true, which defaults to false. The same value picks the label and becomes the item's
        // fourth argument.
        boolean open = DeviceUtils.checkIfHeadSetIn() && SPConfigUtil.loadBoolean(PushActivity.HEAD_SET, false);
        resData.add(new OperateMoreItem(open ? R.string.brivarix_push_liveroom_ear_back_open : R.string.brivarix_push_liveroom_ear_back_close, R.drawable.brivarix_selector_msg_earback_change_check, isEarbackDivider, open));

        //日志上传
        resData.add(new OperateMoreItem(R.string.brivarix_act_settings_upload_log, R.drawable.lovshow_icon_upload_log));

        //快速重开
        boolean isQuickReopenDivider = SPConfigUtil.loadBoolean("has_new_quick_reopen", true);
        resData.add(new OperateMoreItem(R.string.brivarix_anthor_operate_quick_reopen, R.drawable.brivarix_icon_quick_reopen, isQuickReopenDivider));
    }

    private void initParams() {
        addResData();
        // landScreen comes from the base dialog and sets paging: 12 tiles in 3 columns, or 8 in 4.
        moreOperationPagerAdapter = new MoreOperationPagerAdapter(mContext, resData, landScreen);
    }

    private void initSetup() {
        viewPager.setAdapter(moreOperationPagerAdapter);
        // Must follow setAdapter so the tab layout can read the page count from the pager.
        tabLayout.setupWithViewPager(viewPager);
        moreOperationPagerAdapter.setOnItemClickListener(new MoreOperationPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, OperateMoreItem operateMoreItem) {
                // The position comes straight from the page's adapter and is not offset by page.
                onOperateMoreClick(position, operateMoreItem);
            }
        });
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (AutoTabLayout) findViewById(R.id.tab);
    }

    /**
     * Searches every page's tile adapter for the tile with the ear-back drawable. It sets checked
     * to the opposite of open, with the matching label, and refreshes only that page. If no tile
     * matches, nothing changes.
     */
    public void updateEarback(boolean open) {
        try {
            List<RecyclerView> recyclerViewList = moreOperationPagerAdapter.getViewList();
            l_earBack:
            for (RecyclerView recyclerView : recyclerViewList) {
                HostMoreAdapter hostMoreAdapter = (HostMoreAdapter) recyclerView.getAdapter();
                List<OperateMoreItem> items = hostMoreAdapter.getDataList();
                for (OperateMoreItem item : items) {
                    if (item.getDrawable() == R.drawable.brivarix_selector_msg_earback_change_check) {
                        item.setChecked(!open);
                        item.setTextRes(open ? R.string.brivarix_push_liveroom_ear_back_close : R.string.brivarix_push_liveroom_ear_back_open);
                        hostMoreAdapter.notifyDataSetChanged();
                        // The labelled break leaves both loops once the single ear-back tile is
                        // updated.
                        break l_earBack;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新镜像状态
     */
    public void changeMirror() {
        try {
            // Only the visible page is redrawn. The mirror item's own state must already have been
            // changed by the caller, because nothing here modifies it.
            int index = viewPager.getCurrentItem();
            List<RecyclerView> recyclerViewList = moreOperationPagerAdapter.getViewList();
            RecyclerView.Adapter adapter = recyclerViewList.get(index).getAdapter();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_layout_host_more_operate);
        // Order matters: views must exist before initSetup attaches the adapter, and initParams
        // must build the adapter before initSetup uses it.
        initView();
        initParams();
        initSetup();
    }

    @Override
    public int landWindowHeight() {
        // In landscape the dialog spans the full height that DensityUtil reports, and the width is
        // a fixed dimension.
        return DensityUtil.height();
    }

    @Override
    public int landWindowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_544_w750);
    }

    @Override
    public int getPortraitTheme() {
        // Both orientations use the same transparent dialog style.
        return lib.evvovo.common.R.style.brivarix_dialog_transparent;
    }

    @Override
    public int getLandscapeTheme() {
        return lib.evvovo.common.R.style.brivarix_dialog_transparent;
    }
}
