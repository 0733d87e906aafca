/*
 * Builds and publishes an auction order inside a commodity dialog. The user enters a name, an
 * asking price and a mark-up, picks an end time from a list the server configures, and attaches an
 * image that arrives as a screenshot over RxBus. On release the image bitmap is saved to a file
 * and an upload slot is requested for it. The file is then put to OSS, and only after that
 * succeeds are the prices converted to integer hundredths and the auction request sent. The chosen
 * time bean travels from the picker to the release step as the end-time field's tag.
 */
package cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.builder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.ImageViewPagerActivity;
import cn.brivarix.live.bean.call.Function1;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ApplyImageResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.UploadImageManager;
import cn.brivarix.live.module.commerce.base.dialog.commodity.bean.BaseCommodityManageDialogBean;
import cn.brivarix.live.module.commerce.base.dialog.commodity.fragment.builder.BaseCommodityBuildFragment;
import cn.brivarix.live.module.commerce.push.dialog.commodity.bean.request.CommodityAuctionBuildReq;
import cn.brivarix.live.module.commerce.push.dialog.commodity.bean.response.CommodityAuctionBuildResp;
import cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.builder.adapter.CommodityAuctionBuildTimeAdapter;
import cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.builder.bean.CommodityAuctionBuildTimeBean;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.config.ConfigFromServerHandler;
import cn.brivarix.live.util.network.HttpHandler;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.math.BigDecimal;
import java.util.List;

public class CommodityAuctionBuildFragment extends BaseCommodityBuildFragment {
    private static final String TAG = "CommodityAuctionBuildFragment";

    /**
     * Input fields read only at release time; mEtEndTime is filled by setEndTime rather than
     * typed, and its tag holds the selected time bean.
     */
    private EditText mEtCommodityAskingPrice, mEtCommodityMarkUp, mEtCommodityName, mEtEndTime;
    private ImageView mIvCommodityImg;
    private RecyclerView mRvTime;
    private CommodityAuctionBuildTimeAdapter mAdapterTime;

    /**
     * Parsed from the fragment arguments in initExtra; supplies the tuid for the request, and
     * release stops without any message while it is null.
     */
    private BaseCommodityManageDialogBean mDialogBean;

