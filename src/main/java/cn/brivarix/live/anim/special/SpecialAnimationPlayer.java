/*
 * Plays special gift animations on the low animation layer by sending each GiftAnimItem to one of
 * two players: a local player, or a config-driven player that draws into a frame container.
 * onCreateView inflates the layout once, caches four child animation views, creates both players
 * and registers this class as their callback. postItem attaches the matching cached view to each
 * item before passing it to the base class, and startPlayAnim picks a player by animType. onPause
 * and onClean pause both players, so they need onCreateView to have run first.
 */
package cn.brivarix.live.anim.special;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.brivarix.live.R;
import cn.brivarix.live.anim.special.local.GiftAnimUtilsNew;
import cn.brivarix.live.anim.special.remote.ConfigAnimationPlayUtilsNew;
import cn.brivarix.live.faceunity.IFaceunityFilter;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.util.anim.GiftAnimItem;

import com.example.animlibrary.impl.BaseAnimPlayer;

import com.example.animlibrary.AnimLayer;

public class SpecialAnimationPlayer extends BaseAnimPlayer<GiftAnimItem> {

    private GiftAnimUtilsNew mLocalAnimPlayer;
    private ConfigAnimationPlayUtilsNew mConfigAnimPlayer;
    private View giftGif, giftShip,giftPlaneNew,giftLove;

    private IFaceunityFilter mImgFaceUnityFilter;

    @Override
    public AnimLayer getAnimLayer() {
        return AnimLayer.LOW;
    }

    @Override
    public View onCreateView(Context context) {
        // The view tree and players are built only on the first call. Later calls return the same
        // container, so the cached child views stay valid for postItem.
        if (null == container) {
            container = LayoutInflater.from(context).inflate(R.layout.brivarix_specials_anim, null);
            giftGif = container.findViewById(R.id.include_ll_gif_id);
            giftShip = container.findViewById(R.id.include_gift_ship_id);
            giftPlaneNew = container.findViewById(R.id.include_plane_lauout_id);
            giftLove = container.findViewById(R.id.fl_love);
            FrameLayout giftContainer = (FrameLayout) container.findViewById(R.id.fl_anim_container);
            mLocalAnimPlayer = new GiftAnimUtilsNew();
            mConfigAnimPlayer = new ConfigAnimationPlayUtilsNew(giftContainer);

            mLocalAnimPlayer.setAnimPlayCallBack(this);
            mConfigAnimPlayer.setAnimPlayCallBack(this);
        }
        return container;
    }

    @Override
    public void onClean() {
        cleanGift();
    }

    public void cleanGift() {
        mLocalAnimPlayer.onPause();
        mConfigAnimPlayer.onPause();
    }


    @Override
    public void onPause() {
        mLocalAnimPlayer.onPause();
        mConfigAnimPlayer.onPause();
    }

    /**
     * Fetches the filter service from the plugin proxy and initialises it with the core context on
     * first use. Later calls reuse that instance.
     */
    public IFaceunityFilter getImgFaceUnityFilter() {
        if (null == mImgFaceUnityFilter) {
            mImgFaceUnityFilter = LivePluginProxy.getService(IFaceunityFilter.class);
            mImgFaceUnityFilter.init(LiveCore.getContext(),true);
        }
        return mImgFaceUnityFilter;
    }

    private void playFaceunity(GiftAnimItem item){
        // A face effect runs only when the item has a config, its face flag is the string "1" and
        // the core allows it. An item without a config goes straight to the normal animation.
        if (null != item.mConfig && "1".equals(item.mConfig.face) && LiveCore.allowFaceunity()) {
            getImgFaceUnityFilter().playGiftFaceUnity(item.mConfig.gId);
        }
    }

    @Override
    public void startPlayAnim(GiftAnimItem m) {
        playFaceunity(m);
        // animType 0 goes to the local player and 1 to the config player. Any other value plays
        // nothing beyond the optional face effect.
        switch (m.animType) {
            case 0://local anum
                mLocalAnimPlayer.startGiftAnim(m);
                break;
            case 1://config anum
                mConfigAnimPlayer.loadAnim(m);
                break;
        }
    }

    @Override
    public void postItem(GiftAnimItem item) {
        // A null type leaves animView as it was. Several types share one cached view, for example
        // carold and anim520 both get the gif view, so this depends on onCreateView having set
        // those fields.
        if(item.type!=null){
            switch (item.type){
                case carold:
                case planeold:
                case rocketold:
                case anim520:
                    item.animView = giftGif;
                    break;
                case animShip:
                    item.animView = giftShip;
                    break;
                case animPlane:
                    item.animView = giftPlaneNew;
                    break;
                case animLove:
                case animCastal:
                    item.animView = giftLove;
                    break;
            }
        }
        // The item reaches the base implementation only after animView has been set.
        super.postItem(item);
    }
}
