/*
 * A full-width bottom picker with four wheels: day (today plus the next six days), AM/PM, hour
 * 1–12 and minute in steps of ten. It opens preset to getNowDate. Confirm converts the wheel
 * positions back into a Date and a display label. Both "now" and confirm hand their result to a
 * PickerOperateListener.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.TimeUtils;

import com.bigkoo.pickerview.lib.WheelView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @describe:选择时间的dialog
 */

public class OrderTimePickerDialog extends BottomDialog implements View.OnClickListener {

    private WheelView mWvDate, mWvAmPm, mWvHour, mWvMinute;
    /**
     * Filled once in initData. Each list is shared between its wheel adapter and the index lookups
     * in getSelectDate and setSelectedDate, so a list's order is the meaning of its wheel's index.
     */
    private List<String> mDateList = new ArrayList<>(), mAmPmList = new ArrayList<>(),
            mHourList = new ArrayList<>(), mMinuteList = new ArrayList<>();
    private Button mBtnConfim;
    private TextView mTvCancel, mTvNow;

    private PickerOperateListener mPickerOperateListener;

    public OrderTimePickerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_time_picker);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvNow = (TextView) findViewById(R.id.tv_now);
        mBtnConfim = (Button) findViewById(R.id.btn_confirm);
        mWvDate = (WheelView) findViewById(R.id.wv_date);
        mWvAmPm = (WheelView) findViewById(R.id.wv_am_pm);
        mWvHour = (WheelView) findViewById(R.id.wv_hour);
        mWvMinute = (WheelView) findViewById(R.id.wv_minute);

        // The day and AM/PM wheels stop at their ends, while the hour and minute wheels wrap
        // around.
        setsCycle(false, mWvDate, mWvAmPm);
        setsCycle(true, mWvHour, mWvMinute);
    }

    private void setsCycle(boolean isCycle, WheelView... wvs) {
        for (WheelView wv : wvs) {
            wv.setCyclic(isCycle);
        }
    }

    private void initData() {
        // Gives seven day entries, where index 0 is today and index n is n days ahead.
        mDateList.add("今天");
        mDateList.addAll(getAfterSixToday());
        mAmPmList.add("上午");
        mAmPmList.add("下午");
        // Hours are "1" to "12" and minutes are "00", "10", … "50", because the digit is followed
        // by a literal "0".
        for (int i = 1; i <= 12; i++) {
            mHourList.add(i + "");
        }
        for (int i = 0; i < 6; i++) {
            mMinuteList.add(i + "0");
        }
        setSelectedDate(getNowDate());
    }

    private void initListener() {
        mTvCancel.setOnClickListener(this);
        mTvNow.setOnClickListener(this);
        mBtnConfim.setOnClickListener(this);

        mWvDate.setAdapter(new ArrayWheelAdapter<>(mDateList));
        mWvAmPm.setAdapter(new ArrayWheelAdapter<>(mAmPmList));
        mWvHour.setAdapter(new ArrayWheelAdapter<>(mHourList));
        mWvMinute.setAdapter(new ArrayWheelAdapter<>(mMinuteList));
    }

    /**
     * 获得之后六天的日期列表
     */
    private List<String> getAfterSixToday() {
        List<String> afterSixStr = new ArrayList<>();
        // Starts at 1 because today is added separately as the first entry.
        for (int i = 1; i <= 6; i++) {
            Date date = TimeUtils.getDateAfterDayCount(i).getTime();
            String str = TimeUtils.getDateTimeString(date.getTime(), "M月d日") + " " + TimeUtils.getZhouOfDate(date);
            afterSixStr.add(str);
        }
        return afterSixStr;
    }

    /**
     * 当前时间的分钟向上取整到十分钟，再延后20分钟
     */
    public static Date getNowDate() {
        Calendar instance = Calendar.getInstance();
        int minute = instance.get(Calendar.MINUTE);
        // Rounds the minute up to the next multiple of ten, then adds 20. For example, 14:37
        // becomes 40 and then 60, and the lenient Calendar rolls that to 15:00. At 23:45 the
        // result is 70, which becomes 00:10 the next day.
        if (minute % 10 != 0) {
            minute += 10 - (minute % 10);
        }
        minute += 20;
        instance.set(Calendar.MINUTE, minute);
        instance.set(Calendar.SECOND, 0);
        return instance.getTime();
    }

    public void setPickerOperateListener(PickerOperateListener mPickerOperateListener) {
        this.mPickerOperateListener = mPickerOperateListener;
    }

    private Date getSelectDate() {
        Calendar instance = Calendar.getInstance();
        // The day wheel index is used directly as a day offset from today.
        instance.add(Calendar.DAY_OF_MONTH, mWvDate.getCurrentItem());
        // Taking the value mod 12 turns "12" into 0, so 12 AM gives hour 0 and 12 PM gives hour
        // 12. For example, PM with "3" gives 15.
        int hour = Integer.parseInt(mHourList.get(mWvHour.getCurrentItem())) % 12;
        if (mWvAmPm.getCurrentItem() == 1) {
            hour += 12;
        }
        instance.set(Calendar.HOUR_OF_DAY, hour);
        instance.set(Calendar.MINUTE, Integer.parseInt(mMinuteList.get(mWvMinute.getCurrentItem())));
        instance.set(Calendar.SECOND, 0);
        return instance.getTime();
    }

    /**
     * 设置被选中的时间
     */
    public void setSelectedDate(Date date) {
        // A null argument falls back to the same default as the initial preset.
        if (date == null) {
            date = getNowDate();
        }
        Calendar dataCalendar = Calendar.getInstance();
        dataCalendar.setTime(date);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());
        // Difference in calendar days, used directly as the day wheel index.
        int gapDayCount = (int) Math.round((getDayStartMillis(dataCalendar) - getDayStartMillis(nowCalendar)) / 86400000.0);
        // Only dates from today through six days ahead correspond to an entry on the day wheel.
        mWvDate.setCurrentItem(gapDayCount);
        int hour = dataCalendar.get(Calendar.HOUR_OF_DAY);
        boolean isAm = false;
        if (hour < 12) {
            isAm = true;
        }
        mWvAmPm.setCurrentItem(isAm ? 0 : 1);
        if (!isAm) {
            // Converts 12–23 to 0–11. Hour 0 is then shown as "12": for example, 13:00 selects PM
            // and "1", and 00:30 selects AM and "12".
            hour -= 12;
        }
        mWvHour.setCurrentItem(mHourList.indexOf((hour == 0 ? 12 : hour) + ""));
        int minute = dataCalendar.get(Calendar.MINUTE);
        String minuteStr = minute + "";
        // Converts 0 to "00" to match the list. Any minute that is not a multiple of ten, such as
        // 25, is not in the list, so indexOf returns -1.
        if (minute == 0) {
            minuteStr = "00";
        }
        mWvMinute.setCurrentItem(mMinuteList.indexOf(minuteStr));

    }

    /**
     * Works on a clone so that the caller's calendar keeps its time. Because this returns
     * midnight, a day containing a 23- or 25-hour DST shift still rounds to one whole day in
     * setSelectedDate.
     */
    private static long getDayStartMillis(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (view.getId() == R.id.tv_now) {
            // The dialog is dismissed first. The time is then recomputed with getNowDate and
            // always labelled "今天" plus H:mm.
            dismiss();
            if (mPickerOperateListener != null) {
                Date date = getNowDate();
                String str = "今天" + TimeUtils.getDateTimeString(date.getTime(), "H:mm");
                mPickerOperateListener.onSelectNow(str, date);
            }
        } else if (view.getId() == R.id.btn_confirm) {
            // Confirm does not dismiss the dialog, and with no listener set it does nothing.
            if (mPickerOperateListener != null) {
                Date date = getSelectDate();
                String str = TimeUtils.getDateTimeString(date.getTime(), "H:mm");
                // Day index 0 is labelled "今天" plus the time. Other days get M月d日 and the weekday
                // before the time.
                if (mWvDate.getCurrentItem() == 0) {
                    str = "今天" + str;
                } else {
                    str = TimeUtils.getDateTimeString(date.getTime(), "M月d日") + TimeUtils.getZhouOfDate(date)
                            + str;
                }
                mPickerOperateListener.onConfirmSelected(str, date);
            }
        }
    }

    /**
     * The height is a fixed dimension, and the width fills the screen.
     */
    @Override
    public int windowHeight() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_548_w750);
    }

    @Override
    public int windowWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }


    /**
     * Both callbacks receive a ready-made display string together with the matching Date.
     */
    public interface PickerOperateListener {

        void onSelectNow(String nowStr, Date nowDate);

        void onConfirmSelected(String valueStr, Date valueDate);

    }

}
