/*
 * Offers a list of gift-quantity presets to pick from before sending a gift. Presets come from the
 * server JSON in giftquicksendconfig, or from a built-in list when that parses to nothing. The
 * constructor loads them, sizes the dialog from their count and builds the list, and setCurGift
 * then filters them against the chosen gift's send limit and hands the result to the adapter.
 * Tapping a row passes its GiftGroupData to the registered GiftGroupImp, if there is one, and
 * dismisses the dialog.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.Gift;
import cn.brivarix.live.bean.GiftGroupData;
import cn.brivarix.live.bean.GiftGroupDatas;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftGroupDialog extends BaseDialog {

    private Gift curGift;
    private Context mContext;
    /**
     * Holds every preset and is never empty after addTestData, since it is either the non-empty
     * server list or the built-in entries.
     */
    private List<GiftGroupData> originDataList = new ArrayList<>();
    /**
     * Holds the presets shown for the current gift; it stays empty until setCurGift runs.
     */
    private List<GiftGroupData> curDataList = new ArrayList<>();
    private GiftGroupImp mListener;
    private int mDialogHeight;
    private MyAdapter mListAdapter;
    private AutoRecyclerView mListGroups;

    public GiftGroupDialog(Context context, int paddingTop){
        super(context);
        setContentView(R.layout.brivarix_gift_groups);
        mContext = context;
        addTestData();
        // The height is a margin from the 10px dimension plus one slot from the 72px dimension per
        // preset. It counts all presets, not the filtered ones, so six built-in presets give the
        // margin plus six slots. initView divides this value back by the count, so addTestData,
        // this line and initView must run in that order.
        mDialogHeight = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_10_w750)+originDataList.size() * DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_72_w750);
        initView();
        initListener();
    }

    private void addTestData() {
        // A null parse result, a null list or an empty list all fall through to the built-in
        // presets below.
        GiftGroupDatas groupDatas = JsonUtils.parseObject(ConfigFromServer.get().giftquicksendconfig, GiftGroupDatas.class);
        if (groupDatas != null && groupDatas.datas != null && groupDatas.datas.size() > 0) {
            originDataList = groupDatas.datas;
            return;
        }
        // The custom entry uses -1 so it fails the number > 0 check in bindItemData and is drawn
        // as a plain label. It also passes any positive send limit in setCurGift.
        GiftGroupData data000 = new GiftGroupData();
        data000.desc = "自定义";
        data000.number = -1;
        originDataList.add(data000);

        GiftGroupData data00 = new GiftGroupData();
        data00.desc = "一生一世";
        data00.number = 1314;
        originDataList.add(data00);

        GiftGroupData data0 = new GiftGroupData();
        data0.desc = "我爱你";
        data0.number = 520;
        originDataList.add(data0);

        GiftGroupData data1 = new GiftGroupData();
        data1.desc = "要抱抱";
        data1.number = 188;
        originDataList.add(data1);

        GiftGroupData data2 = new GiftGroupData();
        data2.desc = "大顺";
        data2.number = 66;
        originDataList.add(data2);

        GiftGroupData data3 = new GiftGroupData();
        data3.desc = "一心一意";
        data3.number = 1;
        originDataList.add(data3);

        GiftGroupData data4 = new GiftGroupData();
        data4.desc = "一心一意";
        data4.number = 1;
        originDataList.add(data4);
    }

    private void initListener(){
        // initView runs earlier in the constructor, so the adapter already exists here.
        if (mListAdapter != null){
            mListAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (mListener != null){
                        GiftGroupData groupData = mListAdapter.getItem(i);
                        mListener.onGiftGroupChoosed(groupData);
                    }
                    // The dialog is dismissed whether or not a listener was registered.
                    dismiss();
                }
            });
        }
    }

    private void initView(){
        mListGroups = findViewById(R.id.list_group);
        mListGroups.setLayoutManager(new NpaLinearLayoutManager(mContext));
        mListGroups.setLoadEnable(false);
        mListGroups.setRefreshEnable(false);
        // This reverses the height formula: (margin + n × slot − margin) / n gives one slot per
        // row. n is never zero because originDataList always has entries.
        int everHeight = (mDialogHeight - DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_10_w750))/(originDataList.size());
        mListAdapter = new MyAdapter(mContext,everHeight);
        mListGroups.setAdapter(mListAdapter);
        // The list is still empty at this point, and rows appear only once setCurGift fills
        // curDataList.
        mListAdapter.addDataList(curDataList);
        mListAdapter.notifyDataSetChanged();
    }


    public void setCurGift(Gift gift) {
        curGift = gift;
        curDataList.clear();
        // A positive limit keeps presets whose number is at most the limit, and a limit of zero or
        // less keeps all of them. With a limit of 520 and the built-in list, only the 1314 entry
        // is dropped, while the -1 custom entry stays.
        int maxSend = curGift.getExtSendMaxCount();
        if (maxSend > 0){//礼物有特定的扩展字段时，显示比字段里match的小的值
            for (GiftGroupData groupData:originDataList){
                if (groupData.number <= maxSend){
                    curDataList.add(groupData);
                }
            }
        }else{
            curDataList.addAll(originDataList);
        }
        // The adapter is created in the constructor, so this check passes for any instance built
        // through it.
        if (mListAdapter != null) {
            mListAdapter.setDataList(curDataList);
            mListAdapter.notifyDataSetChanged();
        }
    }

    public void setGroupOnChangeListener(GiftGroupImp listener){
        mListener = listener;
    }

    @Override
    public int windowWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_transdialog;
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_transdialog;
    }

    public interface GiftGroupImp{
        void onGiftGroupChoosed(GiftGroupData data);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView mTvNum;
        public TextView mTvDesc;
        public MyViewHolder(View itemView) {
            super(itemView);
            mTvNum = itemView.findViewById(R.id.tv_giftnum);
            mTvDesc = itemView.findViewById(R.id.tv_giftdesc);
        }
    }
    public class MyAdapter extends BaseRecyclerAdapter<GiftGroupData,RecyclerView.ViewHolder>{

        /**
         * The row size is fixed at creation: height is the dialog's per-row slot and width comes
         * from the 246px dimension. Both are applied to every inflated row.
         */
        private int itemHeight,itemWidth;

        public MyAdapter(Context context,int itemHeight) {
            super(context);
            this.itemHeight = itemHeight;
            this.itemWidth = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_246_w750);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent, so the explicit LayoutParams below set its
            // size rather than the layout root's own attributes.
            ViewGroup itemview = (ViewGroup) mLayoutInflater.inflate(R.layout.brivarix_item_giftgroup,null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth,itemHeight);
            itemview.setLayoutParams(layoutParams);
            return new MyViewHolder(itemview);
        }

        @Override
        protected void bindItemData(RecyclerView.ViewHolder holder, GiftGroupData data, int position) {
            // Null data or a holder of another type leaves the row unbound.
            if (data == null || !(holder instanceof  MyViewHolder)){
                return;
            }
            MyViewHolder viewHolder = (MyViewHolder)holder;
            // A positive count shows the number plus the description on white. Anything else hides
            // the number and shows the description centred in the accent colours.
            if (data.number > 0) {
                viewHolder.mTvNum.setVisibility(View.VISIBLE);
                viewHolder.mTvNum.setText(String.valueOf(data.number));
                viewHolder.mTvDesc.setText(data.desc);
                viewHolder.mTvDesc.setBackgroundColor(Color.WHITE);
                viewHolder.mTvDesc.setTextColor(0xFF333333);
                viewHolder.mTvDesc.setGravity(Gravity.CENTER_VERTICAL);
            }else {
                viewHolder.mTvNum.setVisibility(View.GONE);
                viewHolder.mTvDesc.setText(data.desc);
                viewHolder.mTvDesc.setGravity(Gravity.CENTER);
                viewHolder.mTvDesc.setBackgroundColor(0x1AFF3366);
                viewHolder.mTvDesc.setTextColor(0xFFFF3366);
            }
        }
    }
}
