/*
 * Builds a fixed-price order: the seller supplies a product image, a name, a price and a buyer
 * chosen by user name. onActivityCreated runs the setup steps only when a callback interface was
 * set. onStart then refills the candidate buyers from that interface's uid-to-name map and may
 * prefill a buyer from the arguments. Typing in the user-name field filters the candidates into a
 * suggestion list. The release button runs goPay, which validates the form, resolves the buyer's
 * uid, uploads the image in two network stages and then creates the order. Every exit after
 * requestBeforeHandler is paired with requestAfterHandler.
 */
package cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.builder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.ImageViewPagerActivity;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ApplyImageResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.UploadImageManager;
import cn.brivarix.live.module.commerce.base.dialog.commodity.bean.BaseCommodityManageDialogBean;
import cn.brivarix.live.module.commerce.base.dialog.commodity.fragment.builder.BaseCommodityBuildFragment;
import cn.brivarix.live.module.commerce.push.dialog.commodity.bean.request.CommodityPriceBuildReq;
import cn.brivarix.live.module.commerce.push.dialog.commodity.bean.response.CommodityPriceBuildResp;
import cn.brivarix.live.module.commerce.push.dialog.commodity.event.PushPriceBuildEvent;
import cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.builder.adapter.CommodityPriceBuildUserNameAdapter;
import cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.builder.bean.CommodityPriceBuildUserNameBean;
import cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.builder.inter.ICommodityPriceBuildFragment;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 商品一口价
 */
public class CommodityPriceBuildFragment extends BaseCommodityBuildFragment {

    /**
     * Arguments key for an optional PushPriceBuildEvent parcelable; onStart reads it to preselect
     * a buyer and fill the user-name field.
     */
    public static final String BUNDLE_PUSH_PRICE_BUILD_EVENT = "BUNDLE_PUSH_PRICE_BUILD_EVENT";

    /**
     * 日志TAG
     */
    private static final String TAG = "CommodityPriceBuildFragment";

    /**
     * 接口
     */
    private ICommodityPriceBuildFragment mInterface;

    /**
     * 数据
     */
    private BaseCommodityManageDialogBean mDialogBean;
    private CommodityPriceBuildUserNameAdapter mAdapterUserName;
    /**
     * Full candidate list, rebuilt in onStart on every start from the interface map; search
     * filters it for suggestions and uid lookup.
     */
    private ArrayList<CommodityPriceBuildUserNameBean> mList;
    /**
     * Set by tapping a suggestion or from the arguments event; goPay trusts its uid directly only
     * while the field text still equals its name.
     */
    private CommodityPriceBuildUserNameBean mSelectedNameBean;
    /**
     * Last filter result, handed to the adapter as its data.
     */
    private List<CommodityPriceBuildUserNameBean> searchNewList;

    private ImageView mIvCommodityImg;
    private EditText mEtCommodityName;
    private EditText mEtCommodityPrice;
    private EditText mEtUserName;
    private RecyclerView mRvUserName;

    /**
     * Static factory, since the interface reference cannot travel in the Bundle.
     */
    public static CommodityPriceBuildFragment create(@Nullable Bundle extra, ICommodityPriceBuildFragment inter) {

        CommodityPriceBuildFragment fragment = new CommodityPriceBuildFragment();
        fragment.setArguments(extra);
        fragment.mInterface = inter;

        return fragment;
    }

