package cn.brivarix.live.util;

import android.content.Context;

/**
 * Fetches the device's OAID (the advertising id of the MIIT/MSA scheme) for MiitInitService, which
 * would store it through MiitContentProvider. The MSA SDK that supplies that id on Chinese devices
 * is not part of this build, so there is no id to fetch: getDeviceIds stores nothing and reports
 * at once that it is done, and the app goes on without an OAID (BaseAppInfoManager sends "").
 */
public class MiitHelper {

    public interface AppIdsUpdater {
        void onIdsValid();
    }

    private final AppIdsUpdater mUpdater;

    public MiitHelper(Context context, AppIdsUpdater updater) {
        mUpdater = updater;
    }

    public void getDeviceIds() {
        if (mUpdater != null) {
            mUpdater.onIdsValid();
        }
    }
}
