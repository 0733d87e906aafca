package cn.brivarix.live.manager;

import com.alibaba.fastjson2.JSONObject;

import java.lang.reflect.Field;

import apiserver.ApiServer;

/** The backup-domain tests' set-up: what the config service answers, and a new process. */
final class BackupDomains {

    private BackupDomains() {
    }

    /** The config service's row for the app: this API domain and one image domain. */
    static void serve(ApiServer server, String apidomin) {
        JSONObject row = new JSONObject();
        row.put("app", "APP_ID_PLACEHOLDER");
        row.put("apidomin", apidomin);
        row.put("imagedomin_new", "[\"img.cdn.test\"]");
        server.state.table("app_conf").add(row);
    }

    /** The manager fetches once a process: a new process starts with no manager. */
    static void newProcess() throws Exception {
        Field instance = BackupDominManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Later tests get the stand-in's default answer and a manager of their own. */
    static void forget(ApiServer server) throws Exception {
        server.state.table("app_conf").clear();
        newProcess();
    }
}
