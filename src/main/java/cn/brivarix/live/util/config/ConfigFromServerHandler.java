/*
 * Opens fans-group, party-rank and generic web pages whose addresses come from the
 * ConfigFromServer singleton. Each entry point first tries with the cached config; a private try
 * method returns false when the value it needs is empty. The caller then fetches the online config
 * and, inside that callback, makes one second attempt through a package-private wrapper. Web
 * activity and web dialog URLs get query parameters supplied by the caller's callback, joined with
 * "?" or "&" depending on whether the URL already has a query. Dismissal posts a tag with an empty
 * payload on RxBus.
 */
package cn.brivarix.live.util.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.call.Function1;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.resp.FansGroupWindowBean;
import cn.brivarix.live.bean.resp.PartyRankWindowBean;
import cn.brivarix.live.module.fans.FansGroupDialog;
import cn.brivarix.live.module.fans.activity.FansGroupActivity;
import cn.brivarix.live.module.fans.entity.FansGroupActionUrls;
import cn.brivarix.live.module.live.bean.LiveWebParams;
import cn.brivarix.live.module.live.bean.WebCommonBean;
import cn.brivarix.live.module.live.dialog.FansGroupWebDialog;
import cn.brivarix.live.module.live.dialog.WebCommonDialog;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.party.dialog.PartyRankWebDialog;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.MapUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;

import com.hwangjr.rxbus.RxBus;

import java.util.HashMap;
import java.util.Map;

public class ConfigFromServerHandler {

    /**
     * RxBus tag posted by dismissFansGroup.
     */
    public static final  String DISMISS_FANS_GROUP_DIALOG = "DISMISS_FANS_GROUP_DIALOG";
    /**
     * RxBus tag posted by dismissPartyRank.
     */
    public static final  String DISMISS_CONFIG_DIALOG     = "DISMISS_CONFIG_DIALOG";

    /**
     * Shared hook that lets the caller add query parameters before the URL is built.
     */
    private interface IConfigWebBaseCallback {
        void addParam(Map<String, Object> params);
    }

    /**
     * getPath picks the base URL out of the config; an empty result makes tryShowWebActivity
     * return false, which leads to a config refresh.
     */
    public interface IConfigWebActivityCallback extends IConfigWebBaseCallback {
        String getPath(ConfigFromServer config);

    }

    /**
     * getDialog must return a dialog whose WebCommonBean already carries LiveWebParams with a url.
     */
    public interface IConfigWebDialogCallback extends IConfigWebBaseCallback {
        WebCommonDialog getDialog();
    }

    /**
     * These wrappers make the second attempt after a refresh; their results are ignored, so if the
     * value is still empty nothing is shown.
     */
    static void startFansGroup(Context context, long uid) {
        goFansGroup(context, uid);

    }

    static boolean tryShowPartyRank(Context context, long rid, long uid) {
        return tryPartyRankWindow(context, rid, uid);

    }

    static boolean tryFansGroupRuleOnly(Context context) {
        return tryShowFansGroupRule(context);

    }

    static boolean tryFansGroupWindow(Context context, long uid) {
        return tryShowFansGroupWindow(context, uid);

    }

    public static void dismissFansGroup() {
        RxBus.get().post(DISMISS_FANS_GROUP_DIALOG, "");
    }

    public static void dismissPartyRank() {
        RxBus.get().post(DISMISS_CONFIG_DIALOG, "");
    }

    static boolean tryWebActivity(Context context,boolean isHideNavigationBar,IConfigWebActivityCallback callback) {
        return tryShowWebActivity(context,isHideNavigationBar,callback);
    }

    public static void getShoppingAuctionDuration(Function1<String> callValue) {
        // A non-empty cached value is delivered at once. Otherwise the config is fetched and the
        // value is read again from the singleton, not from the callback argument, and it may still
        // be empty.
        if(StringUtils.isNotEmpty(ConfigFromServer.get().shoppingAuctionDuration)){
            callValue.call(ConfigFromServer.get().shoppingAuctionDuration);
        }else{
            refreshConfig(new Function1<ConfigFromServer>() {
                @Override
                public void call(ConfigFromServer value) {
                    callValue.call(ConfigFromServer.get().shoppingAuctionDuration);
                }
            });
        }
    }

