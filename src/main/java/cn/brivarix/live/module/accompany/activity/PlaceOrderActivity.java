/*
 * Runs an order screen for one user's skills. A launcher puts a user id and a preferred skill
 * index into the intent; onCreate builds the views, reads those extras, fetches the skill list and
 * attaches listeners. The chosen skill becomes mCurrentSkill, and the count field, the minus and
 * plus buttons and the focus handler all pass through updateCountAndTotalFee, which redraws the
 * price lines from that skill. A time dialog sets the start date, and confirming sends the order;
 * a balance error offers recharge, whose result comes back as a bus event.
 */
package cn.brivarix.live.module.accompany.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.RechargeActivity;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.adapter.accompany.PlaceOrderSkillListAdapter;
import cn.brivarix.live.bean.event.RechargeResultEvent;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.PlaceOrderResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.Skill;
import cn.brivarix.live.bean.resp.SkillResp;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.ui.dialog.ConfirmDialog;
import cn.brivarix.live.ui.dialog.OrderTimePickerDialog;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.TimeUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.bigkoo.pickerview.TimePickerView;

/**
 * Description: 下单页面
 */

public class PlaceOrderActivity extends BaseTitleActivity implements View.OnClickListener {

    private static final String TAG = PlaceOrderActivity.class.getSimpleName();

    /**
     * Upper bound for the count field; the text watcher clamps larger input to it, and its
     * setSelection(2) relies on this value having two digits.
     */
    private static final int MAX_COUNT = 99;
    /**
     * Intent extra keys, written by startThisActivity and read back in initData.
     */
    private static final String UID = "uid";
    private static final String SKILL_POSITION = "skillPosition";

    private ImageView mIvAvatar;
    private TextView mTvName;
    private RecyclerView mRvSkill;
    private TextView mTvTime;
    private TextView mTvReduce;
    private EditText mEtCount;
    private TextView mTvAdd;
    private TextView mTvFee;
    private TextView mTvTotalFee;
    private EditText mEtRemark;
    private Button mBtnConfirm;

    /**
     * The -1 sentinel means no uid was passed, and initData closes the screen on it.
     */
    private long mUid = -1L;
    /**
     * Start time sent with the order; it starts at the dialog helper's current time and is
     * replaced only by the time dialog's two callbacks.
     */
    private Date mSelectedDate;
    /**
     * Requested skill index from the intent, applied only once the skill list has arrived.
     */
    private int mSkillPosition;
    private PlaceOrderSkillListAdapter mAdapter;
    /**
     * Passed to the adapter at creation; this same list is filled and its isSelected flags are
     * changed before each notifyDataSetChanged.
     */
    private List<Skill> mSkills = new ArrayList<>();
    /**
     * Null until skill data arrives, and while it is null the fee update and the order
     * confirmation do nothing.
     */
    private Skill mCurrentSkill;
    /**
     * Created on the first open of the time picker and reused afterwards.
     */
    private OrderTimePickerDialog mTimeDialog;
    private TimePickerView mPvTime;

    public static void startThisActivity(Context context, long uid) {
        // Falls back to skill index 0, the first skill.
        startThisActivity(context, uid, 0);
    }

    public static void startThisActivity(Context context, long uid, int skillIndex) {
        Intent intent = new Intent(context, PlaceOrderActivity.class);
        intent.putExtra(UID, uid);
        intent.putExtra(SKILL_POSITION, skillIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainTitle(R.string.make_order);
        setMainContent(R.layout.brivarix_activity_place_order);
        // initView must run first because it creates mAdapter, which initListener and the skill
        // callback use.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mRvSkill = (RecyclerView) findViewById(R.id.rv_skill);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvReduce = (TextView) findViewById(R.id.tv_reduce);
        mEtCount = (EditText) findViewById(R.id.et_count);
        mTvAdd = (TextView) findViewById(R.id.tv_add);
        mTvFee = (TextView) findViewById(R.id.tv_fee);
        mTvTotalFee = (TextView) findViewById(R.id.tv_total_fee);
        mEtRemark = (EditText) findViewById(R.id.et_remark);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);

        mRvSkill.setHasFixedSize(true);
        mRvSkill.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new PlaceOrderSkillListAdapter(mSkills);
        mRvSkill.setAdapter(mAdapter);

        // The initial label is "today" followed by the hour and minute of the helper's current
        // date, for example 9:05.
        mSelectedDate = OrderTimePickerDialog.getNowDate();
        String time = "今天" + TimeUtils.getDateTimeString(mSelectedDate.getTime(), "H:mm");
        mTvTime.setText(time);
    }

