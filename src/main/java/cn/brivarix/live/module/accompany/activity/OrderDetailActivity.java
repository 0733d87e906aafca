/*
 * Shows one accompany order and lets whichever side is viewing act on it. The order id comes in
 * through the intent, and initData fetches the detail. setData then decides whether the local user
 * is the order's target (isAnchor) and fills in the other party's profile and the order fields.
 * updateOperationUI builds the buttons from three values: isAnchor, mOrderStatus and
 * mRefundStatus. Each action (accept, reject, start, refund, finish, cancel) is a confirm dialog
 * and/or a request. Its success path passes through onDealOrderOrRefundSuccess, which updates one
 * of the two status fields and rebuilds the buttons.
 */
package cn.brivarix.live.module.accompany.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.ReportActivity;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.DealOrderResp;
import cn.brivarix.live.bean.resp.OrderDetail;
import cn.brivarix.live.bean.resp.OrderDetailResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.user.UserInfoAct;
import cn.brivarix.live.ui.dialog.ConfirmDialog;
import cn.brivarix.live.ui.dialog.CustomTextWithCancelDialog;
import cn.brivarix.live.ui.popwinow.OrderDetailRightPopupWindow;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Intent extra key for the int order id; initData reads it back with -1 as the missing-value
     * marker.
     */
    public static final String ORDER_ID = "orderId";

    private CircleImageView mCivAvatar;
    private TextView mTvName;
    private TextView mTvChat;
    private TextView mTvSkillName;
    private TextView mTvTime;
    private TextView mTvFee;
    private TextView mTvTotalFee;
    private TextView mRightTv;
    private TextView mTvStatus;
    private LinearLayout mLlTwoBtn;
    private TextView mBtnLeft;
    private TextView mBtnRight;
    private TextView mBtnLong;

    /**
     * Order status and refund status codes drive every button decision. Values used here: status 1
     * (awaiting acceptance), 3 (can start), 5 (refund flow possible); refund 0 (none), 1 (awaiting
     * anchor), 3 (anchor refused).
     */
    private int mOrderId;
    private long mTargetUid;
    private int mOrderStatus;
    private int mRefundStatus;
    /**
     * True when the local uid equals the order's tuid, i.e. the viewer is the side who receives
     * the order; false means the viewer placed it.
     */
    private boolean isAnchor;
    private ConfirmDialog mConfirmDialog;
    private OrderDetailRightPopupWindow mPopupWindow;
    /**
     * Last detail response, kept for the chat net ids. It is assigned before the null check in
     * setData, so it can be null here.
     */
    private OrderDetailResp mResp;

    /**
     * Only entry point shown; the id must not be -1, because initData treats -1 as a missing id
     * and skips the request.
     */
    public static void startThisActivity(Context context, int orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainTitle(R.string.order_detail);
        setMainContent(R.layout.brivarix_activity_order_detail);
        // initView must run before initListener, since the listeners are attached to the views it
        // looks up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mRightTv = getMainNextTextView();
        mTvStatus = findViewById(R.id.tv_status);
        mCivAvatar = findViewById(R.id.iv_avatar);
        mTvName = findViewById(R.id.tv_name);
        mTvChat = findViewById(R.id.tv_chat);

        mTvSkillName = findViewById(R.id.tv_skill_name);
        mTvTime = findViewById(R.id.tv_time);
        mTvFee = findViewById(R.id.tv_fee);
        mTvTotalFee = findViewById(R.id.tv_total_fee);

        mLlTwoBtn = findViewById(R.id.ll_two_btn);
        mBtnLeft = findViewById(R.id.btn_left);
        mBtnRight = findViewById(R.id.btn_right);
        mBtnLong = findViewById(R.id.btn_one_long);
    }

    /**
     * Loads the order detail asynchronously; the screen stays empty until onSuccess calls setData.
     */
    private void initData() {
        mOrderId = getIntent().getIntExtra(ORDER_ID, -1);
        // A missing extra yields -1, so only a debug toast is shown and no request is sent.
        if (mOrderId == -1) {
            ToastUtils.showDebug("订单id异常");
            return;
        }

        showProgressDialog();
        NetWorkWarpper.getOrderDetail(mOrderId, new HttpHandler<OrderDetailResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                dismissProgressDialog();
                super.onFailure(tip);
            }

            @Override
            public void onSuccess(ServerTip tip, OrderDetailResp resp) {
                dismissProgressDialog();
                // The RxBus event carrying this order id is posted before setData, even when the
                // response turns out to be null.
                RxBus.get().post("EVENT_GET_ORDER_DEATEAL", mOrderId);
                setData(resp);
            }

        });
    }

    private void initListener() {
        setMainNextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });

        mCivAvatar.setOnClickListener(this);
        mTvChat.setOnClickListener(this);
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mBtnLong.setOnClickListener(this);
    }

    /**
     * Fills the view from the response and derives the viewer role. It must finish before any
     * button handler runs, because they all read isAnchor and the status fields.
     */
    private void setData(final OrderDetailResp resp) {
        this.mResp = resp;
        if (resp == null || resp.detail == null) {
            ToastUtils.showShort("数据获取异常");
            return;
        }

        OrderDetail orderDetail = resp.detail;
        isAnchor = User.getLocalUid() == orderDetail.tuid;
        // The target is always the other party: the ordering user's uid for an anchor, the
        // anchor's tuid for the ordering user.
        mTargetUid = isAnchor ? orderDetail.uid : orderDetail.tuid;

        // headurl/nick describe the ordering user and theadurl/ttnick the anchor, so each side
        // sees the other's avatar and name.
        String imgUrl = isAnchor ? resp.headurl : resp.theadurl;
        String name = isAnchor ? resp.nick : resp.tnick;
        ImageLoader.get().loadImage(mCivAvatar, imgUrl, lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
        mTvName.setText(name);

        mRefundStatus = orderDetail.refundStatus;
        mOrderStatus = orderDetail.status;
        mTvStatus.setVisibility(View.VISIBLE);
        // Only one case leaves the status label unselected: an ordering user viewing status 1. For
        // example, user with status 1 gives false, while an anchor with status 1 gives true.
        mTvStatus.setSelected(isAnchor || orderDetail.status != 1);
        mTvStatus.setText(orderDetail.showStatus);

        mTvSkillName.setText(orderDetail.typeName);
        mTvTime.setText(orderDetail.showStartTime);
        // For example showFee "50", showDuration "hour" and quantity 2 render as "50/hour*2次".
        mTvFee.setText(String.format("%s/%s*%s次", orderDetail.showFee, orderDetail.showDuration, String.valueOf(orderDetail.quantity)));
        // %d requires an integral totalCost; for example 100 renders as "100爱钻".
        mTvTotalFee.setText(String.format("%d爱钻", orderDetail.totalCost));

        updateOperationUI();
    }

    /**
     * 更新操作UI
     */
    private void updateOperationUI() {
        // Every optional control is hidden first, so after a status change only the controls valid
        // for the new state reappear.
        ViewUtils.hideViews(mRightTv, mLlTwoBtn, mBtnLong);
        if (isAnchor) {
            dealAnchorData();
        } else {
            dealUserData();
        }
    }

    /**
     * 主播订单操作处理
     */
    private void dealAnchorData() {
        // Any status other than 1, 3 or 5 leaves all anchor controls hidden.
        switch (mOrderStatus) {
            default:
                break;
            case 3:
                //可以开始服务
                ViewUtils.showViews(mBtnLong);
                mBtnLong.setText("开始服务");
                break;
            case 1:
                //待接单，可以拒绝或接受
                ViewUtils.showViews(mLlTwoBtn);
                mBtnLeft.setText("拒绝");
                mBtnRight.setText("接受");
                break;
            case 5:
                // In status 5 the two buttons mean refund reject/accept and appear only while
                // refund status is 1. dealLeftBtnClick and dealRightBtnClick apply the same test
                // to route the click.
                if (mRefundStatus == 1) {
                    //退款待确认
                    ViewUtils.showViews(mLlTwoBtn);
                    mBtnLeft.setText("拒绝");
                    mBtnRight.setText("接受");
                }
                break;
        }
    }

    /**
     * 用户订单操作处理
     */
    private void dealUserData() {
        // The menu icon is shown to the ordering user in every status; anchors never get it, so
        // they never reach showPopupWindow.
        showTopRightIcon();
        // Buttons exist only in status 5, and only for refund status 0 (refund or finish) or 3
        // (appeal or finish); any other refund status shows no buttons.
        if (mOrderStatus == 5) {
            if (mRefundStatus == 0) {
                //可以发起退款或完成订单
                ViewUtils.showViews(mLlTwoBtn);
                mBtnLeft.setText("退款");
                mBtnRight.setText("完成");
            } else if (mRefundStatus == 3) {
                //商家拒绝退款，可以申诉和完成
                ViewUtils.showViews(mLlTwoBtn);
                mBtnLeft.setText("申诉");
                mBtnRight.setText("完成");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves the avatar, chat and three buttons; ids are matched by value against
        // the layout ids.
        int id = v.getId();
        if (id == R.id.iv_avatar) {
            UserInfoAct.intentStart(this, mTargetUid);
        } else if (id == R.id.tv_chat) {
            if (mResp == null) {
                return;
            }
            // Chats with the other party: the ordering user's net id when the viewer is the
            // anchor, otherwise the anchor's.
            String targetNetId = isAnchor ? mResp.userNetid : mResp.tuserNetid;
            JmpManager.gotoP2PMsgDetail(this, targetNetId, 0);
        } else if (id == R.id.btn_left) {
            dealLeftBtnClick();
        } else if (id == R.id.btn_right) {
            dealRightBtnClick();
        } else if (id == R.id.btn_one_long) {
            anchorStartService();
        }
    }

    /**
     * 处理左侧按钮
     */
    private void dealLeftBtnClick() {
        // The same left button means different actions; these branches mirror the visibility rules
        // of dealAnchorData and dealUserData so a click matches its label.
        if (isAnchor) {
            if (mOrderStatus == 1) {
                //拒绝接单
                anchorDealOrder(false);
            } else if (mOrderStatus == 5 && mRefundStatus == 1) {
                //拒绝退款
                anchorDealRefund(false);
            }
        } else {
            if (mOrderStatus == 5) {
                if (mRefundStatus == 0) {
                    //退款确认弹窗
                    ConfirmDialog dialog = new ConfirmDialog(this, "退款需要对方同意才可进行退款，确定发起退款？", "取消", "发起退款");
                    dialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
                        @Override
                        public void onNegativeClick() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onPositiveClick() {
                            dialog.dismiss();
                            applyRefund();
                        }
                    });
                    dialog.show();
                } else if (mRefundStatus == 3) {
                    //联系客服申诉
                    JmpManager.gotoP2PMsgDetail(this, ConfigFromServer.get().getKefuNetId(), 1);
                }
            }
        }
    }

    /**
     * 处理右侧按钮
     */
    private void dealRightBtnClick() {
        // Anchor accept of a new order skips confirmation, while accepting a refund goes through
        // anchorDealRefund's dialog.
        if (isAnchor) {
            if (mOrderStatus == 1) {
                EventReport.onEvent(this, "orderdetail_accept_click");
                anchorDealOrder(true);
            } else if (mOrderStatus == 5 && mRefundStatus == 1) {
                anchorDealRefund(true);
            }
        } else {
            // The ordering user's right button is always "finish". It is visible only in status 5
            // with refund status 0 or 3, so no status check is needed here.
            EventReport.onEvent(this, "orderdetail_finish_click");
            //完成订单确认弹窗
            ConfirmDialog dialog = new ConfirmDialog(this, "确定完成后对方将收到费用，请确认服务已结束", "取消", "完成订单");
            dialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
                @Override
                public void onNegativeClick() {
                    dialog.dismiss();
                }

                @Override
                public void onPositiveClick() {
                    dialog.dismiss();
                    finishOrder();
                }
            });
            dialog.show();
        }
    }

    /**
     * 主播接单或拒绝接单
     *
     * @param isAccept 是否接单
     */
    private void anchorDealOrder(boolean isAccept) {
        // Rejection is gated by a confirm dialog; acceptance is sent immediately.
        if (!isAccept) {
            showRejectConfirmDialog();
        } else {
            sendDealOrderRequest(isAccept);
        }
    }

    /**
     * 显示拒绝接单 确认弹窗
     */
    private void showRejectConfirmDialog() {
        // The reject dialog is created once and reused on later clicks; its positive action always
        // sends a rejection.
        if (mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(this, "拒绝后将收不到该笔订单收入， 确定拒绝？", "取消", "拒绝订单");
            mConfirmDialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
                @Override
                public void onNegativeClick() {
                    mConfirmDialog.dismiss();
                }

                @Override
                public void onPositiveClick() {
                    mConfirmDialog.dismiss();
                    sendDealOrderRequest(false);
                }
            });
        }
        mConfirmDialog.show();
    }

    /**
     * 主播开始服务
     */
    private void anchorStartService() {
        // Start service changes the order status, so success passes isOrder=true to update
        // mOrderStatus.
        showProgressDialog();
        NetWorkWarpper.anchorStartService(mOrderId, new HttpHandler<DealOrderResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                dismissProgressDialog();
                super.onFailure(tip);
            }

            @Override
            public void onSuccess(ServerTip tip, DealOrderResp resp) {
                onDealOrderOrRefundSuccess(tip, resp, true);
            }
        });
    }

    /**
     * 发起退款
     */
    private void applyRefund() {
        // Applying for a refund changes only the refund status, hence isOrder=false.
        showProgressDialog();
        NetWorkWarpper.applyRefund(mOrderId, new HttpHandler<DealOrderResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                dismissProgressDialog();
                super.onFailure(tip);
            }

            @Override
            public void onSuccess(ServerTip tip, DealOrderResp resp) {
                onDealOrderOrRefundSuccess(tip, resp, false);
            }

        });
    }

    /**
     * 完成订单
     */
    private void finishOrder() {
        showProgressDialog();
        NetWorkWarpper.finishOrder(mOrderId, new HttpHandler<DealOrderResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                dismissProgressDialog();
                super.onFailure(tip);
            }

            @Override
            public void onSuccess(ServerTip tip, DealOrderResp resp) {
                // The shared handler updates the UI first, then the screen opens the comment page
                // using the head url and nick from the finish response and closes itself.
                onDealOrderOrRefundSuccess(tip, resp, true);
                OrderCommentActivity.startThisActivity(OrderDetailActivity.this, mOrderId, resp.headurl, resp.nick);
                finish();
            }
        });
    }

    /**
     * 发送接单请求
     *
     * @param isAnchorAccept 是否接单
     */
    private void sendDealOrderRequest(boolean isAnchorAccept) {
        showProgressDialog();
        NetWorkWarpper.dealOrder(mOrderId, isAnchorAccept, new HttpHandler<DealOrderResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                dismissProgressDialog();
                super.onFailure(tip);
            }

            @Override
            public void onSuccess(ServerTip tip, DealOrderResp resp) {
                onDealOrderOrRefundSuccess(tip, resp, true);
                // Only acceptance jumps to chat, using the ordering user's net id; this reads
                // mResp, which setData stored earlier.
                if (isAnchorAccept) {
                    //接单 需要跳转到聊天界面
                    JmpManager.gotoP2PMsgDetail(OrderDetailActivity.this, mResp.userNetid, 0);
                }
            }
        });
    }

    /**
     * 发送退款请求
     *
     * @param isAccept 是否接受退款
     */
    private void sendDealRefundRequest(boolean isAccept) {
        showProgressDialog();
        NetWorkWarpper.dealRefund(mOrderId, isAccept, new HttpHandler<DealOrderResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                dismissProgressDialog();
                super.onFailure(tip);
            }

            @Override
            public void onSuccess(ServerTip tip, DealOrderResp resp) {
                // Refund accept or reject affects only mRefundStatus; the order status is left
                // unchanged.
                onDealOrderOrRefundSuccess(tip, resp, false);
            }

        });
    }

    /**
     * 主播同意退款或拒绝退款
     *
     * @param isAccept 是否同意退款
     */
    private void anchorDealRefund(final boolean isAccept) {
        // Message and confirm label depend on the choice, so one method serves both agree and
        // reject.
        String msg = isAccept ? "同意退款将收不到该笔订单收入，确认同意？" : "是否拒绝用户发起的退款申请？";
        String ok = isAccept ? "同意退款" : "拒绝退款";
        final ConfirmDialog dialog = new ConfirmDialog(this, msg, "取消", ok);
        dialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                sendDealRefundRequest(isAccept);
            }
        });
        dialog.show();
    }

    /**
     * 订单、退款请求成功后处理UI
     *
     * @param tip     提示内容
     * @param resp    订单resp
     * @param isOrder 成功的是否是订单
     */
    private void onDealOrderOrRefundSuccess(ServerTip tip, DealOrderResp resp, boolean isOrder) {
        // Common success path for all action requests: it shows the server tip, replaces the
        // status label, and updates exactly one status field before rebuilding the buttons. For
        // example, if an accept response carries status 3, the anchor's two buttons are hidden and
        // "start service" appears.
        dismissProgressDialog();
        ToastUtils.showShort(tip.desc);
        mTvStatus.setText(resp.statusText);
        if (isOrder) {
            mOrderStatus = resp.status;
        } else {
            mRefundStatus = resp.refundStatus;
        }
        updateOperationUI();
    }

    private void showPopupWindow() {

        // The status is captured when the menu opens, so the item list matches the order state at
        // that moment.
        final int status = mOrderStatus;
        List<String> operations = new ArrayList<>();
        // Cancelling is offered only for status 1 or 3; report is always the last item.
        if (status == 1 || status == 3) {
            operations.add("取消订单");
        }
        operations.add("举报");

        final CustomTextWithCancelDialog choicePopWindow = new CustomTextWithCancelDialog(mContext, operations);
        choicePopWindow.setOnItemOnClickListener(new CustomTextWithCancelDialog.OnItemOnClickListener() {
            @Override
            public void onItemClick(int position, String name) {
                // Positions are mapped by list size: with two items 0 is cancel and 1 is report,
                // with one item 0 is report. Adding an item requires updating this mapping.
                if (operations.size() == 2) {
                    if (position == 0) {
                        cancelOrder();
                    } else if (position == 1) {
                        // Report is opened against the other party's uid with the type string "7".
                        AppUtils.launchApp(mContext, ReportActivity.getStartActIntent(mContext, mTargetUid, "7"));
                    }
                } else {
                    if (position == 0) {
                        AppUtils.launchApp(mContext, ReportActivity.getStartActIntent(mContext, mTargetUid, "7"));
                    }
                }
                // The popup is dismissed after any item, including the cancel flow, whose own
                // dialog then takes over.
                choicePopWindow.dismiss();
            }
        });
        choicePopWindow.show();
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Cancelling goes through its own confirm dialog; success updates mOrderStatus through the
        // shared handler.
        final ConfirmDialog dialog = new ConfirmDialog(mContext, "小姐姐正在赶来的路上，确定要取消订单？", "取消", "取消订单");
        dialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                showProgressDialog();
                NetWorkWarpper.cancelOrder(mOrderId, new HttpHandler<DealOrderResp>() {
                    @Override
                    public void onFailure(ServerTip tip) {
                        dismissProgressDialog();
                        super.onFailure(tip);
                    }

                    @Override
                    public void onSuccess(ServerTip tip, DealOrderResp resp) {
                        onDealOrderOrRefundSuccess(tip, resp, true);
                    }

                });
            }
        });
        dialog.show();
    }

    /**
     * Turns the title's right text view into an icon-only control. Text is cleared and the
     * background made transparent, and the drawable needs explicit bounds (48x48 pixels) because
     * setCompoundDrawables does not size it.
     */
    private void showTopRightIcon() {
        mRightTv.setBackgroundColor(getResources().getColor(lib.evvovo.common.R.color.color_transparent));
        mRightTv.setText("");
        mRightTv.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.brivarix_icon_right_more);
        drawable.setBounds(0, 0, 48, 48);
        mRightTv.setCompoundDrawables(drawable, null, null, null);
    }
}
