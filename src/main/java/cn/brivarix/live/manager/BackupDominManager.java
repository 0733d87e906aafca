/*
 * Keeps backup hosts for the API, probe, H5 and image servers and rewrites request URLs to use
 * them. requestBackupDomainConfig runs its lookup once per instance: it takes the config endpoints
 * stored in preferences, or two built-in ones, and fetchData tries them in order. fetchData moves
 * on to the next endpoint after an error or an answer without an API host. A usable answer is
 * written to preferences; that answer, or reaching the end of the list, makes initBackupDomainData
 * load the stored hosts into the fields that replaceUrl and needAppendParams read. Until that load
 * runs, replaceUrl leaves URLs unchanged.
 */
package cn.brivarix.live.manager;

import android.text.TextUtils;

import cn.brivarix.live.bean.config.BackupDomainConfig;
import cn.brivarix.live.bean.config.XiaoYouConfig;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.module.base.CommonObserver;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.Utils;

import com.alibaba.fastjson2.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.network.HttpApi;

/**
 * 各种域名管理配置
 *
 */

public class BackupDominManager {

    private static final String TAG = BackupDominManager.class.getSimpleName();

    private static BackupDominManager mInstance;

    private String mApiBackupDomain;
    private String mProbeBackupDomain;
    private String mH5BackupDomain;

    private List<String> mImageDomainList = new ArrayList<>();

    /**
     * Index of the config endpoint being tried. -1 means no lookup has started, and any value of 0
     * or more blocks further calls to requestBackupDomainConfig, even after every endpoint has
     * failed.
     */
    private int doMainIndex = -1;

    /**
     * 备用域名请求地址
     */
    private List<String> backDomain = new ArrayList<>();

    public static BackupDominManager getInstance() {
        if (mInstance == null) {
            mInstance = new BackupDominManager();
        }
        return mInstance;
    }



    /**
     * Appends a timestamp in seconds, an MD5 sign over a fixed prefix plus that timestamp, an app
     * id and the version name. The separator is '&' when the URL already has a query:
     * '.../app_conf?x=1' gets '&nwtime=...', while '.../app_conf' gets '?nwtime=...'.
     */
    private String getRequestUrl(String backUpDomainUrl) {
        long now = System.currentTimeMillis() / 1000L;
        String version = AppUtils.getVersionName();
        String md5 = "SIGN_SALT_PLACEHOLDER" + now;
        String sign = Utils.MD5(md5);
        String arg = backUpDomainUrl.contains("?") ? "&" : "?";
        StringBuilder builder = new StringBuilder();
        builder.append(backUpDomainUrl);
        builder.append(arg);
        builder.append(String.format("nwtime=%s&sign=%s&app=APP_ID_PLACEHOLDER&version=%s", String.valueOf(now), sign, version));
        return builder.toString();
    }

    /**
     * 替换url
     */
    public String replaceUrl(String url) {
        if (LiveCore.isDebugModel()){
            return url;
        }
        if (!TextUtils.isEmpty(url)) {
            String ApiDomain=HttpConfig.getHostApiUrl();
            String ProbeDomain=HttpConfig.getHostProbeUrl();
            String H5Domain=HttpConfig.getH5Host();

            // Hosts are checked in the order API, probe, H5, and only the first one found in the
            // URL is swapped. If that host's backup is empty, the URL comes back unchanged even
            // when a later host would also match.
            if (url.contains(ApiDomain)) {
                return replaceDomain(url, ApiDomain, mApiBackupDomain);
            }

            if (url.contains(ProbeDomain)) {
                return replaceDomain(url, ProbeDomain, mProbeBackupDomain);
            }

            if (url.contains(H5Domain)) {
                return replaceDomain(url, H5Domain, mH5BackupDomain);
            }
        }
        return url;
    }


