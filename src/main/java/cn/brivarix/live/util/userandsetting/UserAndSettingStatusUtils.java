/*
 * Static helpers for two features: a reminder session whose messages come from server-configured
 * text and values cached through SPConfigUtil, and real-name verification. Verification either
 * checks the face-auth status on the server and then opens the verified page or startFaceCheck, or
 * goes straight to VerifyWithPhotoActivity. getSceneRealauthStatus fetches the per-scene auth
 * config once and caches it. It reads the entry named by the scene through reflection and calls
 * the caller's handler only when the user may proceed. The static isLoadingAuthConfig flag stops a
 * second check from starting while one is running.
 */
package cn.brivarix.live.util.userandsetting;

import android.content.Context;
import android.text.TextUtils;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.VerifyWithPhotoActivity;
import cn.brivarix.live.bean.NeedAuthConfigEntity;
import cn.brivarix.live.bean.SceneVerifyWithPhotoStateBean;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.VerifyWithPhotoStateBean;
import cn.brivarix.live.bean.VerifyWithPhotoStateInfoBean;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.RecentContactAndSessionInfo;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.database.ChatMessage;
import cn.brivarix.live.module.live.base.AbsLiveActivity;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.MD5Utils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

public class UserAndSettingStatusUtils {


    public static boolean baGuaHasUnread() {
        // True only when the stored remind flag equals 1 and the server config enables the tab.
        return SPConfigUtil.loadIntValue("SP_DYNAMIC_REMIND_BAGUA") == 1
                && ConfigFromServer.get().showBaguatab;
    }

    /**
     * Shared entry used by both status flows below, including the scene flow, which passes its own
     * state bean.
     */
    static void launchFaceCheck(Context context, VerifyWithPhotoStateBean data) {
        startFaceCheck(context, data);
    }

    public static void faceVerify(Context mContext) {
        // The server's faceOcr switch picks the flow: either a status lookup that may lead to the
        // face check, or the photo verification screen directly.
        if (ConfigFromServer.get().faceOcr) {
            getFaceSign(mContext);
        } else {
            verifyWithPhoto(mContext);
        }
    }

    //构造八卦提醒消息
    private static ChatMessage getBaguaRemindMessage(String remindContent){
        // A null or empty entry becomes a single space, so every split piece still produces a
        // message.
        if (TextUtils.isEmpty(remindContent))
            remindContent = " ";
        // The message id is the MD5 of the current millisecond timestamp. The creation time is the
        // time stored when session info was cached, not the current time.
        ChatMessage realnameMessage = new ChatMessage(User.getLocalUid(),
                ConfigFromServer.get().baguauid,
                MD5Utils.getStringMD5(String.valueOf(System.currentTimeMillis())),
                0, 1
                , 0
                , 15
                , remindContent);
        realnameMessage.setCreatetime(SPConfigUtil.loadLong("SP_BAGUA_INFO_TIME"));
        return realnameMessage;
    }

    public static List<ChatMessage> getBaguaRemindMessages(Context context, RecentContactAndSessionInfo sessionInfo){
        // Session info and its timestamp are cached only while SP_BAGUA_SHOW_IN_LIST is not 1.
        // Once the line below sets it, later calls keep the earlier copy and time.
        if (SPConfigUtil.loadIntValue("SP_BAGUA_SHOW_IN_LIST") != 1
                && sessionInfo != null && sessionInfo.sessionInfo != null){
            SPConfigUtil.save("SP_BAGUA_INFO",
                    JsonUtils.toJSONString(sessionInfo));
            SPConfigUtil.save("SP_BAGUA_INFO_TIME",
                    System.currentTimeMillis());
        }
        SPConfigUtil.save("SP_BAGUA_SHOW_IN_LIST",1);

        List<ChatMessage> messages = new ArrayList<>();
        String tips = ConfigFromServer.get().getBaguaRemind(context);
        // String.split treats the separator as a regular expression. Each piece is inserted at
        // index 0, so the list comes out reversed: tips "a;b" with separator ";" gives messages
        // "b" then "a".
        if (tips.contains(ConfigFromServer.get().baguaRemindSplit)){
            String[] realTips =  tips.split(ConfigFromServer.get().baguaRemindSplit);
            for (String tip: realTips){
                messages.add(0,getBaguaRemindMessage(tip));
            }
        } else {
            messages.add(0,getBaguaRemindMessage(tips));
        }
        return messages;
    }

