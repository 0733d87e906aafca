/*
 * Binds gift items for one page of a paged gift picker into recycler rows and turns taps into
 * selection changes. Each instance knows its page number and shares one GiftPagerAdapter with the
 * other pages. That pager adapter holds the selected and last selected global positions.
 * bindItemData compares them with the row's own global index to start or stop a pulsing scale
 * animation and set the row's selected flag. Rows draw three ways by gift id: a red-packet entry,
 * an invisible filler, or a normal gift with image, name, price or duration and an optional tag.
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
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.StringUtils;

import com.hwangjr.rxbus.RxBus;

import lib.evvovo.common.R.dimen;

public class GiftAdapter extends BaseRecyclerAdapter<Gift, GiftAdapter.GiftViewHolder> {

    private static final String TAG = "App/" + GiftAdapter.class.getSimpleName();

    private  Context  mContext;
    /**
     * Shared with the sibling page adapters; selection lives there as one global index across all
     * pages, so this class keeps no selected position of its own.
     */
    private GiftPagerAdapter mGiftPagerAdapter;
    /**
     * Page number of this adapter, used to turn a row position into a global index: mIndex *
     * getOnePageLimit() + position, e.g. page 2 with 8 per page and position 3 gives 19.
     */
    private int mIndex;
    private boolean mLightTheme;
    /**
     * Row background chosen once from the theme and handed to each view holder at creation.
     */
    private int mBgRes;
    private ImageLoader mImageLoader;

    public GiftAdapter(Context context,GiftPagerAdapter giftPagerAdapter,int index,boolean lightTheme) {
        super(context);
        mContext = context;
        mGiftPagerAdapter = giftPagerAdapter;
        mIndex = index;
        mLightTheme = lightTheme;
        mImageLoader = ImageLoader.get();
        mBgRes = mLightTheme?R.drawable.brivarix_selector_send_gift_light:R.drawable.brivarix_selector_send_gift;
    }

    /**
     * Builds a new pulse that shrinks the view to 80% around its centre over 800 ms and then
     * reverses, repeating Integer.MAX_VALUE times so it runs until cleared.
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
        if (null != gift) {
            holder.tvBackpackCount.setVisibility(gift.cnt != 0 ? View.VISIBLE : View.GONE);
            holder.tvBackpackCount.setText(gift.cnt+"个");
            // Clearing before starting restarts the pulse from full size each time the selected
            // row is rebound.
            if(mGiftPagerAdapter.getSelectPos() == mIndex * mGiftPagerAdapter.getOnePageLimit() + position){
                ScaleAnimation scaleAnim = getSelectedAnim();
                holder.ivGift.clearAnimation();
                holder.ivGift.startAnimation(scaleAnim);
                holder.itemView.setSelected(true);

            } else {
                // Only the row that was selected before has its pulse stopped here; every other
                // unselected row just loses its selected flag.
                if(mGiftPagerAdapter.getLastSelectedPos() == mIndex * mGiftPagerAdapter.getOnePageLimit() + position){
                    holder.ivGift.clearAnimation();
                }
                holder.itemView.setSelected(false);
            }

            // These default options point ivGift at the red-packet drawable; the gid -1 branch
            // shows them unchanged, the normal branch replaces them and the gid -2 branch ignores
            // them.
            ImageLoaderOptions options =
                    ImageLoaderManager.getInstance().getDefaultOptions(holder.ivGift, R.drawable.brivarix_gift_redpacket);

            // gid -1 rows show the bundled red-packet image and a fixed label, with an empty price
            // and no tag.
            if (gift.gid == -1) {
                holder.rootRLLayout.setVisibility(View.VISIBLE);
                ImageLoaderManager.getInstance().showImage(options);
                holder.tvCharge.setText("");
                holder.tvGiftName.setText("红包");
                holder.tvTag.setVisibility(View.GONE);

            } else if (gift.gid == -2) {
                // gid -2 rows keep their grid cell but draw nothing, and the click handler below
                // never selects them.
                holder.rootRLLayout.setVisibility(View.INVISIBLE);
                holder.tvTag.setVisibility(View.GONE);

            } else {
                holder.rootRLLayout.setVisibility(View.VISIBLE);
                // With no image URL a loading drawable is shown; otherwise the URL is loaded into
                // ivGift at the brivarix_px_82_w750 size for both sides with gift_placeholder.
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
                // Example: backpackType 1 with an empty name and multiple 3 shows "3倍经验卡" instead
                // of the name.
                if(gift.backpackType ==1 && TextUtils.isEmpty(gift.name)){
                    mns=gift.multiple+"倍经验卡";
                }
                holder.tvGiftName.setText(TextUtils.isEmpty(mns) ? gift.name : mns);
                // INVISIBLE rather than GONE keeps the price view's space for special 9 gifts
                // while hiding its text.
                holder.tvCharge.setVisibility(gift.special!=9?View.VISIBLE:View.INVISIBLE);
                // The order decides the text: a nonzero price always wins, then a nonzero
                // backpackType shows the day count, and a plain gift priced 0 shows nothing.
                if(gift.price!=0){//背包物品价格可能为0但也是背包物品
                    holder.tvCharge.setText( String.format(mContext.getString(R.string.brivarix_gift_dialog_price), gift.price));
                }else if(gift.backpackType!=0){
                    holder.tvCharge.setText( gift.day+"天");
                }else{
                    holder.tvCharge.setText("");
                }

                if (TextUtils.isEmpty(gift.tag)) {
                    holder.tvTag.setVisibility(View.GONE);
                } else {
                    holder.tvTag.setVisibility(View.VISIBLE);
                    holder.tvTag.setText(gift.tag);
                }
            }

                // A new listener is set on every bind, so the captured gift and position always
                // match the row's current data.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //特殊的跳转礼物
                        if(gift.special == 9){
                            // A special 9 gift whose ext JSON has a jumpUrl dispatches that URL,
                            // posts the gift-dialog dismiss event on RxBus and returns without
                            // changing the selection; a parse error or missing jumpUrl falls
                            // through to normal selection.
                            if(gift.ext != null && !gift.ext.isEmpty()){
                                try {
                                    String jumpUrl = JsonUtils.parseObject(gift.ext).getString("jumpUrl");
                                    if(jumpUrl != null){
                                        JmpManager.tryDispatchEvent(mContext,jumpUrl);
                                        RxBus.get().post("EVENT_LIVE_ROOM_GIFT_DIALOG_DISMISS",new Object());
                                        return;
                                    }
                                }catch (Exception e){
                                    //解析失败时按普通礼物处理
                                }
                            }

                        }
                        //占位项不保存位置
                        if (gift.gid != -2) {
                            // Hands the global index to the pager adapter, whose getSelectPos and
                            // getLastSelectedPos later drive the animation logic in bindItemData.
                            mGiftPagerAdapter.setSelectPos(
                                    (mIndex * mGiftPagerAdapter.getOnePageLimit() + position));
                        }
                    }
                });
        }
    }

    @Override
    public GiftViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // With a null parent attachToRoot has no effect, so the returned view is the inflated
        // layout's own root.
        return new GiftViewHolder(mLayoutInflater.inflate(R.layout.brivarix_item_gift_send, null, true),mLightTheme,mBgRes);
    }

    /**
     * Caches the row's views and applies the theme's background and text colours once at creation,
     * so binding only sets content.
     */
    class GiftViewHolder extends BaseViewHolder {

        ImageView ivGift;
        TextView tvCharge,tvGiftName,tvTag;
        RelativeLayout rootRLLayout;
        TextView tvBackpackCount;

        public GiftViewHolder(View itemView, boolean lightTheme, int bgRes) {
            super(itemView);
            itemView.setBackgroundResource(bgRes);
            ivGift = (ImageView) findViewById(R.id.iv_gift);
            tvCharge = (TextView) findViewById(R.id.tv_charge);
            tvGiftName = (TextView) findViewById(R.id.tv_gift_name);
            if(lightTheme){
                // Both themes give the price text a lower alpha than the name text.
                tvGiftName.setTextColor(Color.argb(0xFF,0x44,0x44,0x48));
                tvCharge.setTextColor(Color.argb(0xB2,0x44,0x44,0x48));
            }else{
                tvGiftName.setTextColor(Color.argb(0xFF,0xFF,0xFF,0xFF));
                tvCharge.setTextColor(Color.argb(0x99,0xFF,0xFF,0xFF));
            }
            tvTag = (TextView) findViewById(R.id.tv_tag);
            rootRLLayout = (RelativeLayout) findViewById(R.id.gift_item_root_layout);
            tvBackpackCount = (TextView) findViewById(R.id.backpack_gift_count);
        }
    }
}
