/*
 * Asks an update endpoint whether a newer build exists and shows the update dialog when it does.
 * checkUpdate builds a form string with the app key, version, channel and a time-based signature,
 * then posts it asynchronously. The callback requires HTTP 200, a JSON "result" of 1 and a
 * non-empty "conf" string. It parses "conf" into UpdateConfig and picks the action that matches
 * actionType. showUpdateDialog then hands the result to an UpdateDialogTask run on the UI thread.
 * Every failure path logs or returns silently, so the user sees nothing.
 */
package app.update;

import cn.brivarix.live.constants.HttpConfig;
import android.app.Activity;
import android.text.TextUtils;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.BaseAppInfoManager;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.Utils;
import cn.brivarix.live.util.network.HttpUtils;

import com.evvovo.brivarix.BrivarixApplication;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import app.model.UpdateAction;
import app.model.UpdateConfig;

public class UpdateChecker {

    private static final String tag = "LiveApp/" + UpdateChecker.class.getSimpleName();

    static String getTag() {
        return tag;
    }

    /**
     * Read from a string resource during class initialization, so the application instance must
     * exist before this class is first touched.
     */
    private static final String appKey = BrivarixApplication.get().getString(R.string.UPDATEAGENTAPPKEY);

    public static void checkUpdate(final Activity activity) {
        String url = HttpConfig.route("https://update.example/conf/check_update.json");
        String params = "app_key=" + appKey;
        params += "&version=" + AppUtils.getVersionName();
        params += "&version_code=" + AppUtils.getVersionCode();
        params += "&plantform=android";
        params += "&channel=" + BaseAppInfoManager.get().channel;

        // Seconds since the epoch, narrowed to int so it can be signed and sent as nwtime.
        long nowTime = new Date().getTime() / 1000;
        int nwtime = (int) nowTime;
        try {
            // The signature is the MD5 of a fixed prefix followed by the seconds value. If hashing
            // throws, both nwtime and sign are left out, but the request is still sent.
            String sign = Utils.MD5("YOUR_SIGN_SALT" + nwtime);
            params += "&nwtime=" + nwtime;
            params += "&sign=" + sign;
        } catch (Exception e) {
            e.printStackTrace();
        }


        HttpUtils.postString(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are only logged; nothing retries the check.
                LogUtils.i(getTag(), "check update failed");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }

                // Any status other than 200 is logged and its response closed; the 200 path reads
                // the body with string(), which consumes it.
                if (response.code() == 200) {
                    String respBodyStr = response.body().string();

                    LogUtils.i(getTag(), "respBodyStr     :" + respBodyStr);
                    try {
                        JSONObject result = new JSONObject(respBodyStr);
                        int resultCode = result.getInt("result");
                        // The server signals an available update with result 1; any other code
                        // ends the check quietly.
                        if (resultCode != 1) {
                            return;
                        }

                        // The config arrives as a JSON string nested inside the outer object and
                        // is parsed a second time below.
                        String confStr = result.getString("conf");
                        if (TextUtils.isEmpty(confStr)) {
                            return;
                        }

                        UpdateConfig config = JsonUtils.parseObject(confStr, UpdateConfig.class);

                        int currentType = config.actionType;

                        UpdateAction action = null;
                        // actionType 0 selects the normal action and 1 the forced one. Any other
                        // value, or a missing action, leaves action null and stops here.
                        if (currentType == 0) {
                            action = config.normalAction;
                        } else if (currentType == 1) {
                            action = config.forceAction;
                        }

                        if (action == null) {
                            return;
                        }
                        showUpdateDialog(activity, config.updateType, config.version, config.message, action);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    LogUtils.i(getTag(), "check update failed :" + response.code());
                    response.close();
                }
            }
        });

    }

    /**
     * Wraps the dialog data in a task run on the UI thread. Callers on background threads, such as
     * the HTTP callback, can use it directly. The version argument is not passed on to the task.
     */
    public static void showUpdateDialog(Activity con, int updateType, String version, String message, UpdateAction action) {
        SchedulerUtils.runOnUiThread(new UpdateDialogTask(con, message, action, updateType));
    }


}