    private static void getFaceSign(Context mContext) {
        NetWorkWarpper.getRealauthStatus(User.getLocalUid(), new HttpHandler<VerifyWithPhotoStateBean>() {
            @Override
            public void onSuccess(ServerTip result, VerifyWithPhotoStateBean data) {
                // A null response does nothing, and a null list is handled as a new face check.
                // Status 0 opens the verified page with false, 1 opens it with true, 2 starts the
                // face check, and any other value is ignored.
                if (data != null) {
                    if (data.list != null) {
                        int tempStatus = data.list.status;
                        if (tempStatus == 0) {
                            RouteUtils.toVerifiedPage(false);
                        } else if (tempStatus == 2) {
                            launchFaceCheck(mContext, data);
                        } else if (tempStatus == 1) {
                            RouteUtils.toVerifiedPage(true);
                        }
                    } else {
                        launchFaceCheck(mContext, data);
                    }
                }
            }
        });
    }

    /**
     * Cached per-scene auth config. Once set, getSceneRealauthStatus emits it without a network
     * request.
     */
    private static NeedAuthConfigEntity needAuthConfig;

    static NeedAuthConfigEntity getNeedAuthConfig() {
        return needAuthConfig;
    }

    static void setNeedAuthConfig(NeedAuthConfigEntity config) {
        needAuthConfig = config;
    }

    /**
     * Set while a scene check runs. It is cleared in the HTTP onFinish callbacks, on stream error,
     * and on the branches that report success directly.
     */
    public static boolean isLoadingAuthConfig;