    public static void getShoppingOrderUrl(Function1<String> callValue) {
        // Same cache-then-fetch pattern as the auction duration.
        if(StringUtils.isNotEmpty(ConfigFromServer.get().shoppingOrderUrl)){
            callValue.call(ConfigFromServer.get().shoppingOrderUrl);
        }else{
            refreshConfig(new Function1<ConfigFromServer>() {
                @Override
                public void call(ConfigFromServer value) {
                    callValue.call(ConfigFromServer.get().shoppingOrderUrl);
                }
            });
        }
    }

    private static void goFansGroup(Context context, long uid) {
        // The signed-in user's own uid opens the activity, and any other uid opens a dialog. An
        // Application context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (User.isLocal(uid)) {
            Intent intent = FansGroupActivity.getStartIntent(context);
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            AppUtils.launchApp(context, intent);
        } else {
            // Tells the dialog whether it was opened from the live play screen.
            boolean isPlay = context instanceof LivePlayActivity;
            FansGroupDialog.newInstance(uid, isPlay).show(context);
        }
    }

    private static void refreshConfig(Function1<ConfigFromServer> function) {
        // Every refresh path ends here, and the callback is passed straight to fetchOnlineConfig.
        ConfigFromServer.get().fetchOnlineConfig(function);
    }

    public static void showFansGroup(Context context, long uid) {
        // This path is gated on FansGroupActionUrls instead of a config string. If that object is
        // still absent after the refresh, a toast asks the user to retry.
        if (FansGroupActionUrls.getInstance() == null) {
            refreshConfig(new Function1<ConfigFromServer>() {
                @Override
                public void call(ConfigFromServer value) {
                    if (FansGroupActionUrls.getInstance() != null) {
                        startFansGroup(context, uid);
                    } else {
                        ToastUtils.showLong("请稍后重试");
                    }
                }
            });
            return;
        } else {
            goFansGroup(context, uid);
        }
    }

    public static void showFansGroupRule(Context context) {
        if (!tryShowFansGroupRule(context)) {
            refreshConfig(new Function1<ConfigFromServer>() {
                @Override
                public void call(ConfigFromServer value) {
                    tryFansGroupRuleOnly(context);
                }
            });
        }
    }

    private static void showFansGroupWindow(Context context, long uid) {
        // Only an Activity context is acted on, because the dialog needs an activity window; other
        // contexts do nothing.
        if (context instanceof Activity) {
            if (!tryShowFansGroupWindow(context, uid)) {
                refreshConfig(new Function1<ConfigFromServer>() {
                    @Override
                    public void call(ConfigFromServer value) {
                        tryFansGroupWindow(context, uid);
                    }
                });
            }
        }
    }

    private static void showPartyRankWindow(Context context, long rid, long uid) {
        if (context instanceof Activity) {
            if (!tryPartyRankWindow(context, rid, uid)) {
                refreshConfig(new Function1<ConfigFromServer>() {
                    @Override
                    public void call(ConfigFromServer value) {
                        tryShowPartyRank(context, rid, uid);
                    }
                });
            }
        }
    }

    public static void showPartyRoomRank(Context context, long rid) {
        // A uid of 0 leaves the uid parameter out of the rank URL.
        showPartyRankWindow(context, rid, 0);
    }

    public static void showPartyUserRank(Context context, long rid, long uid) {
        showPartyRankWindow(context, rid, uid);
    }

    public static void showWebAcivity(Context context,IConfigWebActivityCallback callback) {
        showWebAcivity(context,false,callback);
    }

    public static void showWebDialog(Context context,IConfigWebDialogCallback callback) {
        // No refresh retry here, because the URL comes from the callback's dialog and not from the
        // cached config.
        if(context instanceof Activity){
            tryShowWebDialog(context,callback);
        }
    }

    private static boolean tryPartyRankWindow(Context context, long rid, long uid) {
        if (!TextUtils.isEmpty(ConfigFromServer.get().partyRoomRankUrl)) {
            // partyRoomRankUrl holds JSON that is parsed into a bean. For example, a url of
            // "/rank" with rid 5 and uid 9 gives the target "/rank?rid=5&uid=9".
            LiveWebParams bean = JsonUtils.parseObject(ConfigFromServer.get().partyRoomRankUrl, PartyRankWindowBean.class);
            String url = bean.url;
            url = url + "?rid=" + rid;
            if (uid != 0) {
                url = url + "&uid=" + uid;
            }
            bean.target = url;
            new PartyRankWebDialog(context, bean).show();
            return true;
        }
        return false;
    }

    private static boolean tryShowFansGroupRule(Context context) {
        if (!TextUtils.isEmpty(ConfigFromServer.get().fansGroupRule)) {
            // fansGroupRule is used directly as the page URL.
            Intent intent = WebActivity.getStartIntent(context, ConfigFromServer.get().fansGroupRule);
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            AppUtils.launchApp(context, intent);
            return true;
        }
        return false;
    }

    private static boolean tryShowFansGroupWindow(Context context, long uid) {
        if (!TextUtils.isEmpty(ConfigFromServer.get().fansGroupWindow)) {
            // fansGroupWindow holds JSON; the dialog target becomes fansGroupUrl followed by
            // "?uid=" and the uid.
            FansGroupWindowBean bean = JsonUtils.parseObject(ConfigFromServer.get().fansGroupWindow, FansGroupWindowBean.class);
            bean.target = bean.fansGroupUrl + "?uid=" + uid;
            new FansGroupWebDialog(context, bean).show();
            return true;
        }
        return false;
    }

    private static boolean tryShowWebActivity(Context context,boolean isHideNavigationBar,IConfigWebActivityCallback callback) {
        String path = callback.getPath(ConfigFromServer.get());
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Caller parameters go in first, then tabHeight, so a caller-supplied tabHeight key is
        // overwritten. For example, "/page?a=1" with the query "b=2&tabHeight=..." becomes
        // "/page?a=1&b=2&tabHeight=...".
        callback.addParam(params);
        params.put("tabHeight", DensityUtil.getStatusBarHeight());
        String query = MapUtils.mapToQuery(params);
        String p = "";
        if (!TextUtils.isEmpty(query)) {
            p = path.contains("?") ? "&" : "?";
        }
        path = path + p + query;
        // Escaping '#' keeps Uri from treating the rest as a fragment, so flags written after a
        // '#' can still be read. The escaped form is used only for parsing, and the intent gets
        // the unescaped path.
        Uri u = Uri.parse(path.replaceAll("#","%23"));
        boolean isHideNavigation = isHideNavigationBar;
        try {
            // A hideNavigation value in the URL overrides the argument: "1" gives true, any other
            // integer gives false, and a non-numeric value throws, is caught and leaves the
            // argument unchanged.
            String v = u.getQueryParameter("hideNavigation");
            if (v != null) {
                isHideNavigation = (Integer.valueOf(v) == 1);
            }
        } catch (Exception e) {
        }
        // fullScreen defaults to false and is parsed the same way.
        boolean fullScreen = false;
        try {
            String v = u.getQueryParameter("fullScreen");
            if (v != null) {
                fullScreen = (Integer.valueOf(v) == 1);
            }
        } catch (Exception e) {
        }

        Intent intent = WebActivity.getStartIntent(context, path, isHideNavigation, fullScreen, null);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        AppUtils.launchApp(context, intent);
        return true;
    }

    private static boolean tryShowWebDialog(Context context, IConfigWebDialogCallback callback) {
        WebCommonDialog dialog = callback.getDialog();
        WebCommonBean webCommonBean = dialog.getWebCommonBean();
        if(webCommonBean == null || webCommonBean.getLiveWebParams() == null){
            return false;
        }
        if(TextUtils.isEmpty(webCommonBean.getTag())){
            // A dialog without a tag gets its class's simple name as the tag.
            webCommonBean.setTag(dialog.getClass().getSimpleName());
        }
        LiveWebParams liveWebParams = webCommonBean.getLiveWebParams();
        String url = liveWebParams.url;
        if(TextUtils.isEmpty(url)){
            return false;
        }
        HashMap<String, Object> params = new HashMap<>();
        callback.addParam(params);
        String query = MapUtils.mapToQuery(params);
        String p = "";
        if(!TextUtils.isEmpty(query)){
            p = url.contains("?")?"&":"?";
        }
        url = url + p + query;
        // Only target gets the query; liveWebParams.url stays unchanged, so showing the same
        // dialog again does not stack parameters.
        liveWebParams.target = url;
        dialog.show();
        return true;
    }

    public static void showWebAcivity(Context context,boolean isHideNavigationBar,IConfigWebActivityCallback callback) {
        // One retry after an online config fetch.
        if (!tryShowWebActivity(context,isHideNavigationBar,callback)) {
            refreshConfig(new Function1<ConfigFromServer>() {
                @Override
                public void call(ConfigFromServer value) {
                    tryWebActivity(context,isHideNavigationBar,callback);
                }
            });
        }
    }
}
