/*
 * Carries one queued gift animation: either a View-based animation with a GiftAnimType, a
 * configuration-driven one backed by GiftLocalConfig, or an empty placeholder marked by isNull.
 * The three static factories pick the constructor and set animType to 0 or 1; sender, gift and
 * receiver ids stay -1 until setGiftInfo is called. Fields are public and mutable, so callers fill
 * in the remaining data such as barrages, md5 or cid directly.
 */
package cn.brivarix.live.util.anim;

import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.bean.nim.DanmakuEntity;
import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.service.GiftLocalConfig;

import java.util.List;

public class GiftAnimItem {
    public TextView tvTip;
    /**
     * True only for items made by getNullAnimItem; such items carry no view, type, gift or config.
     */
    public boolean isNull = false;
    public boolean isUserRead = false;
    public GiftAnimType type;
    public NimMsgGift gift;
    public View animView;
    public boolean isWatch;
    /**
     * 0 for items from getLocalAnimItem, 1 for items from getConfigAnimItem; the public
     * constructor and the empty item leave it at the default 0.
     */
    public int animType;
    public List<DanmakuEntity> barrages;
    public GiftLocalConfig mConfig;
    public String md5;
    public boolean isNoble;
    /**
     * -1 means setGiftInfo has not been called.
     */
    public long uid = -1;
    public long gid = -1;
    public long tuid = -1;
    public long cid;

    public static GiftAnimItem getLocalAnimItem(View animView, GiftAnimType type, NimMsgGift gift){
        GiftAnimItem item = new GiftAnimItem(animView, type, gift);
        // 本地动画
        item.animType = 0;
        return item;
    }
    public static GiftAnimItem getNullAnimItem(){
        return new GiftAnimItem();
    }

    /**
     * Config items have no animView or type; only gift and mConfig are set.
     */
    public static GiftAnimItem getConfigAnimItem(GiftLocalConfig local,NimMsgGift gift) {
        GiftAnimItem item = new GiftAnimItem(local,gift);
        // 配置动画
        item.animType = 1;
        return item;
    }

    /**
     * 记录gift的相应的信息
     */
    public void setGiftInfo(long uid, long gid, long tuid){
        // Overwrites all three ids together; there is no per-field setter.
        this.uid = uid;
        this.gid = gid;
        this.tuid = tuid;
    }

    /**
     * Public, so items can be built without the factories, in which case animType stays 0.
     */
    public GiftAnimItem(View animView, GiftAnimType type, NimMsgGift gift){
        this.animView = animView;
        this.type = type;
        this.gift = gift;
    }

    private GiftAnimItem(GiftLocalConfig mConfig, NimMsgGift gift){
        this.gift = gift;
        this.mConfig = mConfig;
    }

    private GiftAnimItem(){
        isNull = true;
    }
}