    public static void getSceneRealauthStatus(final Context mContext, final String scene, final HttpHandler<Object> handler) {
        // While a check is in flight, a second call returns without ever calling its handler.
        if (isLoadingAuthConfig)return;
        // Certified users and Google builds skip the check and succeed at once.
        if (!User.getLocalUser().is_certified && !AppUtils.isGoogle()) {//未实名认证且非Google版才需要获取
            isLoadingAuthConfig = true;
            Observable.create(new ObservableOnSubscribe<NeedAuthConfigEntity>() {
                @Override
                public void subscribe(final ObservableEmitter<NeedAuthConfigEntity> e) throws Exception {
                    // Emits the cached config when present. Otherwise it requests the config,
                    // caches it, then emits it.
                    if (getNeedAuthConfig() != null) {
                        e.onNext(getNeedAuthConfig());
                        e.onComplete();
                    } else {
                        NetWorkWarpper.getSceneRealauthConfig(new HttpHandler<NeedAuthConfigEntity>() {
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                isLoadingAuthConfig = false;
                            }

                            @Override
                            public void onSuccess(ServerTip result, NeedAuthConfigEntity data) {
                                setNeedAuthConfig(data);
                                e.onNext(getNeedAuthConfig());
                                e.onComplete();
                            }
                        });
                    }
                }
            }).map(new Function<NeedAuthConfigEntity, Boolean>() {
                @Override
                public Boolean apply(NeedAuthConfigEntity config) throws Exception {
                    Field field;
                    try {
                        // The scene string must equal the name of a public field of
                        // NeedAuthConfigEntity. getField throws when no field matches, and that
                        // maps to false, meaning no auth is needed.
                        field = NeedAuthConfigEntity.class.getField(scene);
                    } catch (Exception exception) {
                        return false;
                    }
                    try {
                        // Reads the field from the cached config, which is the same object just
                        // emitted. A field of another type fails the cast and, like a null bean,
                        // counts as not needing auth.
                        NeedAuthConfigEntity.AuthConfigBean bean = (NeedAuthConfigEntity.AuthConfigBean) field.get(getNeedAuthConfig());
                        if (bean != null) {
                            return bean.needAuth;
                        } else {
                            return false;
                        }
                    } catch (Exception e) {
                        return false;
                    }
                }
            }).subscribe(new Observer<Boolean>() {
                @Override
                public void onComplete() {

                }
                @Override
                public void onError(Throwable e) {
                    // Only errors reset the flag here; a normal completion leaves it to the HTTP
                    // callbacks.
                    isLoadingAuthConfig = false;
                }

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Boolean needAuth) {
                    // For a scene that needs auth, the server status decides the outcome. Status 0
                    // shows an under-review toast. Status 2 or a missing list starts the face
                    // check. Status 1 marks the local user certified, saves it and reports
                    // success. In the face-check and toast paths the handler is never called.
                    if (needAuth) {
                        NetWorkWarpper.getSceneRealauthStatus(scene, new HttpHandler<SceneVerifyWithPhotoStateBean>() {
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                isLoadingAuthConfig = false;
                            }

                            @Override
                            public void onSuccess(ServerTip result, SceneVerifyWithPhotoStateBean data) {
                                if (data != null) {
                                    if (data.needAuth) {
                                        VerifyWithPhotoStateInfoBean list = data.list;
                                        if (list != null) {
                                            final int status = list.status;
                                            if (status == 0) {
                                                ToastUtils.showShort("实名认证审核中请耐心等待");
                                            } else if (status == 2) {
                                                launchFaceCheck(mContext, data);
                                            } else if (status == 1) {
                                                // The user is saved as certified, so later calls
                                                // take the immediate-success branch and skip the
                                                // network entirely.
                                                User.getLocalUser().is_certified = true;
                                                User.getLocalUser().commit();
                                                handler.onSuccess(null, null);
                                            }
                                        } else {
                                            launchFaceCheck(mContext, data);
                                        }
                                    } else {
                                        handler.onSuccess(null, null);
                                        isLoadingAuthConfig = false;
                                    }
                                }
                            }
                        });
                    } else {
                        handler.onSuccess(null, null);
                        isLoadingAuthConfig = false;
                    }
                }
            });
        } else {
            handler.onSuccess(null, null);
        }
    }


    public static void verifyWithPhoto(Context mContext) {
        // Inside a live activity the photo screen gets an extra argument, the skip-label string.
        // Elsewhere it opens without one.
        if (mContext instanceof AbsLiveActivity) {//直播和app内分开启动不同的激活页面
            AppUtils.launchApp(mContext, VerifyWithPhotoActivity.getStartIntent(mContext,
                    mContext.getString(R.string.brivarix_verify_with_photo_skip)));
        } else {
            AppUtils.launchApp(mContext, VerifyWithPhotoActivity.getStartIntent(mContext));
        }
    }

    private static void startFaceCheck(Context context, VerifyWithPhotoStateBean data) {
        // orderNo, sign and nonce must all be non-empty to route to the face-check page. Otherwise
        // a debug toast is shown and the photo flow is used. Google builds get a contact-support
        // toast instead of routing.
        if (!TextUtils.isEmpty(data.orderNo) && !TextUtils.isEmpty(data.sign) && !TextUtils.isEmpty(data.nonce)) {
            if (AppUtils.isGoogle()) {
                ToastUtils.showShort("需要实名认证，请联系客服人员");
            } else {
                RouteUtils.toVerifyBefore(data.orderNo, data.sign, data.nonce);
            }
        } else {//对于空值的情况，用原来的方案来认证
            ToastUtils.showDebug("获取ocr的参数有空值");
            verifyWithPhoto(context);
        }
    }

    public static boolean isSysNetId(RecentContactAndSessionInfo sessionInfo){
        // Matches the server's system netid against either the session's netid or the contact id.
        // sessionInfo, its inner sessionInfo and contact are read without null checks, so callers
        // must pass a complete object.
        return ConfigFromServer.get().sysnetid.equals(sessionInfo.sessionInfo.netid)
                || ConfigFromServer.get().sysnetid.equals(sessionInfo.contact.getContactId());
    }

    public static boolean showBaguaRemind(RecentContactAndSessionInfo sessionInfo){
        // A null wrapper or a null inner session yields false. Otherwise it is an exact match of
        // the netid against the configured reminder netid.
        if(sessionInfo != null){
            if(sessionInfo.sessionInfo != null){
                return ConfigFromServer.get().baguaNetid.equals(sessionInfo.sessionInfo.netid);
            }
        }
        return false;
    }
}
