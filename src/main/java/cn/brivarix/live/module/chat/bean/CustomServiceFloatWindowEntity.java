/*
 * Holds a list of float window entries, each an image URL and a jump URL, that a banner loop can
 * show.
 */
package cn.brivarix.live.module.chat.bean;

import cn.brivarix.live.ui.widget.banner.LoopData;

import java.util.List;

public class CustomServiceFloatWindowEntity{
    public List<FloatWindowEntity> floatWindows;

    public static class FloatWindowEntity implements LoopData {
        public String imageUrl;
        public String jumpUrl;

        /**
         * Every entry reports view type 0.
         */
        @Override
        public int viewType() {
            return 0;
        }
    }

}
