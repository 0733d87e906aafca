/*
 * Static helpers for UI code: uid lookup in KtvUser lists, minutes:seconds formatting of a second
 * count, JSON parsing that falls back to an empty object, and popup windows shown either below an
 * anchor view or centred above it.
 */
package cn.brivarix.live.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.module.ktv.bean.KtvUser;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HUtils {

    /**
     * 通过uid从list里面找到~~~
     * @param uid
     * @param list
     * @return 如果-1表示list里面没有对应的uid
     */
    public static int getInListPos(long uid,List<KtvUser> list) {
        // Scans the list in order and returns the index of the first user whose uid matches; a
        // null list or no match gives -1.
        if(list==null) {
            return -1;
        }

        for (int i = 0; i < list.size(); i++) {
            User mu = list.get(i);
            if(uid == mu.uid) {
                return i;
            }
        }
        return -1;
    }

    public static String getSeconds(long time) {
        // time is in seconds. Minutes are counted in total, so hours are kept: 3725 gives "62:05".
        return String.format(Locale.US, "%d:%02d", time / 60, time % 60);
    }

    /**
     * 判断uid在不在这个list里面
     * @param uid
     * @param list
     * @return
     */
    public static boolean hasInListUid(long uid ,List<KtvUser> list) {
        // Same scan as getInListPos, returning whether a match exists instead of its index.
        if(list==null) {
            return false;
        }

        for (int i = 0; i < list.size(); i++) {
            User mu = list.get(i);
            if(uid == mu.uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * json解析
     * @param jsonStr
     * @return
     */
    public static JSONObject paserJSON(String jsonStr) {
        JSONObject json;
        try {
            // Malformed text yields an empty JSONObject, so callers cannot tell bad input from
            // "{}".
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        return json;
    }

    public static PopupWindow showPPw(final Context context,View parent,View view,boolean showAsDrop,final OnDismissListener listener){


        // Defaults outsideTouch to true.
        return showPPw(context,parent,view,showAsDrop,listener,true);
    }
    public static PopupWindow showPPw(final Context context,View parent,View view,boolean showAsDrop,final OnDismissListener listener,boolean outsideTouch){
        final PopupWindow ppw = new PopupWindow(context);
        ppw.setWidth(LayoutParams.WRAP_CONTENT);
        ppw.setHeight(LayoutParams.WRAP_CONTENT);
        // Outside touches are always turned off; the outsideTouch argument only sets focusability.
        ppw.setOutsideTouchable(false);
        ppw.setFocusable(outsideTouch);
        ppw.setContentView(view);
        // A transparent background drawable is set on the popup.
        ppw.setBackgroundDrawable(new ColorDrawable(0));
        if (showAsDrop) {
            ppw.showAsDropDown(parent);
        } else {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            // measure(0, 0) measures with an unspecified size, so the view reports its natural
            // size before it is shown.
            view.measure(0, 0);
            int mPopupWidth = view.getMeasuredWidth();
            int mPopupHeight = view.getMeasuredHeight();
            // Worked: anchor at (100, 500), 200 wide, popup 80x40 gives x = 100 + 100 - 40 = 160
            // and y = 500 - 40 = 460, centred just above the anchor.
            ppw.showAtLocation(parent, Gravity.NO_GRAVITY, location[0]
                    + parent.getWidth() / 2 - mPopupWidth / 2, location[1]
                    - mPopupHeight);
        }
        // The wrapper forwards dismissal only when a listener was given, so null is allowed.
        ppw.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (listener!=null) {
                    listener.onDismiss();
                }
            }
        });
        return ppw;
    }
}
