package cn.brivarix.live.util;

import androidx.annotation.DimenRes;

import cn.brivarix.live.sdk.core.LiveCore;

/**
 * Resource ids looked up by name, for images named by server data (e.g. "level_12").
 */
public class ResIdUtils {

    /**
     * The id of the drawable with this name, 0 when there is none.
     */
    public static int getDrawableId(String name) {
        return ResUtils.getResources().getIdentifier(name, "drawable", LiveCore.getContext().getPackageName());
    }

    public static int getDimenPixRes(@DimenRes int id) {
        return ResUtils.getDimenPixRes(id);
    }
}
