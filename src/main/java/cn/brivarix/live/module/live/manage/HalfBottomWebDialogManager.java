/*
 * Keeps one process-wide cache of web dialogs keyed by their target string and shows, reuses or
 * drops them. showDialog builds a dialog for a target only once and afterwards reshows the cached
 * one; the close listener it installs decides whether a close merely hides the dialog, keeping it
 * cached, or removes it. The query methods scan the cache for a showing dialog, and destroyWebView
 * tears down and empties the whole cache.
 */
package cn.brivarix.live.module.live.manage;

import android.content.Context;
import android.text.TextUtils;

import cn.brivarix.live.module.live.bean.WebCommonBean;
import cn.brivarix.live.module.live.dialog.WebCommonDialog;

import java.util.HashMap;
import java.util.Map;

public class HalfBottomWebDialogManager {

    public static final String TAG_OPERATION_GAME = "TAG_OPERATION_GAME";
    private static HalfBottomWebDialogManager sInstance;

    private HalfBottomWebDialogManager() {
    }

    /**
     * Created lazily on first call, with a second null check inside the class lock so callers
     * racing past the first check still build one instance.
     */
    public static HalfBottomWebDialogManager getInstance() {
        if (sInstance == null) {
            synchronized (HalfBottomWebDialogManager.class) {
                if (sInstance == null) {
                    sInstance = new HalfBottomWebDialogManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Target string to dialog; an entry stays until destroyWebView or a close that does not keep
     * the web view.
     */
    protected Map<String, WebCommonDialog> webDialogCache = new HashMap<>();

    public void destroyWebView() {
        // Each cached dialog has its web view destroyed and is dismissed before the map is
        // cleared.
        for (String key : webDialogCache.keySet()) {
            WebCommonDialog webCommonDialog = webDialogCache.get(key);
            if (webCommonDialog != null) {
                webCommonDialog.destroyWebView();
                webCommonDialog.dismiss();
            }
        }
        webDialogCache.clear();
    }

    public boolean isDialogShowing() {
        for (String key : webDialogCache.keySet()) {
            WebCommonDialog webCommonDialog = webDialogCache.get(key);
            if (webCommonDialog != null && webCommonDialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty tag falls back to asking whether any cached dialog is showing.
     */
    public boolean isDialogShowingByTag(String tag) {
        if (TextUtils.isEmpty(tag)){
            return isDialogShowing();
        }
        for (String key : webDialogCache.keySet()) {
            WebCommonDialog webCommonDialog = webDialogCache.get(key);
            if (webCommonDialog != null && webCommonDialog.isShowing() && tag.equals(webCommonDialog.getWebCommonBean().getTag())) {
                return true;
            }
        }
        return false;
    }

    public boolean isDialogShowingByTarget(String target) {
        if (TextUtils.isEmpty(target)){
            return isDialogShowing();
        }
        for (String key : webDialogCache.keySet()) {
            WebCommonDialog webCommonDialog = webDialogCache.get(key);
            // Matches by substring in either direction, so a target with extra query text still
            // finds the dialog cached under its shorter key.
            if (webCommonDialog != null && webCommonDialog.isShowing() && (target.contains(key) || key.contains(target))) {
                return true;
            }
        }
        return false;
    }

    public void showDialog(Context context, WebCommonBean webCommonBean) {
        if (context == null) {
            return;
        }
        // A zero width or height is replaced by 100 or 70 before the dialog is built; the bean is
        // changed in place.
        if (webCommonBean.getLiveWebParams().width == 0) {
            webCommonBean.getLiveWebParams().width = 100;
        }
        if (webCommonBean.getLiveWebParams().height == 0) {
            webCommonBean.getLiveWebParams().height = 70;
        }
        String target = webCommonBean.getLiveWebParams().getTarget();
        WebCommonDialog webCommonDialog = webDialogCache.get(target);
        // For a target already cached the new bean is not passed on; the existing dialog is shown
        // as it was built.
        if (webCommonDialog == null) {
            webCommonDialog = new WebCommonDialog(context, webCommonBean);
            if (TAG_OPERATION_GAME.equals(webCommonBean.getTag())) {
                webCommonDialog.setNeedDispatchCache(true);
            }
            webDialogCache.put(target, webCommonDialog);
            // closeWebView true hides the dialog and keeps it cached for a later show; false
            // removes the entry first and then cancels the dialog, so the next showDialog for this
            // target builds a new one.
            webCommonDialog.setDispatchCloseListener((cachedDialog, closeWebView) -> {
                if (closeWebView) {
                    cachedDialog.hide();
                } else {
                    webDialogCache.remove(target);
                    cachedDialog.superCancel();
                }
            });
        }
        webCommonDialog.show();
    }
}