    private void initData() {
        mUid = getIntent().getLongExtra(UID, -1L);
        mSkillPosition = getIntent().getIntExtra(SKILL_POSITION, 0);
        // Without a valid uid no request is made and the screen closes.
        if (mUid == -1L) {
            ToastUtils.showShort("用户id错误");
            finish();
            return;
        }

        // The progress dialog is dismissed in both the failure and the success callback.
        showProgressDialog();
        NetWorkWarpper.getSkills(mUid, new HttpHandler<SkillResp>() {
            @Override
            public void onFailure(ServerTip errResp) {
                super.onFailure(errResp);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(ServerTip errResp, SkillResp resp) {
                dismissProgressDialog();
                onGetSkillData(resp);
            }
        });
    }

    private void initListener() {
        mTvTime.setOnClickListener(this);
        mTvReduce.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: only the clicked item keeps isSelected, and setSkillData then
                // resets the count to 1 for the new skill.
                for (int i = 0; i < mSkills.size(); i++) {
                    mSkills.get(i).isSelected = (i == position);
                }
                mAdapter.notifyDataSetChanged();
                setSkillData(position);
            }
        });
        mEtCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both buttons are re-enabled first and then disabled again only at the limits
                // below.
                mTvReduce.setEnabled(true);
                mTvAdd.setEnabled(true);
                String numberStr = s.toString();
                // Input with a leading zero, such as "0" or "05", is replaced by "1". That setText
                // runs this watcher again with "1", which disables minus and updates the fee.
                if (numberStr.startsWith("0")) {
                    mEtCount.setText("1");
                    mEtCount.setSelection(1);
                    mTvReduce.setEnabled(false);
                    return;
                }
                // An empty field throws NumberFormatException here and is caught, which leaves the
                // fee unchanged until the focus handler restores "1".
                try {
                    int countNum = Integer.parseInt(numberStr);
                    if (countNum == 1) {
                        mTvReduce.setEnabled(false);
                    } else if (countNum == MAX_COUNT) {
                        mTvAdd.setEnabled(false);
                    } else if (countNum > MAX_COUNT) {
                        mTvAdd.setEnabled(false);
                        mEtCount.setText(String.valueOf(MAX_COUNT));
                        mEtCount.setSelection(2);
                        countNum = MAX_COUNT;
                    }
                    updateCountAndTotalFee(countNum);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // When focus leaves a blank field it is reset to "1", and the watcher then
                // recomputes the fee.
                if (!hasFocus) {
                    String numberStr = mEtCount.getText().toString().trim();
                    if (numberStr.equals("")) {
                        mEtCount.setText("1");
                        mEtCount.setSelection(1);
                        return;
                    }
                    try {
                        int count = Integer.parseInt(numberStr);
                        if (count == 1) {
                            mTvReduce.setEnabled(false);
                        }
                        updateCountAndTotalFee(count);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void onGetSkillData(SkillResp resp) {
        // A null response leaves mCurrentSkill unset, so confirming does nothing.
        if (resp == null) {
            return;
        }
        ImageLoader.get().loadImage(mIvAvatar, resp.headurl,
                lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
        mTvName.setText(TextUtils.isEmpty(resp.nick) ? "" : resp.nick);
        List<Skill> skills = resp.list;
        if (ListUtils.isEmpty(skills)) {
            return;
        }
        // Items are appended to the shared list, not swapped in, so the adapter sees them after
        // the notify below.
        mSkills.addAll(skills);
        int position = 0;
        // If the requested index is out of range or its entry is null, the first skill is selected
        // instead.
        if (mSkillPosition >= 0 && mSkillPosition < mSkills.size()
                && mSkills.get(mSkillPosition) != null) {
            mSkills.get(mSkillPosition).isSelected = true;
            position = mSkillPosition;
        } else {
            mSkills.get(0).isSelected = true;
        }
        // The fee and count are set for the chosen skill before the list is redrawn with its
        // selection flag.
        setSkillData(position);
        mAdapter.notifyDataSetChanged();
    }

    private void setSkillData(int position) {
        // Every skill change resets the count to 1 and disables minus; setText also runs the text
        // watcher, and the explicit update covers the same count.
        mCurrentSkill = mSkills.get(position);
        mTvReduce.setEnabled(false);
        mEtCount.setText("1");
        updateCountAndTotalFee(1);
    }

    private void showTimeDialog() {
        // The listener is attached only once, on creation; later opens only push the current
        // selection back into the dialog.
        if (mTimeDialog == null) {
            mTimeDialog = new OrderTimePickerDialog(this);
            mTimeDialog.setPickerOperateListener(new OrderTimePickerDialog.PickerOperateListener() {
                @Override
                public void onSelectNow(String tip, Date date) {
                    // The "now" choice is taken with no check that it is in the past.
                    mSelectedDate = date;
                    mTvTime.setText(tip);
                    LogUtils.e(TAG, "onSelectNow: " + TimeUtils.getDateTimeString(date.getTime(), "yyyy-MM-dd HH:mm:ss"));
                }

                @Override
                public void onConfirmSelected(String tip, Date date) {
                    // A time earlier than the current moment is refused with a toast, and the
                    // dialog stays open so another time can be picked.
                    if (date.before(new Date())) {
                        ToastUtils.showShort("选择的时间不能小于当前的时间哦~");
                        return;
                    }
                    mTimeDialog.dismiss();
                    mSelectedDate = date;
                    mTvTime.setText(tip);
                    LogUtils.e(TAG, "onConfirmSelected: " + TimeUtils.getDateTimeString(date.getTime(), "yyyy-MM-dd HH:mm:ss"));
                }
            });
        } else {
            mTimeDialog.setSelectedDate(mSelectedDate);
        }
        mTimeDialog.show();
    }

    /**
     * For example, showPrice "50", a fee of 50 and a count of 3 show "50*3次" and "150 爱钻"; the
     * total is always count times fee.
     */
    private void updateCountAndTotalFee(int count) {
        if (mCurrentSkill == null) {
            return;
        }
        mTvFee.setText(String.format("%s*%d次", mCurrentSkill.showPrice, count));
        mTvTotalFee.setText(String.format("%d 爱钻", count * mCurrentSkill.fee));
    }

    private void confirmOrder() {
        if (mCurrentSkill == null) {
            return;
        }
        EventReport.onEvent(this, "orderpage_confirmorder_click");

        // An empty count field throws here; confirmOrder runs inside onClick's try, so the
        // exception is caught there and no order is sent.
        final int count = Integer.parseInt(mEtCount.getText().toString().trim());
        String remark = mEtRemark.getText().toString().trim();
        final long startTime = mSelectedDate.getTime();
        NetWorkWarpper.placeOrder(mUid, mCurrentSkill.yid, mCurrentSkill.fee, count,
                mCurrentSkill.duration, startTime, remark, new HttpHandler<PlaceOrderResp>() {
            @Override
            public void onFailure(ServerTip errResp) {
                // 1100: insufficient balance
                if (errResp.errno == 1100) {
                    // The recharge activity is started with 102, the same type value that
                    // onRechargeResult filters on, so only this recharge gets reported.
                    final ConfirmDialog confirmDialog = new ConfirmDialog(PlaceOrderActivity.this, "余额不足，是否前往充值", "取消", "确定");
                    confirmDialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
                        @Override
                        public void onPositiveClick() {
                            confirmDialog.dismiss();
                            PlaceOrderActivity.this.startActivity(RechargeActivity.getStartIntent(PlaceOrderActivity.this,
                                    102, 4));
                        }

                        @Override
                        public void onNegativeClick() {
                            confirmDialog.dismiss();
                            EventReport.onEvent(PlaceOrderActivity.this, "orderpage_confirmorder_Insufficientfunds", "否");
                        }
                    });
                    confirmDialog.show();
                    return;
                }
                // All other errors go to the default failure handling.
                super.onFailure(errResp);
            }

            @Override
            public void onSuccess(ServerTip errResp, PlaceOrderResp resp) {
                ToastUtils.showShort("下单成功");
                // The detail screen opens only if the response carries an order, but this screen
                // closes after any success.
                if (resp != null && resp.order != null) {
                    OrderDetailActivity.startThisActivity(PlaceOrderActivity.this, resp.order.id);
                }
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The catch covers count-parsing failures from the minus, plus and confirm branches.
        try {
            int id = v.getId();
            if (id == R.id.tv_time) {
                showTimeDialog();
            } else if (id == R.id.tv_reduce) {
                // Going from 3 to 2 leaves minus enabled, while going from 2 to 1 disables it;
                // setText also runs the text watcher.
                int count = Integer.parseInt(mEtCount.getText().toString().trim());
                if (count - 1 == 1) {
                    mTvReduce.setEnabled(false);
                }
                mEtCount.setText(String.valueOf(count - 1));
                updateCountAndTotalFee(count - 1);
            } else if (id == R.id.tv_add) {
                // Plus adds one with no bound of its own; the limit depends on the watcher
                // disabling plus at MAX_COUNT.
                int count = Integer.parseInt(mEtCount.getText().toString().trim());
                mEtCount.setText(String.valueOf(count + 1));
                updateCountAndTotalFee(count + 1);
            } else if (id == R.id.btn_confirm) {
                confirmOrder();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a finger-down outside the focused text field, the keyboard is hidden and the count
        // field loses focus, which triggers its focus handler even if the remark field had focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    mEtCount.clearFocus();
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // Other actions follow the window-then-onTouchEvent order of the standard dispatch, but
        // skip the user-interaction callback.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * rectangle; because the comparisons are strict, a touch exactly on an edge also counts as
     * outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    /**
     * Ignores recharge results of any type other than 102 and records the outcome of the recharge
     * started from the balance dialog.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("EVENT_RECHARGE_RESULT")})
    public void onRechargeResult(RechargeResultEvent event) {
        if (event.type != 102) {
            return;
        }
        LogUtils.e(TAG, "充值结果：" + event.isPaySuccess);
        EventReport.onEvent(mContext, "orderpage_confirmorder_Insufficientfunds", event.isPaySuccess ? "充值成功" : "取消充值");
    }
}