    /**
     * 暴露给外部使用
     * 是否判别需要额外添加参数
     */
    public boolean needAppendParams(String url) {
        if (StringUtils.isEmpty(url)){
            return false;
        }
        // With no stored image list, only the built-in image host counts. Once a list exists, the
        // built-in host matches only if the list includes it.
        if (ListUtils.isEmpty(mImageDomainList)) {
            return url.contains("images.cdn.example");
        }
        for (String domain: mImageDomainList){
            if (StringUtils.isEmpty(domain)){
                continue;
            }
            if (url.contains(domain)){
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化备用域名数据
     */
    private void initBackupDomainData() {
        mApiBackupDomain = SPConfigUtil.load("SP_API_BACK_UP_DOMAIN");
        mProbeBackupDomain = SPConfigUtil.load("SP_PROBE_BACK_UP_DOMAIN");
        mH5BackupDomain = SPConfigUtil.load("SP_H5_BACK_UP_DOMAIN");
        LogUtils.i(TAG, "mApiBackupDomain: " + mApiBackupDomain);
        LogUtils.i(TAG, "mProbeBackupDomain: " + mProbeBackupDomain);
        LogUtils.i(TAG, "mH5BackupDomain: " + mH5BackupDomain);

        // The image hosts are stored as a JSON array of strings. Parsed entries are appended to
        // the list, and a parse failure is printed and leaves the list as it was.
        String imageDomainListStr = SPConfigUtil.load("SP_IMAGE_BACK_UP_DOMAINS");
        LogUtils.i(TAG, "imageDomainListStr: " + imageDomainListStr);

        if (!TextUtils.isEmpty(imageDomainListStr)) {
            try {
                List configList = com.alibaba.fastjson2.JSON.parseArray(imageDomainListStr, String.class);
                if (ListUtils.isNotEmpty(configList)) {
                    mImageDomainList.addAll(configList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 请求备用域名配置
     */
    public void requestBackupDomainConfig() {
        if (doMainIndex>=0){

            return;
        }
        // saveToSp stores this JSON array of endpoints from a successful answer. Unparsable or
        // empty text falls through to the two built-in endpoints.
        backDomain.clear();
        String url = SPConfigUtil.load("SP_BACK_UP_DOMAIN_URL");
        if (!TextUtils.isEmpty(url)) {
            try {
                List<String> data =  JsonUtils.parseArray(url, String.class);
                if (data!=null){
                    for (String s:data){
                        backDomain.add(s);
                    }
                }

            } catch (Exception e) {

            }
        }
        if (backDomain.isEmpty()){
            backDomain.add(HttpConfig.route("https://config-a.example/app_conf"));
            backDomain.add(HttpConfig.route("https://config-b.example/app_conf"));
        }
        fetchData();
    }

    private void fetchData() {
        // The index is incremented first, so each call moves on by one endpoint. Once it passes
        // the end, whatever hosts are already stored are loaded; with two endpoints, for example,
        // the third call reaches index 2 and stops.
        doMainIndex ++;
        if (backDomain.size()<=doMainIndex){
            initBackupDomainData();
            return;
        }
        String url = backDomain.get(doMainIndex);
        String requestUrl = getRequestUrl(url);
        HttpApi.doPostEazy(requestUrl, BackupDomainConfig.class).subscribe(new CommonObserver<BackupDomainConfig>() {

            @Override
            public void onError(Throwable e) {
                fetchData();
            }

            @Override
            public void onNext(BackupDomainConfig backupDomainConfig) {
                // An answer without an API host counts as a failure even if it carries other
                // hosts, so nothing from it is saved.
                if (backupDomainConfig == null ) {
                    fetchData();
                }else {
                    if (TextUtils.isEmpty(backupDomainConfig.apidomin)){
                        fetchData();
                    }else {
                        saveToSp(backupDomainConfig);
                        initBackupDomainData();
                    }

                }

            }
        });

    }

    /**
     * Only non-empty fields overwrite preferences, so a host missing from this answer keeps its
     * previously stored value. The endpoint list saved here is what later runs of
     * requestBackupDomainConfig read.
     */
    private void saveToSp(BackupDomainConfig config) {

        String apidomin = config.apidomin;
        String probedomin = config.probedomin;
        String h5domin = config.h5domin;
        if (!(TextUtils.isEmpty(apidomin))){
            SPConfigUtil.save("SP_API_BACK_UP_DOMAIN", apidomin);
        }
        if (!(TextUtils.isEmpty(probedomin))) {
            SPConfigUtil.save("SP_PROBE_BACK_UP_DOMAIN", probedomin);
        }
        if (!(TextUtils.isEmpty(h5domin))) {
            SPConfigUtil.save("SP_H5_BACK_UP_DOMAIN", h5domin);
        }

        String imagedomin_new = config.imagedomin_new;
        if (!(TextUtils.isEmpty(imagedomin_new))) {
            SPConfigUtil.save("SP_IMAGE_BACK_UP_DOMAINS", imagedomin_new);
        }

        String urls = config.urls;
        if (!(TextUtils.isEmpty(urls))) {
            SPConfigUtil.save("SP_BACK_UP_DOMAIN_URL", urls);
        }

        String xiaoyouurl = config.xiaoyouurl;
        if (!(TextUtils.isEmpty(xiaoyouurl))) {
            saveXiaoYou(xiaoyouurl);
        }
    }


    /**
     * The nested JSON is parsed on its own. url is saved only when non-empty; content, name,
     * button and tab position are set to empty strings when absent. visible is stored as a
     * non-empty string for true and an empty one for false. A parse failure is printed and saves
     * nothing.
     */
    private void saveXiaoYou(String xiaoyouurl) {
        try {
            XiaoYouConfig config= JSONObject.parseObject(xiaoyouurl,XiaoYouConfig.class);
            if (config!=null){
                String url = config.url;
                if (!TextUtils.isEmpty(url)) {
                    SPConfigUtil.save("SP_XIAO_YOU_1V1_URL", url);
                }
                String content = config.content;
                if (!TextUtils.isEmpty(content)) {
                    SPConfigUtil.save("SP_XIAO_YOU_1V1_CONTENT", content);
                }else{
                    SPConfigUtil.save("SP_XIAO_YOU_1V1_CONTENT",  "");
                }

                String name = config.name;
                if (!TextUtils.isEmpty(name)) {
                    SPConfigUtil.save("SP_XIAO_YOU_1V1_NAME", name);
                }else{
                    SPConfigUtil.save("SP_XIAO_YOU_1V1_NAME",  "");
                }

                String buttonstr = config.button;
                if (!TextUtils.isEmpty(buttonstr)) {
                    SPConfigUtil.save("SP_XIAO_YOU_1V1_BUTTON", buttonstr);
                }else{
                    SPConfigUtil.save("SP_XIAO_YOU_1V1_BUTTON",  "");
                }
                boolean visible = config.visible;

                if (visible){
                    SPConfigUtil.save("SP_XIAO_YOU_1V1_VISIABLE", "test");
                }else {
                    SPConfigUtil.save("SP_XIAO_YOU_1V1_VISIABLE", "");
                }

                String nearPosition = config.nearPosition;
                if (!TextUtils.isEmpty(nearPosition)) {
                    SPConfigUtil.save("SP_NEAR_BY_TAB_POSITION", nearPosition);
                }else{
                    SPConfigUtil.save("SP_NEAR_BY_TAB_POSITION",  "");
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * String.replace swaps every occurrence of the original host, not just the first.
     */
    private String replaceDomain(String url, String originDomain, String backupDomain) {
        LogUtils.i(TAG, String.format("url: %s | originDomain: %s | backupDomain %s", url, originDomain, backupDomain));
        if (TextUtils.isEmpty(backupDomain)) {
            return url;
        }
        return url.replace(originDomain, backupDomain);
    }
}
