/*
 * Binds backpack items for one page of a paged gift picker, mirroring the send-gift page adapter
 * but adding an expiry line and leaving out the special jump on click. Selection is held by a
 * shared GiftPagerAdapter as a global index, and each bind compares it with mIndex *
 * getOnePageLimit() + position to pulse and select the chosen row or stop the pulse on the last
 * selected one. Items with gid -1 show a red-packet entry, gid -2 leaves an invisible unselectable
 * cell, and any other gid shows image, name, price or duration and tag.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.adapter.base.BaseViewHolder;
import cn.brivarix.live.bean.Gift;
import cn.brivarix.live.imageloader.ImageLoaderManager;
import cn.brivarix.live.imageloader.ImageLoaderOptions;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.TimeUtils;

import lib.evvovo.common.R.dimen;

public class GiftBackpackAdapter extends BaseRecyclerAdapter<Gift, GiftBackpackAdapter.GiftViewHolder> {
    private static final String TAG = "App/" + GiftBackpackAdapter.class.getSimpleName();

    private GiftPagerAdapter mGiftPagerAdapter;
    private Context mContext;
    /**
     * Page number; with 8 items per page, row 5 on page 1 has global index 13.
     */
    private int mIndex;
    private boolean mLightTheme;
    private int mBgRes;
    private ImageLoader mImageLoader;

    public GiftBackpackAdapter(Context context,GiftPagerAdapter giftPagerAdapter,int index,boolean lightTheme){
        super(context);
        mContext = context;
        mGiftPagerAdapter = giftPagerAdapter;
        mIndex = index;
        mLightTheme = lightTheme;
        mImageLoader = ImageLoader.get();
        mBgRes = mLightTheme?R.drawable.brivarix_selector_send_gift_light:R.drawable.brivarix_selector_send_gift;
    }

    /**
     * Pulse animation: scales the icon to 80% around its centre and back every 800 ms, repeating
     * until clearAnimation is called.
     */
    private ScaleAnimation getSelectedAnim(){
        ScaleAnimation scaleAnim = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(800);
        scaleAnim.setRepeatMode(Animation.REVERSE);
        scaleAnim.setRepeatCount(Integer.MAX_VALUE);
        return scaleAnim;
    }

    @Override
    protected void bindItemData(GiftViewHolder holder, final Gift gift, final int position) {
        if (gift != null) {
            holder.tvBackpackCount.setVisibility(gift.cnt != 0 ? View.VISIBLE : View.GONE);
            holder.tvBackpackCount.setText(gift.cnt + "个");
            // Only the selected row starts a pulse; an unselected row clears its pulse only when
            // it matches the last selected position.
            if(mGiftPagerAdapter.getSelectPos() == mIndex * mGiftPagerAdapter.getOnePageLimit() + position){
                ScaleAnimation scaleAnim = getSelectedAnim();
                holder.ivGift.clearAnimation();
                holder.ivGift.startAnimation(scaleAnim);
                holder.itemView.setSelected(true);
            }else {
                if(mGiftPagerAdapter.getLastSelectedPos() == mIndex * mGiftPagerAdapter.getOnePageLimit() + position){
                    holder.ivGift.clearAnimation();
                }
                holder.itemView.setSelected(false);
            }

            // A zero or negative expireTime means the item never expires; any positive value is
            // formatted as year.month.day followed by an expiry suffix.
            if(gift.expireTime <= 0){
                holder.tvTime.setText("永久");
            }else{
                holder.tvTime.setText(TimeUtils.getDateTimeString(gift.expireTime, "yyyy.M.d") + "到期");
            }

            ImageLoaderOptions options =
                    ImageLoaderManager.getInstance().getDefaultOptions(holder.ivGift, R.drawable.brivarix_gift_redpacket);

            // gid -1 shows the default red-packet image from the options above, with a fixed label
            // and no price or tag.
            if (gift.gid == -1) {
                holder.rootRLLayout.setVisibility(View.VISIBLE);
                ImageLoaderManager.getInstance().showImage(options);
                holder.tvCharge.setText("");
                holder.tvGiftName.setText("红包");
                holder.tvTag.setVisibility(View.GONE);

            } else if (gift.gid == -2) {
                // gid -2 hides the cell's content but keeps its space, and the click handler
                // ignores it.
                holder.rootRLLayout.setVisibility(View.INVISIBLE);
                holder.tvTag.setVisibility(View.GONE);

            } else {
                holder.rootRLLayout.setVisibility(View.VISIBLE);
                // An empty image URL falls back to the loading drawable; otherwise the URL is
                // loaded with gift_placeholder.
                if (StringUtils.isEmpty(gift.img)) {
                    options =
                            ImageLoaderManager.getInstance().getDefaultOptions(holder.ivGift, R.drawable.brivarix_bg_gift_loading);
                    ImageLoaderManager.getInstance().showImage(options);

                } else {
                    LogUtils.i(TAG,"gift url ===========> "+gift.img);
                    mImageLoader.loadImage(holder.ivGift,gift.img, dimen.brivarix_px_82_w750,
                            dimen.brivarix_px_82_w750, R.drawable.gift_placeholder);
                }
                //没有名称的经验卡显示倍数
                String mns="";
                // An unnamed item with backpackType 1 is labelled by its multiple, e.g. multiple 2
                // gives "2倍经验卡".
                if(gift.backpackType ==1 && TextUtils.isEmpty(gift.name)){
                    mns=gift.multiple+"倍经验卡";
                }
                holder.tvGiftName.setText(TextUtils.isEmpty(mns) ? gift.name : mns);
                //背包物品价格可能为0
                if(gift.price!=0){
                    holder.tvCharge.setVisibility(View.VISIBLE);
                    holder.tvCharge.setText( String.format(mContext.getString(R.string.brivarix_gift_dialog_price), gift.price));
                }else if(gift.backpackType!=0){
                    holder.tvCharge.setVisibility(View.VISIBLE);
                    holder.tvCharge.setText( gift.day+"天");
                }else{
                    holder.tvCharge.setVisibility(View.GONE);
                    holder.tvCharge.setText("");
                }

                if (TextUtils.isEmpty(gift.tag)) {
                    holder.tvTag.setVisibility(View.GONE);
                } else {
                    holder.tvTag.setVisibility(View.VISIBLE);
                    holder.tvTag.setText(gift.tag);
                }
            }
            // The listener is rebuilt on each bind; it has no jump handling, so every visible item
            // only updates the shared selection.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gift.gid != -2) {
                        mGiftPagerAdapter.setSelectPos(
                                (mIndex * mGiftPagerAdapter.getOnePageLimit() + position));
                    }
                }
            });
        }
    }

    /**
     * Inflates the backpack row layout, which holds the expiry view tvTime that the send-gift
     * layout lacks.
     */
    @Override
    public GiftViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new GiftViewHolder(mLayoutInflater.inflate(R.layout.brivarix_item_gift_backpack_send, null, true),mLightTheme,mBgRes);
    }

    class GiftViewHolder extends BaseViewHolder {

        ImageView ivGift;
        TextView tvCharge,tvGiftName,tvTag,tvTime;
        RelativeLayout rootRLLayout;
        TextView tvBackpackCount;

        /**
         * Finds the row's views once and sets theme text colours; the name is opaque and the price
         * slightly transparent in both themes.
         */
        public GiftViewHolder(View itemView, boolean lightTheme, int bgRes) {
            super(itemView);
            ivGift = (ImageView) findViewById(R.id.iv_gift);
            tvCharge = (TextView) findViewById(R.id.tv_charge);
            tvGiftName = (TextView) findViewById(R.id.tv_gift_name);
            if(lightTheme){
                tvGiftName.setTextColor(Color.argb(0xFF,0x44,0x44,0x48));
                tvCharge.setTextColor(Color.argb(0xB2,0x44,0x44,0x48));
            }else {
                tvGiftName.setTextColor(Color.argb(0xFF,0xFF,0xFF,0xFF));
                tvCharge.setTextColor(Color.argb(0x99,0xFF,0xFF,0xFF));
            }
            tvTag = (TextView) findViewById(R.id.tv_tag);
            tvTime = (TextView) findViewById(R.id.tv_time);
            rootRLLayout = (RelativeLayout) findViewById(R.id.gift_item_root_layout);
            tvBackpackCount = (TextView) findViewById(R.id.backpack_gift_count);
        }
    }
}
