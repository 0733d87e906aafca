/*
 * Binds store items to list rows that show an image, a one-month price, a validity date and a buy
 * or renew button. Built with type -1, the adapter also shows a select button on each row.
 * initStarStatus derives a status from the selectable, online, status and selected flags, and
 * setSelectBtnState writes the matching label. The click handler reads that label back to pick
 * choose or unChoose, and both lead to selectItem, which reports an event and sends the request.
 * On success refreshSelected marks one item of that type as selected and redraws the list. Holders
 * bound in select mode are cached by position in viewMap so hideAllChoose can walk them.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.adapter.base.BaseViewHolder;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.Commodity;
import cn.brivarix.live.bean.resp.PriceEntity;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.base.BaseResult;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.PriceUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommodityAdapter extends BaseRecyclerAdapter<Commodity, BaseViewHolder> {

    /**
     * setSelectBtnState acts only on NOT_SELECT and SELECTED; any other value passed to it leaves
     * the button as it was.
     */
    private static int NOT_SELECT = 0; // 未选中
    private static int SELECTED = 1;// 已选中
    private static int CAN_BUY = 2;// 可以购买
    private static int CAN_NOT_BUY = 3;// 不可购买
    /**
     * Created only when type is -1 and otherwise stays null. It is keyed by adapter position, so
     * binding a holder again at the same position replaces the earlier entry.
     */
    private Map<Integer, CommodityHolder> viewMap;
    private int type;// 商品类型，如果是-1则显示选中功能

    /**
     * A type of -1 turns on select mode and allocates viewMap; with any other value bindItemData
     * hides the select button.
     */
    public CommodityAdapter(Context context, int type) {
        super(context);
        this.type = type;
        if (type == -1) {
            viewMap = new HashMap<>();
        }
    }


    /**
     * 选择要使用的饰品
     */
    private void choose(final int position, final Commodity mInfoData, final CommodityHolder holder) {

        // An item already marked selected goes to hideChooseView. Otherwise its gid is sent as the
        // chosen item for its type.
        if (mInfoData.getSelected() == 1) {// 如果已选择
            hideChooseView(holder);
        } else { // 如果未选择
            selectItem(mInfoData.getType(), mInfoData.getGid());
        }
    }

    /**
     * 隐藏右侧使用按钮
     */
    private void hideChooseView(final CommodityHolder holder) {
        // Any exception here is printed only when HttpConfig.DEV_MODEL is set and is otherwise
        // swallowed.
        try {
            holder.tvName.getVisibility();
        } catch (Exception e) {
            if (HttpConfig.DEV_MODEL) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化商品的选择状态
     */
    private void initStarStatus(final Commodity data, final CommodityHolder holder) {
        // 0：隐藏选择按钮；1：未选中；2：已选中；-2：已过期
        final int commodityStatus;
        // selectbale 0 hides the button whatever the other fields say. An offline item shows
        // selected or not selected from its flag, never expired. Only an online item with status 2
        // becomes -2. For example, online 1, status 2 and selected 1 gives -2, so the button is
        // hidden even though the item is selected.
        if (data.getSelectbale() == 0) {
            commodityStatus = 0;
        } else if (data.getOnline() == 0) { // 如果下线了
            if (data.getSelected() == 1) {
                commodityStatus = 2;
            } else {
                commodityStatus = 1;
            }
        } else if (data.getStatus() == 2) {
            commodityStatus = -2;
        } else if (data.getSelected() == 1) {
            commodityStatus = 2;
        } else {
            commodityStatus = 1;
        }
        // The button is shown first because holders are reused; the branches below hide it again
        // where needed.
        setSelectVisible(holder, true);
        // 配合底部按钮和选择状态的显示
        if (commodityStatus == 0) {// 不能被选择时，隐藏使用/取消按钮
            setSelectVisible(holder, false);
        } else if (commodityStatus > 0) {
            if (commodityStatus == 1) {// 未选中
                setSelectBtnState(NOT_SELECT, holder);
            } else {// 已选中
                setSelectBtnState(SELECTED, holder);
            }
        } else if (commodityStatus == -1) {
            if (commodityStatus == 1) {
                setSelectBtnState(NOT_SELECT, holder);
            } else {
                setSelectBtnState(SELECTED, holder);
            }
        } else {// 已过期
            setSelectVisible(holder, false);
        }
        // The listener is replaced on each bind, so it captures this row's status and item rather
        // than those of a row bound earlier into the same holder.
        holder.btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (commodityStatus == -2) {
                    ToastUtils.showShort(R.string.brivarix_expired);
                    return;
                }
                // The action is read back from the label that setSelectBtnState wrote. The labels
                // must match brivarix_use and brivarix_not_use exactly, and any other text does
                // nothing.
                String action = holder.btnSelect.getText().toString();
                // An empty label means no state was written, so the tap is ignored.
                if (StringUtils.isEmpty(action)) {
                    return;
                }

                String wantToUseString = mContext.getResources().getString(
                        R.string.brivarix_use);
                String wantToNotUseString = mContext.getResources().getString(
                        R.string.brivarix_not_use);
                if (action.equals(wantToNotUseString)) {
                    unChoose(commodityStatus, data, holder);
                } else if (action.equals(wantToUseString)) {
                    choose(commodityStatus, data, holder);
                }
            }
        });
    }

    /**
     * 设置选择商品状态
     */
    private void refreshSelected(int selectType, int gid) {

        // Only items of selectType are touched, and at most the one whose gid matches ends up
        // selected. For example, type-1 items with gids 5 and 7 and a call with (1, 7) leave 5 at
        // 0 and 7 at 1. A gid of 0 from unChoose clears every item of that type unless one has gid
        // 0.
        List<Commodity> allItems = getDataList();
        if (allItems == null || allItems.size() == 0) {
            return;
        }
        for (Commodity commodity : allItems) {
            if (commodity.getType() == selectType) {
                if (commodity.getGid() == gid) {
                    commodity.setSelected(1);
                } else {
                    commodity.setSelected(0);
                }
            }
        }
        // A full redraw makes initStarStatus recompute each row's label from the updated flags.
        notifyDataSetChanged();
    }

    /**
     * 选择或取消商品
     */
    private void selectItem(final int type, final int gid) {
        // A gid of 0 means clearing the selection, as unChoose passes, and is reported as "off".
        String effectStatus = gid == 0 ? "off" : "on";
        EventReport.onEvent(mContext, "enter_effect_status", effectStatus);
        NetWorkWarpper.chooseStoreThing(type, gid,
                User.getLocalUid(), new HttpHandler<BaseResult>() {
                    @Override
                    public void onFailure(ServerTip error) {
                        // On failure the local selected flags stay unchanged, and -1 is posted on
                        // the EVENT_REFRESH_MYSTORE bus topic.
                        super.onFailure(error);
                        RxBus.get().post("EVENT_REFRESH_MYSTORE", Integer.valueOf(-1));
                    }

                    @Override
                    public void onSuccess(ServerTip tip, BaseResult mO) {
                        // Local state changes only after the server reports success.
                        refreshSelected(type, gid);
                    }
                });
    }

    /**
     * 设置购买按钮
     */
    private void setBuyButton(final Commodity mInfoData, Button buyButton) {
        // An offline item gets a disabled button with the off-shelf label. An online item with
        // status 1 or 2 gets the renew label; any other status gets the buy label.
        if (mInfoData.getOnline() == 0) {
            buyButton.setEnabled(false);
            buyButton.setText(R.string.brivarix_off_shelf);
            buyButton.setBackground(mContext.getResources().getDrawable(
                    R.drawable.brivarix_selector_btn_not_select_gradient));
        } else {
            buyButton.setEnabled(true);
            int status = mInfoData.getStatus();
            if (status == 1 || status == 2) {
                buyButton.setText(R.string.brivarix_renewals);
            } else {
                buyButton.setText(R.string.brivarix_buy);
            }
            buyButton.setBackground(mContext.getResources().getDrawable(
                    R.drawable.brivarix_selector_btn_gradient));
        }
        // The tag is rewritten on every bind, so a reused button always carries the item of its
        // current row.
        buyButton.setTag(mInfoData);
    }

    /**
     * 设置价格
     */
    private void setPrice(final Commodity mInfoData, TextView tvPrice) {
        // The last entry with month 1 wins. If none has month 1, the price formatted is 0. With a
        // null price list the text keeps whatever an earlier bind of this holder set.
        if (mInfoData.getPrice() != null) {
            int month1price = 0;
            for (PriceEntity priceEntity : mInfoData.getPrice()) {
                if (priceEntity.getMonth() == 1) {
                    month1price = priceEntity.getPrice();
                }
            }
            String priceMonth1 = PriceUtils.getPriceStrShort(month1price);
            tvPrice.setText(String.format(mContext.getString(R.string.brivarix_price),
                    priceMonth1));
        }
    }

    /**
     * 根据不同的状态，改变选择按钮状态
     */
    private void setSelectBtnState(int SelectState, CommodityHolder holder) {
        // Both states share one background. They differ in the label, which the click handler
        // reads back, in the visibility of the use-state mark and in the container's selected
        // flag.
        if (SelectState == NOT_SELECT) {
            holder.btnSelect.setBackground(mContext.getResources().getDrawable(
                    R.drawable.brivarix_selector_btn_select_gradient));
            holder.btnSelect.setText(mContext.getResources().getString(
                    R.string.brivarix_use));
            holder.ivUseState.setVisibility(View.GONE);
            holder.container.setSelected(false);
        } else if (SelectState == SELECTED) {
            holder.btnSelect.setBackground(mContext.getResources().getDrawable(
                    R.drawable.brivarix_selector_btn_select_gradient));
            holder.btnSelect.setText(mContext.getResources().getString(
                    R.string.brivarix_not_use));
            holder.ivUseState.setVisibility(View.VISIBLE);
            holder.container.setSelected(true);
        }

    }

    /**
     * 设置有效期
     */
    private void setValidityDate(Commodity mInfoData, TextView tvValidityDate) {
        // Status 2 shows the expired text in grey. Otherwise etime is parsed as "yyyy-MM-dd
        // HH:mm:ss" and reformatted with the pattern from brivarix_validity_format. If parsing
        // fails, the text and colour are left as they were.
        try {
            String time;
            if (mInfoData.getStatus() == 2) {
                time = mContext.getString(R.string.brivarix_expired);
                tvValidityDate.setTextColor(mContext.getResources().getColor(R.color.brivarix_color_c5c5c5));
            } else {
                String timeSource = mInfoData.getEtime();
                Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timeSource);
                String format = mContext.getString(R.string.brivarix_validity_format);
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                time = sdf.format(d);
                tvValidityDate.setTextColor(mContext.getResources().getColor(R.color.brivarix_808080));
            }
            tvValidityDate.setText(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消备选商品
     */
    private void unChoose(final int position, final Commodity mInfoData, final CommodityHolder holder) {

        // Sends gid 0 for the item's type, which refreshSelected turns into clearing every item of
        // that type.
        if (mInfoData.getSelected() == 0) {
            hideChooseView(holder);
        } else {
            selectItem(mInfoData.getType(), 0);
        }
    }

    public void hideAllChoose() {
        // Does nothing unless the adapter is in select mode and at least one holder has been
        // cached.
        if (type != -1 || viewMap == null || viewMap.size() <= 0) {
            return;
        }
        Iterator<CommodityHolder> iterator = viewMap.values().iterator();
        while (iterator.hasNext()) {
            CommodityHolder holder = iterator.next();
            if (holder != null) {
                hideChooseView(holder);
            }
        }

    }

    /**
     * The buy button is set to the 152 dimension while the select button is shown and to the 200
     * dimension when it is hidden. The cast needs btnBuy to sit inside a LinearLayout.
     */
    public void setSelectVisible(CommodityHolder holder, boolean visible) {

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.btnBuy
                .getLayoutParams();
        if (visible) {
            params.width = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_152_w750);
        } else {
            params.width = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_200_w750);
        }
        holder.btnBuy.setLayoutParams(params);
        holder.btnSelect.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindItemData(BaseViewHolder baseHolder, final Commodity mInfoData, final int position) {
        CommodityHolder holder = (CommodityHolder) baseHolder;
        // Select-mode rows compute their select state; other rows always hide the select button
        // and widen the buy button.
        if (type == -1) {
            initStarStatus(mInfoData, holder);
        } else {
            setSelectVisible(holder, false);
        }
        setPrice(mInfoData, holder.tvPrice);
        setValidityDate(mInfoData, holder.tvValidityDate);
        ImageLoader.get().loadImage(holder.ivPic, mInfoData.getPng(), lib.evvovo.common.R.drawable.brivarix_image_default);
        // The image tap target is enabled only when online is exactly 1, and the item is kept in
        // its tag.
        holder.ivPicClick.setEnabled(mInfoData.getOnline() == 1);
        holder.ivPicClick.setTag(mInfoData);
        // This must run after setValidityDate, because it replaces the colour set there with grey
        // for offline items.
        if (mInfoData.getOnline() == 0) {
            holder.tvValidityDate.setTextColor(mContext.getResources().getColor(R.color.brivarix_color_c5c5c5));
        }
        setBuyButton(mInfoData, holder.btnBuy);
        if (type == -1) {
            viewMap.put(position, holder);
        }
        // Items of type 2 hide the buy-state row, and all others show it; both ways are set
        // because holders are reused.
        holder.llButState.setVisibility(mInfoData.getType() == 2 ? View.GONE : View.VISIBLE);


    }

    @Override
    public BaseViewHolder onCreateContentViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the row root's layout attributes are not turned into layout params
        // at inflation.
        View baseHolder = mLayoutInflater.inflate(R.layout.brivarix_item_commodity, null);
        return new CommodityHolder(baseHolder);
    }


    /**
     * Looks up the row's views once per holder; the adapter methods above read and write them on
     * every bind.
     */
    static class CommodityHolder extends BaseViewHolder {
        TextView tvName;
        ImageView ivPic;
        ImageView ivUseState;
        TextView tvPrice;
        TextView tvValidityDate;
        Button btnBuy;
        Button btnSelect;
        View ivPicClick;
        View container;
        RelativeLayout rlBase;
        LinearLayout llButState;

        public CommodityHolder(View view) {
            super(view);
            llButState = (LinearLayout) findViewById(R.id.ll_buy_state);
            tvName = (TextView) findViewById(R.id.tv_name);
            ivPic = (ImageView) findViewById(R.id.iv_pic);
            ivUseState = (ImageView) findViewById(R.id.iv_select_state);
            tvPrice = (TextView) findViewById(R.id.tv_price);
            tvValidityDate = (TextView) findViewById(R.id.tv_validity_date);
            btnBuy = (Button) findViewById(R.id.btn_buy);
            btnSelect = (Button) findViewById(R.id.btn_select);
            ivPicClick = findViewById(R.id.iv_pic_click);
            rlBase = (RelativeLayout) findViewById(R.id.rl);
            container = findViewById(R.id.linear_pic_container);
        }
    }
}
