/*
 * Shows suspension-window configs in a looping banner: each entry is drawn as an image or as a
 * touch-controlled web page, and the banner is refreshed as configs change. bindFloatView filters
 * the list with resetConfigKeep, installs a holder creator and starts looping when there is more
 * than one entry. update merges changed configs into the banner's current data by union id. It
 * then either rebuilds the banner through reInitToShow or, when entries were only replaced in
 * place, posts a per-entry RxBus event. Other static helpers sort raw or parsed configs into
 * per-window lists and release banners and dialogs.
 */
package cn.brivarix.live.manager;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.FloatViewUpdateBean;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.resp.QuerySuspensionWindowConf;
import cn.brivarix.live.module.live.dialog.WebDialog;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.ui.widget.UntouchableWebView;
import cn.brivarix.live.ui.widget.banner.LoopBanner;
import cn.brivarix.live.ui.widget.banner.LoopHolderCreator;
import cn.brivarix.live.ui.widget.banner.LoopViewHolder;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.StringUtils;

import com.alibaba.fastjson2.JSONObject;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播悬浮视图管理 banner
 *
 */
public class LiveroomFloatViewManager {
    /**
     * Dialogs keyed by string; closeAllDialog tears down those still showing and empties the map.
     */
    private static final Map<String, WebDialog> staticWebDialogMap=new HashMap<>();

    /**
     * 绑定数据
     */
    public static void bindFloatView(LoopBanner<QuerySuspensionWindowConf> banner,
                                     List<QuerySuspensionWindowConf> datas){
        // Passes rid -1, so web entries get "rid=-1" added to their page address.
        bindFloatView(banner, datas, -1);
    }

    /**
     * datas must be non-null; it is filtered in place by the current user's allow and deny lists
     * before anything is shown.
     */
    public static void bindFloatView(LoopBanner<QuerySuspensionWindowConf> banner,
                                     List<QuerySuspensionWindowConf> datas, final long rid) {
        if (banner == null) {
            return;
        }
        resetConfigKeep(datas);
        if (datas.size() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
        }
        // Stops any running loop before the holder creator and data are replaced; looping is
        // restarted below only for two or more entries.
        banner.stopLoop();

        // The creator builds one of two holder kinds from the view type: 0 gives an image holder,
        // any other value gives a web holder. Both fill the parent and get equal padding on all
        // sides when the banner is of type RBFirst.
        banner.initBanner(true, new LoopHolderCreator<QuerySuspensionWindowConf>() {
            // Padding shared by every view this creator builds.
            final int padding = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_8_w750);
            final HashMap<String, View> viewCache = new HashMap<>();

            @NonNull
            @Override
            public LoopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    ImageView imageView = new ImageView(LiveCore.getContext());
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    if (banner.bannerType == LoopBanner.LoopBannerTypeEnum.RBFirst) {
                        imageView.setPadding(padding, padding, padding, padding);
                    }
                    return new ImageViewHodler(imageView,imageView);
                } else {
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    UntouchableWebView uwv = new UntouchableWebView(LiveCore.getContext());
                    if (banner.bannerType == LoopBanner.LoopBannerTypeEnum.RBFirst) {
                        uwv.setPadding(padding, padding, padding, padding);
                    }
                    uwv.setLayoutParams(layoutParams);
                    // Turned off on creation and again on each bind.
                    uwv.setDetachedGone(false);

                    return new WebViewHodler(uwv,uwv);
                }
            }

