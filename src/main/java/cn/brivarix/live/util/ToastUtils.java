/*
 * Shows toast messages, mostly through the application context. showMsg and the overloads routed
 * through it reuse one Toast held by a weak reference. They drop text over 100 characters and
 * optionally convert the text to traditional Chinese. They also replace the toast's view with a
 * styled TextView placed slightly above center. Overloads that take an explicit Context or
 * resource id make and show a plain toast directly. The debug variants show only when LiveCore
 * reports debug mode, and the MarginTop93 variants place a default toast near the top.
 */
package cn.brivarix.live.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import cn.brivarix.live.sdk.core.LiveCore;

import java.io.IOException;
import java.lang.ref.WeakReference;

import lib.evvovo.common.R;

/**
 * Toast管理类
 */

public class ToastUtils {
    private static final boolean IS_SHOW = true;
    /**
     * Held weakly so the toast can be collected. When the reference is cleared, showMsg creates a
     * new one.
     */
    private static WeakReference<Toast> mToast;
    private static final String TAG = ToastUtils.class.getSimpleName();

    /**
     * Throwing here blocks instantiation even through reflection.
     */
    private ToastUtils() {
        /** 工具类，不可实例化 */
        throw new UnsupportedOperationException(TAG + " cannot be instantiated");
    }

    public static void showLong(CharSequence text) {
        showMsg(LiveCore.getContext(), text, Toast.LENGTH_LONG);
    }
    public static void showDebug(String text) {
        if (LiveCore.isDebugModel()){
            showMsg(LiveCore.getContext(), text, Toast.LENGTH_SHORT);
        }
    }

    public static void showDebugWithMarginTop93(CharSequence text) {
        if (LiveCore.isDebugModel()){
            Toast toast = Toast.makeText(LiveCore.getContext(), text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, ResUtils.getDimenPixRes(R.dimen.brivarix_px_93_w750));
            toast.show();
        }
    }

    public static void showLong(@StringRes int resId) {
        showLong(LiveCore.getContext().getText(resId));
    }

    public static void showLong(Context ctx, String text) {
        Toast.makeText(ctx.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context ctx, int resId) {
        Toast.makeText(ctx.getApplicationContext(), resId, Toast.LENGTH_LONG)
                .show();
    }

    public static void showShort(CharSequence text) {
        // Null or empty text is skipped here, whereas showMsg itself would show an empty toast.
        if (TextUtils.isEmpty(text)){
            return;
        }
        showMsg(LiveCore.getContext(), text, Toast.LENGTH_SHORT);
    }

    public static void showShort(@StringRes int resId) {
        showShort(LiveCore.getContext().getText(resId));
    }

    public static void showShortWithMarginTop93(CharSequence text) {
        Toast toast = Toast.makeText(LiveCore.getContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, ResUtils.getDimenPixRes(R.dimen.brivarix_px_93_w750));
        toast.show();
    }

    public static void showShort(Context ctx, int resId) {
        Toast.makeText(ctx.getApplicationContext(), resId, Toast.LENGTH_SHORT)
                .show();
    }

    public static void showShort(Context ctx, String text) {
        Toast.makeText(ctx.getApplicationContext(), text, Toast.LENGTH_SHORT)
                .show();
    }

    public static void showShort(Toast toast) {
        toast.show();
    }

    public static void showActParamsError(Context ctx) {
        showShort(ctx, "参数异常");
    }

    /**
     * The original text is returned when the input is empty, the converter throws IOException, or
     * the conversion result is empty.
     */
    private static CharSequence convertToTraditionalChinese(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String ret;
        try {
            ret = chinese.ChineseConverter.getInstance().s2t(text.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return text;
        }
        if (TextUtils.isEmpty(ret)) {
            return text;
        }
        return ret;
    }

    public static void showMsg(Context context, CharSequence text, int dur) {
        // Text longer than 100 characters is dropped without showing anything.
        if (text != null && text.length() > 100) {
            return;
        }
        LogUtils.e("showMsg=================:" + text);
        // Null text is replaced with an empty string before conversion and display.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        if (LiveCore.isShowTraditionalChinese()) {
            text = convertToTraditionalChinese(text);
        }
        // A reused toast keeps its previous duration, so setDuration is applied on every call.
        Toast toast = mToast == null ? null : mToast.get();
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, dur);
            mToast = new WeakReference<>(toast);
        }
        toast.setDuration(dur);

        //定义一个文本
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setBackgroundResource(R.drawable.bg_toast);
        tv.setPadding(DensityUtil.getSize(R.dimen.brivarix_px_24_w750), DensityUtil.getSize(R.dimen.brivarix_px_12_w750),
                DensityUtil.getSize(R.dimen.brivarix_px_24_w750), DensityUtil.getSize(R.dimen.brivarix_px_14_w750));
        tv.setTextColor(ResUtils.getColorRes(R.color.brivarix_white));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getSize(R.dimen.brivarix_px_30_w750));
        toast.setView(tv);
        // A centered toast with a negative y offset appears above the middle by the 50-unit
        // dimension.
        toast.setGravity(Gravity.CENTER,0,-(DensityUtil.getSize(R.dimen.brivarix_px_50_w750)));
        toast.show();

    }
}