    /**
     * Validates the three text fields, resolves the buyer uid and checks for an image, then
     * uploads the image and creates the order.
     */
    private void goPay(){

        if (TextUtils.isEmpty(mEtCommodityName.getText())
                || TextUtils.isEmpty(mEtCommodityPrice.getText())
                || TextUtils.isEmpty(mEtUserName.getText())
             ) {
            ToastUtils.showLong("请先完善订单信息");
            return;
        }

        String userName = mEtUserName.getText().toString();
        // -1 marks "no buyer found" and is the only value that stops the flow below.
        long uuid = -1;
        // Example: the selected bean is "Ann" with uid 7; text "Ann" gives 7 at once, while text
        // edited to "Bob" falls back to an exact-name lookup in mList.
        if (mSelectedNameBean != null) {
            if (mSelectedNameBean.getUserName().equals(userName)) {
                uuid = mSelectedNameBean.getUid();
            }
            else {
                uuid = searchSelectedUid(userName, mList);
            }
        }
        else if (mDialogBean != null){
            uuid = searchSelectedUid(userName, mList);
        }

        if (uuid == -1) {
            ToastUtils.showLong("请输入正确的用户名");
            return;
        }

        Drawable imgDrawable = mIvCommodityImg.getDrawable();
        if (imgDrawable == null) {
            ToastUtils.showLong("请上传照片");
            return;
        }

        // Only a BitmapDrawable continues; any other drawable type ends the method with no toast.
        if (imgDrawable instanceof  BitmapDrawable) {

            Bitmap bm = ((BitmapDrawable) imgDrawable).getBitmap();

            // The bitmap is written to a file because the upload calls below take a file path.
            final String fileUrl = FileUtil.saveBitmap(mContext, bm);

            // Starts the request state; each success and failure callback below ends it with
            // requestAfterHandler.
            requestBeforeHandler();

            // Effectively-final copy so the anonymous callbacks can capture the uid.
            long finalUid = uuid;
            // Stage one asks the server for an ApplyImageResp; stage two pushes the file to OSS
            // with it.
            NetWorkWarpper.applyImageUploadWith501Size(fileUrl, new HttpHandler<ApplyImageResp>() {
                @Override
                public void onSuccess(ServerTip tip, final ApplyImageResp response) {

                    // Uploads under response.name; response.getUrl() is later sent as the order's
                    // image address.
                    UploadImageManager.uploadImage(response.name, fileUrl, response, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                            //请求创建订单
                            String objAmount = mEtCommodityPrice.getText().toString();
                            BigDecimal b1;
                            try {
                                b1 = new BigDecimal(objAmount);
                            } catch (NumberFormatException e) {
                                requestAfterHandler();
                                ToastUtils.showLong("请输入正确的价格");
                                return;
                            }
                            BigDecimal b2 = new BigDecimal("100");
                            // The price is sent in hundredths as an int; intValue drops the
                            // fraction, so "12.5" gives 1250 and "12.345" gives 1234.
                            int amount = b1.multiply(b2).intValue();

                            String name = mEtCommodityName.getText().toString();
                            // Order request: product name, buyer uid, the dialog bean's tuid,
                            // amount in hundredths and the uploaded image URL.
                            NetWorkWarpper.createFixedPriceOrder(CommodityPriceBuildReq.create(name, finalUid, mDialogBean.getTuid(), amount, response.getUrl()), new HttpHandler<CommodityPriceBuildResp>() {

                                @Override
                                public void onSuccess(ServerTip tip, CommodityPriceBuildResp response) {

                                    requestAfterHandler();

                                    EventReport.onEvent(CommodityPriceBuildFragment.this.mContext, "e-commerce 009");

                                    ToastUtils.showLong("发布订单成功");

                                    // On success, posts to the PUSH_DIALOG_DISMISS tag;
                                    // subscribers to that tag do the closing.
                                    RxBus.get().post("PUSH_DIALOG_DISMISS", new Object());
                                }

                                @Override
                                public void onFailure(ServerTip tip) {
                                    requestAfterHandler();
                                    // After ending the request state, hands the server tip to the
                                    // handler's default failure handling.
                                    super.onFailure(tip);
                                }
                            });
                        }

                        // An OSS client or service error ends the request state and shows a short
                        // toast; no order is created.
                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

                            requestAfterHandler();

                            ToastUtils.showShort("图片上传失败");
                        }
                    });
                }

                @Override
                public void onFailure(ServerTip tip) {
                    requestAfterHandler();
                    super.onFailure(tip);
                }
            });
        }
    }

    /**
     * 按用户名过滤
     * @param match
     * @param originList
     */
    private List<CommodityPriceBuildUserNameBean> search(String match, List<CommodityPriceBuildUserNameBean> originList){

        List<CommodityPriceBuildUserNameBean> newList = new ArrayList<>();

        if (TextUtils.isEmpty(match) || ListUtils.isEmpty(originList)) {
            return newList;
        }

        for (int i = 0; i < originList.size(); i++) {

            String pattern = ".*"+Pattern.quote(match)+".*";

            if (originList.get(i).getUserName().matches(pattern)) {

                newList.add(originList.get(i));
            }
        }

        return newList;
    }

    /**
     * Runs search over mList, then returns the uid of the first entry whose name equals match
     * exactly, or -1. When names repeat, the first in mList order wins, and that order follows the
     * map's iteration order.
     */
    private long searchSelectedUid(String match, List<CommodityPriceBuildUserNameBean> originList){

        long uid = -1;
        if (TextUtils.isEmpty(match)) {
            return uid;
        }

        List<CommodityPriceBuildUserNameBean> newList = search(match, mList);
        for (CommodityPriceBuildUserNameBean bean : newList) {

            if (match.equals(bean.getUserName())) {
                return bean.getUid();
            }
        }

        return uid;
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected void initViews(View rootView) {

        super.initViews(rootView);
        mIvCommodityImg = (ImageView) findViewById(R.id.iv_fragment_commodity_price_build_img);
        mEtCommodityName = (EditText) findViewById(R.id.et_fragment_commodity_price_build_name);
        mEtCommodityPrice = (EditText) findViewById(R.id.et_fragment_commodity_price_build_price);
        mEtUserName = (EditText) findViewById(R.id.et_fragment_commodity_price_build_user_name);
        mRvUserName = (RecyclerView) findViewById(R.id.rv_fragment_commodity_price_build_user_name);
    }

    @Override
    protected int obtainContentView() {

        return R.layout.fragment_commodity_price_build;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        if (!init()) return;

        initExtra();

        initParam();

        initListener();

        loadData();
    }

    @Override
    public void onStart() {

        super.onStart();

        if (!init()) return;

        if (mList == null) {
            mList = new ArrayList<>();
        }

        mList.clear();

        Map<Long, String> sourceMap = mInterface.getMap();
        for (Map.Entry<Long, String> entry: sourceMap.entrySet()) {

            CommodityPriceBuildUserNameBean bean = CommodityPriceBuildUserNameBean.create(entry.getKey(), entry.getValue());
            mList.add(bean);
        }
        mAdapterUserName.notifyDataSetChanged();

        Bundle extra = getArguments();
        // setText fires the text watcher, but mSelectedNameBean is set first with the same name,
        // so the suggestion list stays hidden.
        Parcelable parcelable = extra == null ? null : extra.getParcelable(BUNDLE_PUSH_PRICE_BUILD_EVENT);
        if (parcelable != null && parcelable instanceof PushPriceBuildEvent) {

            PushPriceBuildEvent event = (PushPriceBuildEvent)parcelable;
            mSelectedNameBean = CommodityPriceBuildUserNameBean.create(event.getUid(), event.getName());
            mEtUserName.setText(mSelectedNameBean.getUserName());
        }
    }

    private boolean init(){

        // Every lifecycle entry point checks this, so a fragment without its interface renders its
        // layout but does nothing.
        return mInterface != null;
    }

    private void initExtra(){

        Bundle extra = getArguments();
        mDialogBean = BaseCommodityManageDialogBean.parseFromBundle(extra);
    }

    private void initParam() {

        // Puts the cursor in the product-name field first.
        mEtCommodityName.requestFocus();

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRvUserName.setLayoutManager(layoutManager);
        // One-pixel-style divider between suggestion rows, using a shared colour and dimension.
        mRvUserName.addItemDecoration(new DividerLinearDecoration(1, ResUtils.getColorRes(lib.evvovo.common.R.color.color_e5e5e5), ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_2_w750)));
        mAdapterUserName = new CommodityPriceBuildUserNameAdapter(R.layout.item_framgent_commodity_price_build_user_name);
        mRvUserName.setAdapter(mAdapterUserName);
    }

    private void initListener(){

        // The user-name field is registered here too, but onClick has no branch for it, so its tap
        // reaches only super.onClick.
        setClickListener(new int[]{
                R.id.iv_fragment_commodity_price_build_img,
                R.id.iv_fragment_commodity_price_build_screenshots,
                R.id.et_fragment_commodity_price_build_user_name,
                R.id.tv_fragment_commodity_price_build_order_release
        });

        mAdapterUserName.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Picking a suggestion becomes the selection that goPay later trusts for its uid.
                mSelectedNameBean = mAdapterUserName.getData().get(position);
                // setText fires afterTextChanged; the text now equals the selection, so that path
                // keeps the list hidden, and the line below hides it as well.
                mEtUserName.setText(mSelectedNameBean.getUserName());
                mRvUserName.setVisibility(View.GONE);
            }
        });

        // 监听用户名输入
        mEtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String userName = s.toString();
                if (TextUtils.isEmpty(userName)){
                    if (mRvUserName.getVisibility() == View.VISIBLE) {
                        mRvUserName.setVisibility(View.GONE);
                    }
                }
                else{
                    if (mSelectedNameBean != null && mSelectedNameBean.getUserName().equals(userName)) {
                        if (mRvUserName.getVisibility() == View.VISIBLE) {
                            mRvUserName.setVisibility(View.GONE);
                        }
                    }
                    else{
                        if (mRvUserName.getVisibility() != View.VISIBLE) {
                            mRvUserName.setVisibility(View.VISIBLE);
                        }

                        // Each keystroke re-filters the full mList rather than the previous
                        // result, so deleting characters widens the matches again.
                        searchNewList = search(userName, mList);
                        mAdapterUserName.setNewData(searchNewList);
                    }
                }
            }
        });

        // Tapping outside the list on the fragment's root view dismisses the suggestions.
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mRvUserName.getVisibility() == View.VISIBLE) {
                    mRvUserName.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadData() {

        goScreenshots();
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);

        int viewId = v.getId();
        if (viewId == R.id.iv_fragment_commodity_price_build_img) {

            Drawable imgDrawable = mIvCommodityImg.getDrawable();
            if (imgDrawable instanceof  BitmapDrawable) {

                Bitmap bm = ((BitmapDrawable) imgDrawable).getBitmap();
                Context ctx = mContext;

                String fileUrl = FileUtil.saveBitmap(mContext, bm);
                ImageViewPagerActivity.intentStart(ctx, fileUrl, false);
            }
        }
        else if (viewId == R.id.iv_fragment_commodity_price_build_screenshots) {

            goScreenshots();
        }
        else if (viewId == R.id.tv_fragment_commodity_price_build_order_release) {

            goPay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * for rxBus
     */
    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("EVENT_COMMERCE_SCREEN_SHOTS_RESULT")
            }
    )
    public void onReceivedScreenShotsResult(Bitmap bm) {

        mIvCommodityImg.setImageBitmap(bm);
    }
}