            @Override
            public void onBindViewHolder(LoopViewHolder holder, final QuerySuspensionWindowConf item) {
                // When H5 click is enabled, the item view stops taking clicks; the web view's
                // touch flag below is set from the same value.
                if (item.windowConf.enableH5Click) {
                    holder.itemView.setClickable(false);
                }

                if (holder instanceof WebViewHodler) {
                    final UntouchableWebView webview = ((WebViewHodler) holder).webview;
                    webview.enableTouch(item.windowConf.enableH5Click);
                    webview.setDetachedGone(false);
                    webview.setSelectVisible(true);
                    // Tags the web view with the entry's union id.
                    webview.setUnionId(item.getUnionId());
                    String h5String = item.windowConf.imageH5;
                    if(h5String.indexOf("?")>0){
                        h5String+="&rid="+rid;
                    }else {
                        h5String+="?rid="+rid;
                    }
                    // Hands the whole entry as JSON along with the finished page address.
                    webview.updateMonsterState(2, JsonUtils.toJSONString(item), h5String);
                } else if (holder instanceof ImageViewHodler) {
                    ImageView imageView=((ImageViewHodler)holder).iv;

                    // For image holders, imageH5 is used directly as the image URL, loaded at the
                    // two dimension sizes given.
                    SupperImageLoader.with(imageView.getContext()).size(lib.evvovo.common.R.dimen.brivarix_px_210_w750,lib.evvovo.common.R.dimen.brivarix_px_190_w750)
                            .imageView(imageView).url(item.windowConf.imageH5).load();
                }
            }
        });
        banner.updateData(datas);

        if (datas.size() > 1) {
            banner.stopLoop();
            banner.setCanLoop(true);
            banner.setShowDot(true);
            banner.setDotDrawableId(R.drawable.brivarix_icon_change_white_normal,R.drawable.brivarix_icon_change_white_selected);

            // The switch interval comes from server config, multiplied by 1000; a value of 5 gives
            // 5000.
            banner.startLoop(ConfigFromServer.get().popswitchtime * 1000);
        } else {
            banner.setCanLoop(false);
            banner.setShowDot(false);
        }
    }


    /**
     * moveUnionIds is a "####"-terminated list such as "a####b####". Prefixing "####" lets each id
     * be matched as a whole token: "####a####b####" contains "####b####", but not "####ab####".
     * The loop runs backwards so that removing at index i does not shift entries still to be
     * checked.
     */
    private static void reInitToShow(LoopBanner<QuerySuspensionWindowConf> banner, List<QuerySuspensionWindowConf> datas, final String moveUnionIds) {
        for (int i = datas.size() - 1; i >= 0; i--) {
            QuerySuspensionWindowConf config = datas.get(i);
            String unionId = config.getUnionId();
            if (StringUtils.isNotEmpty(unionId) && ("####" + moveUnionIds).contains("####" + unionId + "####")) {
                datas.remove(i);
            }
        }


        // The banner gets the pruned list first; visibility and looping are then chosen from its
        // new size, as in bindFloatView.
        banner.updateData(datas);

        if (datas.size() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            Log.e("清屏","reInitToShow:View.VISIBLE");

            banner.setVisibility(View.VISIBLE);
        }
        if (datas.size() > 1) {
            banner.stopLoop();
            banner.setCanLoop(true);
            banner.setShowDot(true);
            banner.setDotDrawableId(R.drawable.brivarix_icon_change_white_normal,R.drawable.brivarix_icon_change_white_selected);

            banner.startLoop(ConfigFromServer.get().popswitchtime * 1000);
        } else {
            banner.setCanLoop(false);
            banner.setShowDot(false);
        }
    }

    /**
     * Merges the room's own config with the others and sorts raw JSON entries into five lists by
     * windowIndex. The lists come back in the order windowIndex 1 to 5. Null entries, entries
     * without a key, indexes outside 1 to 5 and, when bValid is set, entries flagged isEnd are
     * dropped.
     */
    public static List<List<JSONObject>> getFloatDataLists(JSONObject roomEventConfig, List<JSONObject> otherRoomEventConfigList, boolean bValid) {
        List<JSONObject> datas = new ArrayList<>();
        if (roomEventConfig != null) {
            datas.add(roomEventConfig);
        }
        if (otherRoomEventConfigList != null && otherRoomEventConfigList.size() > 0) {
            datas.addAll(otherRoomEventConfigList);
        }

        List<JSONObject> image_1 = new ArrayList<>();
        List<JSONObject> image_2 = new ArrayList<>();
        List<JSONObject> h5_1 = new ArrayList<>();
        List<JSONObject> h5_2 = new ArrayList<>();
        List<JSONObject> h5_3 = new ArrayList<>();

        for (int i = 0; i < datas.size(); i++) {
            JSONObject floatViewData = datas.get(i);
            if (floatViewData == null) {
                continue;
            }
            // A missing or unreadable windowIndex gives 0, which matches no case below.
            int windowIndex = getFloatViewWindowIndex(floatViewData);
            if (bValid && getFloatViewWIsEnd(floatViewData)) {
                continue;
            }
            // An empty key means windowIndex is 0 or both position fields are 0.
            if (TextUtils.isEmpty(getFloatViewKey(floatViewData))) {
                continue;
            }
            switch (windowIndex) {
                case 1:
                    image_1.add(floatViewData);
                    break;
                case 2:
                    image_2.add(floatViewData);
                    break;
                case 3:
                    h5_1.add(floatViewData);
                    break;
                case 4:
                    h5_2.add(floatViewData);
                    break;
                case 5:
                    h5_3.add(floatViewData);
                    break;
            }
        }

        // The list is always five long, whatever the input, so callers can index it by windowIndex
        // minus one.
        List<List<JSONObject>> dataList = new ArrayList<>();
        dataList.add(image_1);
        dataList.add(image_2);
        dataList.add(h5_1);
        dataList.add(h5_2);
        dataList.add(h5_3);
        return dataList;
    }

    /**
     * 将新配置数据合并到 banner 的数据列表并刷新banner
     */
    public static void update(LoopBanner<QuerySuspensionWindowConf> banner, List<QuerySuspensionWindowConf> chgList) {
        // Nothing is done for a null banner or a null or empty change list.
        if (banner == null || chgList == null || chgList.size() == 0) {
            return;
        }
        // Changes the current user may not see are removed first, so they can neither add nor
        // replace entries.
        resetConfigKeep(chgList);

        List<QuerySuspensionWindowConf> datas = banner.getDatas();
        if (datas == null) {
            datas = new ArrayList<>();
        }
        boolean bAdded = false;
        String moveUnionIds = "";

        // Maps each union id to its slot in the current data; with duplicate ids, the last slot
        // wins.
        Map<String, Integer> unionIdIndexs = new HashMap<>();
        for (int i = 0; i < datas.size(); i++) {
            QuerySuspensionWindowConf config = datas.get(i);
            String unionId = config.getUnionId();
            unionIdIndexs.put(unionId, i);
        }

        for (int i = 0; i < chgList.size(); i++) {
            QuerySuspensionWindowConf config = chgList.get(i);
            String unionId = config.getUnionId();
            boolean bIsEnd = config.isEnd;
            if(TextUtils.isEmpty(unionId)){
                continue;
            }
            // An ended change only schedules a removal when its id is already shown; ended changes
            // for unknown ids are ignored.
            if (bIsEnd) {
                if(unionIdIndexs.containsKey(unionId)){
                    moveUnionIds = moveUnionIds + unionId + "####";
                }
            }else {
                if(unionIdIndexs.containsKey(unionId)){
                    // A live change for a shown id replaces that slot in place, so order and size
                    // stay the same and bAdded is not set.
                    datas.set(unionIdIndexs.get(unionId), config);
                    continue;
                }
                datas.add(config);
                bAdded = true;
            }
        }

        // With only in-place replacements there is no rebuild; each change is sent as an event
        // carrying its JSON and union id instead.
        if (!bAdded && TextUtils.isEmpty(moveUnionIds)) {
            useRxBusToNotify(chgList);
            return;
        }
        reInitToShow(banner, datas, moveUnionIds);
    }

    /**
     * Each non-null banner is destroyed; a null array or null items are skipped.
     */
    public static void destroy(LoopBanner... banners) {
        if (banners != null) {
            for (LoopBanner lb : banners) {
                if (lb != null) {
                    lb.onDestroy();
                }
            }
        }
    }

    /**
     * 根据配置信息，过滤掉数据
     * 主要 功能为 includededUids excludedUids
     */
    public static void resetConfigKeep(List<QuerySuspensionWindowConf> datas) {
        // The list is changed in place, walking backwards so that removal by index stays correct.
        if (datas == null || datas.size() == 0) {
            return;
        }
        // Filtering is by the logged-in user's uid.
        User user = (User) User.getLocalUser();
        long uid = user.uid;

        for (int i = datas.size() - 1; i >= 0; i--) {
            QuerySuspensionWindowConf config = datas.get(i);
            // 根据玩家白名单过滤悬浮窗
            if (!config.windowConf.includedUids.isEmpty()) {
                // A non-empty allow list decides on its own: the entry stays only if the uid is in
                // it, and the deny list is never checked.
                if (!config.windowConf.includedUids.contains(uid)) {
                    datas.remove(i);
                }
                continue;
            }
            // 根据玩家黑名单过滤悬浮窗
            if (!config.windowConf.excludedUids.isEmpty()) {
                if (config.windowConf.excludedUids.contains(uid)) {
                    datas.remove(i);
                }
            }
        }
    }

    /**
     * A null entry or a read error counts as ended, so with bValid set such entries are dropped.
     */
    private static boolean getFloatViewWIsEnd(JSONObject floatViewData) {
        try {
            if (floatViewData == null) {
                return true;
            }
            return floatViewData.getBooleanValue("isEnd");
        } catch (Exception e) {
            return true;
        }
    }

    private static int getFloatViewWindowIndex(JSONObject floatViewData) {
        try {
            if (floatViewData == null) {
                return 0;
            }
            return floatViewData.getIntValue("windowIndex");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Builds a key from windowIndex followed by the position digit, e.g. windowIndex 3, postion 0,
     * position 2 gives "32". If postion is non-zero it wins over position. An empty string means
     * the entry has no usable slot, and any exception also gives "".
     */
    private static String getFloatViewKey(JSONObject floatViewData) {
        try {
            if (floatViewData == null) {
                return "";
            }
            int windowIndex = floatViewData.getIntValue("windowIndex");
            int postion = floatViewData.getIntValue("postion");
            int position = floatViewData.getIntValue("position");

            if(windowIndex==0 || (position==0 && postion==0)){
                return "";
            }

            String key = String.valueOf(windowIndex);
            if (postion == 0) {
                key = key + position;
            } else {
                key = key + postion;
            }
            return key;
        } catch (Exception e) {
        }
        return "";
    }

    private static void useRxBusToNotify(List<QuerySuspensionWindowConf> chgList) {
        for (QuerySuspensionWindowConf c : chgList) {
            String unionId = c.getUnionId();
            if(TextUtils.isEmpty(unionId)){
                continue;
            }
            // One event per change with a non-empty union id; the payload is the change as JSON
            // together with its id.
            RxBus.get().post("EVENT_UPDATA_LIVEROOM_FLOAT_VIEW", new FloatViewUpdateBean(JsonUtils.toJSONString(c),unionId));
        }
    }

    /**
     * Like getFloatDataLists, but for parsed configs and with six lists for windowIndex 1 to 6.
     * Entries shown in the side bar (isShowInSideBar == 1) and entries with no union id are also
     * skipped.
     */
    public static List<List<QuerySuspensionWindowConf>> classFloatDataLists(QuerySuspensionWindowConf roomEventConfig, List<JSONObject> otherRoomEventConfigList, boolean bValid) {
        // Inputs are merged and parsed first; JSON entries that fail to convert are already gone.
        List<QuerySuspensionWindowConf> datas = zipFloadtDataLists(roomEventConfig, otherRoomEventConfigList);

        List<QuerySuspensionWindowConf> image_1 = new ArrayList<>();
        List<QuerySuspensionWindowConf> image_2 = new ArrayList<>();
        List<QuerySuspensionWindowConf> h5_1 = new ArrayList<>();
        List<QuerySuspensionWindowConf> h5_2 = new ArrayList<>();
        List<QuerySuspensionWindowConf> h5_3 = new ArrayList<>();
        List<QuerySuspensionWindowConf> h5_4 = new ArrayList<>();

        for (int i = 0; i < datas.size(); i++) {
            QuerySuspensionWindowConf floatViewData = datas.get(i);
            if (bValid && floatViewData.isEnd) {
                continue;
            }
            if (floatViewData.windowConf.isShowInSideBar == 1) {// 根据是否悬浮在侧边栏显示过滤掉数据
                continue;
            }
            String unionId = floatViewData.getUnionId();
            if (TextUtils.isEmpty(unionId)) {
                continue;
            }
            switch (floatViewData.windowIndex) {
                case 1:
                    image_1.add(floatViewData);
                    break;
                case 2:
                    image_2.add(floatViewData);
                    break;
                case 3:
                    h5_1.add(floatViewData);
                    break;
                case 4:
                    h5_2.add(floatViewData);
                    break;
                case 5:
                    h5_3.add(floatViewData);
                    break;
                case 6:
                    h5_4.add(floatViewData);
                    break;
            }
        }

        // Always six lists, in windowIndex order 1 to 6.
        List<List<QuerySuspensionWindowConf>> dataList = new ArrayList<>();
        dataList.add(image_1);
        dataList.add(image_2);
        dataList.add(h5_1);
        dataList.add(h5_2);
        dataList.add(h5_3);
        dataList.add(h5_4);
        return dataList;
    }

    /**
     * The room's own config, when present, goes first, followed by each other entry converted with
     * fastjson. Entries that throw or convert to null are skipped without notice.
     */
    public static List<QuerySuspensionWindowConf> zipFloadtDataLists(QuerySuspensionWindowConf roomEventConfig, List<JSONObject> otherRoomEventConfigList) {
        List<QuerySuspensionWindowConf> datas = new ArrayList<>();
        if (roomEventConfig != null) {
            datas.add(roomEventConfig);
        }
        if (otherRoomEventConfigList != null && !otherRoomEventConfigList.isEmpty()) {
            for (JSONObject json :
                    otherRoomEventConfigList) {
                try {
                    QuerySuspensionWindowConf w = json.toJavaObject(QuerySuspensionWindowConf.class);
                    if (w != null) {
                        datas.add(w);
                    }
                } catch (Exception e) {
                }
            }
        }
        return datas;
    }

    /**
     * Only dialogs still showing have their web view destroyed and are dismissed, and errors
     * during the loop are swallowed. The finally block empties the map in every case.
     */
    public static void closeAllDialog(){
        try{
            for(WebDialog dialog:staticWebDialogMap.values()){
                if(dialog!=null && dialog.isShowing()){
                    dialog.destroyWebView();
                    dialog.dismiss();
                }
            }
        }catch (Exception ignored){

        }finally {
            staticWebDialogMap.clear();
        }
    }

    public static long uid=0;
    /**
     * Holder for image entries; iv is the same view as the item view.
     */
    public static class ImageViewHodler extends LoopViewHolder{
        public ImageView iv;
        public ImageViewHodler(View itemView,ImageView iv) {
            super(itemView);
            this.iv=iv;
        }
    }

    /**
     * Holder for web entries; webview is the same view as the item view.
     */
    public static class WebViewHodler extends LoopViewHolder{
        public UntouchableWebView webview;
        public WebViewHodler(View itemView,UntouchableWebView webview) {
            super(itemView);
            this.webview=webview;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The web view is destroyed along with the holder.
            webview.onDestroy();
        }

        @Override
        public void onSelect(boolean select) {
            // Passes the banner's selection state on to the web view, so it knows whether its page
            // is the current one.
            webview.setSelectVisible(select);
        }
    }
}
