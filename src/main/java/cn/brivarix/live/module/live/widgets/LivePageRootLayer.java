/*
 * Root layout of the live room page that inflates its optional child layers on demand from
 * ViewStubs. Each layer is cached in a field, so later calls return the same instance without
 * searching again. The operate layer picks its layout from the live type, so bindLiveType must run
 * before the first getLiveRoomOperateLayer call. showGuide reads the guide progress from shared
 * preferences. It then either reports completion straight to the GuideOnEnd listener or inflates
 * the guide layer and forwards that layer's end to the same listener.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.IdRes;
import androidx.collection.ArrayMap;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.widget.LiveGiftSlide;
import cn.brivarix.live.ui.widget.ReSizeRelativeLayout;
import cn.brivarix.live.util.SPConfigUtil;

public class LivePageRootLayer extends ReSizeRelativeLayout{
    private static final String TAG = "LivePageRootLayer";
    private LiveKeyboardLayer mLiveKeyboardLayer;
    private LiveGiftSlide mLiveGiftSlide;
    private LiveMikeView mLiveMikeView;
    private View mLiveRoomOperateLayer;
    public GuideOnEnd mOnEnd;

    private int mLiveType;//livetype
    private boolean mLandScreen;// 是否是横屏

    /**
     * Views that getView inflated from ViewStubs, keyed by the stub's id; plain views are not
     * cached.
     */
    private ArrayMap<Integer, View> mCacheViewMaps = new ArrayMap<>();

    private OnBottomOperateClickListener mOnBottomOperateClickListener = null;

    public LivePageRootLayer(Context context) {
        super(context);
    }

    public LivePageRootLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePageRootLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the cached view if there is one, otherwise finds the id. A ViewStub found there is
     * inflated and cached under the stub id, because the stub leaves the hierarchy after
     * inflating. The cast is unchecked, so a wrong T fails only where the result is used; an id
     * that is not found gives null.
     */
    private <T> T getView(@IdRes int viewId) {
        View view = mCacheViewMaps.get(viewId);
        if (view != null) {
            return (T) view;
        }
        view = this.findViewById(viewId);
        if (view instanceof ViewStub) {
            view = ((ViewStub) view).inflate();
            mCacheViewMaps.put(viewId, view);
        }
        return (T) view;
    }

    public void bindLiveType(int liveType) {
        this.mLiveType = liveType;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public LiveKeyboardLayer getKeyboardLayer() {
        if (mLiveKeyboardLayer == null)
            mLiveKeyboardLayer = findViewById(R.id.live_bottom_keyboard_layer);
        return mLiveKeyboardLayer;
    }

    public LiveGiftSlide getLiveGiftSlide() {
        // The field remembers the inflated slide. After inflating, the stub leaves the hierarchy,
        // so without the field a later call would find no stub and return null.
        if (mLiveGiftSlide == null) {
            ViewStub stub = findViewById(R.id.brivarix_gift_slide);
            if (stub != null)
                mLiveGiftSlide = (LiveGiftSlide) stub.inflate();
        }
        return mLiveGiftSlide;
    }

    public LiveMikeView getLiveMikeView() {
        if (mLiveMikeView == null) {
            ViewStub viewStub = findViewById(R.id.stub_mic_info_id);
            if (viewStub != null) {
                mLiveMikeView = (LiveMikeView) viewStub.inflate();
            }
        }
        return mLiveMikeView;
    }

    public View getLiveRoomOperateLayer() {
        if (mLiveRoomOperateLayer == null) {
            ViewStub viewStub = findViewById(R.id.live_room_stub_operate);
            if (viewStub != null) {
                // 1 and 0 pick the play and push operate layouts, 10 and 11 the KTV master and
                // guest layouts, 21 and 20 the commerce play and push layouts, and 30 and 31 the
                // party room layout. Any other type inflates whatever layout the stub declares in
                // XML.
                if (mLiveType == 1) {
                    viewStub.setLayoutResource(R.layout.stub_live_play_operate_layer);
                } else if (mLiveType == 0) {
                    viewStub.setLayoutResource(R.layout.stub_live_push_operate_layer);
                } else if (mLiveType == 10) {
                    viewStub.setLayoutResource(R.layout.stub_live_ktv_master_operate_layer);
                } else if (mLiveType == 11) {
                    viewStub.setLayoutResource(R.layout.stub_live_ktv_guest_operate_layer);
                } else if (mLiveType == 21) {
                    viewStub.setLayoutResource(R.layout.stub_commerce_live_play_operate_layer);
                } else if (mLiveType == 20) {
                    viewStub.setLayoutResource(R.layout.stub_commerce_live_push_operate_layer);
                } else if (mLiveType == 30 || mLiveType == 31) {
                    viewStub.setLayoutResource(R.layout.stub_party_room_operate_layer);
                }
                mLiveRoomOperateLayer = viewStub.inflate();
            }
        }
        return mLiveRoomOperateLayer;
    }

    /**
     * Only the orientation flag is stored here; no layout is changed.
     */
    public void onConfigurationChanged(boolean landscape,int calHeight) {
        this.mLandScreen = landscape;
    }

    public void setOnEnd(GuideOnEnd guideOnEnd) {
        this.mOnEnd = guideOnEnd;
    }

    public void showGuide() {
        // The stored value is the guide step to start from; -1 is treated as step 1.
        int code = SPConfigUtil.loadIntValue("SP_GUIDE_LIVE");
        if (code == -1)
            code = 1;

        // 100 means every guide step has already been shown
        if (code == 100) {
            if (mOnEnd != null) mOnEnd.end();
        } else {
            // A second showGuide after the guide was inflated finds no stub, so nothing is shown
            // and mOnEnd is not called.
            ViewStub stub = findViewById(R.id.stub_live_guide_layer);
            if (stub != null) {
                LiveGuideLayer vw_layer = (LiveGuideLayer) stub.inflate();
                if (vw_layer != null) {
                    // The lambda reads mOnEnd when the guide ends, so a listener set after
                    // showGuide still receives the end.
                    vw_layer.setOnEnd(() -> {
                        if (mOnEnd != null) {
                            mOnEnd.end();
                        }
                    });
                    vw_layer.guideShow(code);
                }
            }
        }
    }

    public interface GuideOnEnd {
        void end();
    }
}
