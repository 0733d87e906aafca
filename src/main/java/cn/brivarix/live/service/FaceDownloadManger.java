/*
 * Holds empty lists for face and gesture effect configs and a CompositeDisposable, all created
 * with the instance. getInstance returns one shared instance created on first call, but the
 * constructor is public, so other instances can also be made.
 */
package cn.brivarix.live.service;

import cn.brivarix.live.bean.GestureFaceUnityRemoteConfig;
import cn.brivarix.live.bean.GiftFaceUnityRemoteConfig;
import cn.brivarix.live.module.base.ILifeCycle;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public class FaceDownloadManger implements ILifeCycle{
    private static final String TAG = "FaceDownloadManger";
    private static FaceDownloadManger  mInstance;
    private List<GiftFaceUnityRemoteConfig> needDownloadFaceList = new ArrayList<>();
    private List<GestureFaceUnityRemoteConfig> needDownloadGestureList = new ArrayList<>();
    private CompositeDisposable mCompositeSubscription = new CompositeDisposable();

    public static FaceDownloadManger getInstance() {
        if (mInstance == null) {
            mInstance = new FaceDownloadManger();
        }
        return mInstance;
    }

    public FaceDownloadManger() {

    }

    /**
     * The parameters shadow the fields of the same name, so inside this method those names refer
     * to the arguments.
     */
    public void downloadFaceFile(List<GiftFaceUnityRemoteConfig> needDownloadFaceList, List<GestureFaceUnityRemoteConfig> needDownloadGestureList) {
    }

    @Override
    public void onDestroy() {
    }
}