    /**
     * The bundle is passed through unchanged as arguments so that initExtra can parse mDialogBean
     * from it later.
     */
    public static CommodityAuctionBuildFragment create(@Nullable Bundle bundle) {
        CommodityAuctionBuildFragment fragment = new CommodityAuctionBuildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initExtra() {
        mDialogBean = BaseCommodityManageDialogBean.parseFromBundle(getArguments());
    }

    private void initListener() {
        setClickListener(new int[]{R.id.iv_fragment_commodity_auction_build_img,
                R.id.iv_fragment_commodity_auction_build_screenshots,
                R.id.et_fragment_commodity_auction_build_end_time,
                R.id.tv_fragment_commodity_auction_build_order_release});

        // Tapping anywhere on the root view collapses an open time list, acting as the dismiss
        // gesture for the picker opened from the end-time field.
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRvTime.getVisibility() == View.VISIBLE) {
                    mRvTime.setVisibility(View.GONE);
                }
            }
        });

        // Picking a row closes the list and copies that bean into the end-time field as both text
        // and tag.
        mAdapterTime.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mRvTime.setVisibility(View.GONE);
                setEndTime(mAdapterTime.getData().get(position));
            }
        });
    }

    private void initParam() {
        mEtCommodityName.requestFocus();

        // A divider of one unit in the e5e5e5 colour and a 2px-on-750 dimension separates the time
        // rows.
        mRvTime.setLayoutManager(new LinearLayoutManager(mContext));
        mRvTime.addItemDecoration(new DividerLinearDecoration(1,
                ResUtils.getColorRes(R.color.color_e5e5e5), ResUtils.getDimenPixRes(R.dimen.brivarix_px_2_w750)));

        // mAdapterTime is created here, so initListener, which registers the item click on it,
        // must run after this method.
        mAdapterTime = new CommodityAuctionBuildTimeAdapter(R.layout.item_framgent_commodity_auction_build_time);
        mRvTime.setAdapter(mAdapterTime);
    }

    private void loadData() {
        // Starts the screenshot flow as soon as the fragment loads; the bitmap comes back through
        // onReceivedScreenShotsResult.
        goScreenshots();

        // A null or empty duration list leaves the adapter and the end-time field empty, so
        // release is then blocked by the empty-field check.
        ConfigFromServerHandler.getShoppingAuctionDuration(new Function1<String>() {
            @Override
            public void call(String s) {
                if (s != null) {
                    List<CommodityAuctionBuildTimeBean> list = JsonUtils.parseArray(s, CommodityAuctionBuildTimeBean.class);
                    if (!ListUtils.isEmpty(list)) {
                        mAdapterTime.setNewData(list);
                        // The first configured duration becomes the default, so a user who never
                        // opens the picker still has a valid tag.
                        setEndTime(list.get(0));
                    }
                }
            }
        });
    }

    /**
     * The tag, not the shown text, is what release turns into the request's time, so both must be
     * set together.
     */
    private void setEndTime(CommodityAuctionBuildTimeBean bean) {
        mEtEndTime.setText(bean.getShowTime());
        mEtEndTime.setTag(bean);
    }

    @Override
    protected int obtainContentView() {
        return R.layout.fragment_commodity_auction_build;
    }

    @Override
    protected boolean initRxBus() {
        // Returns true to enable the base class's RxBus handling; onReceivedScreenShotsResult is
        // the subscriber in this class that relies on it.
        return true;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);

        mIvCommodityImg = (ImageView) findViewById(R.id.iv_fragment_commodity_auction_build_img);
        mEtCommodityName = (EditText) findViewById(R.id.et_fragment_commodity_auction_build_name);
        mEtCommodityAskingPrice = (EditText) findViewById(R.id.et_fragment_commodity_auction_build_asking_price);
        mEtCommodityMarkUp = (EditText) findViewById(R.id.et_fragment_commodity_auction_build_mark_up);
        mEtEndTime = (EditText) findViewById(R.id.et_fragment_commodity_auction_build_end_time);

        mRvTime = (RecyclerView) findViewById(R.id.rv_fragment_commodity_auction_build_time);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: arguments are parsed first, initParam builds the adapter that
        // initListener uses, and loadData fills that adapter.
        initExtra();
        initParam();
        initListener();
        loadData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.iv_fragment_commodity_auction_build_img:
                // Preview only works for bitmap images: the bitmap is written to a file and that
                // path is opened in the pager; any other drawable does nothing.
                final Drawable drawable = mIvCommodityImg.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    ImageViewPagerActivity.intentStart(mContext, FileUtil.saveBitmap(mContext, bitmap), false);
                }
                break;

            case R.id.iv_fragment_commodity_auction_build_screenshots:
                goScreenshots();
                break;

            case R.id.et_fragment_commodity_auction_build_end_time:
                // Shows the duration list; it is hidden again by a row pick or a tap on the root
                // view.
                mRvTime.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_fragment_commodity_auction_build_order_release:
                // All four text fields must be non-empty; whitespace-only text passes this check
                // and is handled later by the number parsing.
                if (TextUtils.isEmpty(mEtCommodityName.getText()) || TextUtils.isEmpty(mEtCommodityAskingPrice.getText())
                        || TextUtils.isEmpty(mEtCommodityMarkUp.getText()) || TextUtils.isEmpty(mEtEndTime.getText())) {
                    ToastUtils.showLong("请先完善订单信息");
                    return;
                }

                // These failures stop release without a toast, including when the end time was
                // typed in some way that left no time bean in the tag.
                if (mDialogBean == null || mEtEndTime.getTag() == null || !(mEtEndTime.getTag() instanceof CommodityAuctionBuildTimeBean)) {
                    return;
                }

                final Drawable drawable1 = mIvCommodityImg.getDrawable();
                if (drawable1 == null) {
                    ToastUtils.showLong("请上传照片");
                    return;
                }

                // A drawable that is not a BitmapDrawable passes the null check but skips the
                // whole upload, so nothing is published and no message is shown.
                if (drawable1 instanceof BitmapDrawable) {
                    final Bitmap bitmap = ((BitmapDrawable) drawable1).getBitmap();
                    final String pathImg = FileUtil.saveBitmap(mContext, bitmap);

                    // Every path that finishes after this call (either failure callback, the parse
                    // error, or publish success) calls requestAfterHandler to end the pending
                    // state.
                    requestBeforeHandler();
                    NetWorkWarpper.applyImageUpload(pathImg, new HttpHandler<ApplyImageResp>() {
                        @Override
                        public void onFailure(ServerTip tip) {
                            requestAfterHandler();
                            super.onFailure(tip);
                        }

                        @Override
                        public void onSuccess(ServerTip tip, final ApplyImageResp applyImageResp) {
                            // The slot's name is the OSS object key; the URL from the same
                            // response is what the auction request carries once the put succeeds.
                            UploadImageManager.uploadImage(applyImageResp.name, pathImg, applyImageResp, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                    requestAfterHandler();
                                    ToastUtils.showShort("图片上传失败");
                                }

                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    final CommodityAuctionBuildTimeBean timeBean = (CommodityAuctionBuildTimeBean) mEtEndTime.getTag();
                                    final int askingPrice;
                                    final int markUp;
                                    try {
                                        // Prices are sent in hundredths and truncated by intValue:
                                        // "12.5" becomes 1250 and "12.345" becomes 1234. Text that
                                        // is not a number throws NumberFormatException, which is
                                        // reported with the same incomplete-order toast.
                                        askingPrice = new BigDecimal(mEtCommodityAskingPrice.getText().toString()).multiply(new BigDecimal("100")).intValue();
                                        markUp = new BigDecimal(mEtCommodityMarkUp.getText().toString()).multiply(new BigDecimal("100")).intValue();
                                    } catch (NumberFormatException e) {
                                        requestAfterHandler();
                                        ToastUtils.showLong("请先完善订单信息");
                                        return;
                                    }

                                    // The time sent is the bean's time value, not its displayed
                                    // text.
                                    final CommodityAuctionBuildReq req = CommodityAuctionBuildReq.create(
                                            mEtCommodityName.getText().toString(),
                                            mDialogBean.getTuid(),
                                            askingPrice, markUp, applyImageResp.getUrl(), timeBean.getTime());
                                    NetWorkWarpper.publishAuction(req, new HttpHandler<CommodityAuctionBuildResp>() {
                                        @Override
                                        public void onFailure(ServerTip tip) {
                                            requestAfterHandler();
                                            super.onFailure(tip);
                                        }

                                        @Override
                                        public void onSuccess(ServerTip tip, CommodityAuctionBuildResp commodityAuctionBuildResp) {
                                            requestAfterHandler();
                                            EventReport.onEvent(mContext, "e-commerce 011");

                                            ToastUtils.showLong("发布订单成功");

                                            // The dismiss event carries an empty Object; only the
                                            // tag matters to its subscribers.
                                            RxBus.get().post("PUSH_DIALOG_DISMISS", new Object());
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
                break;
        }
    }

    @Subscribe(tags = {
            @Tag("EVENT_COMMERCE_SCREEN_SHOTS_RESULT")
    }, thread = EventThread.MAIN_THREAD)
    public void onReceivedScreenShotsResult(final Bitmap bitmap) {
        // Sets the screenshot as the commodity image; release later reads the bitmap back from
        // this view to upload it.
        mIvCommodityImg.setImageBitmap(bitmap);
    }
}
