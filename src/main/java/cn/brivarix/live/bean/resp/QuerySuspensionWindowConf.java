/*
 * Wraps one floating-window slide for a looping banner: its index, slot position and config bean.
 * viewType decides whether the slide renders as an image or a web view. Once image is chosen it is
 * cached in private flags, and windowConf.imageH5 is rewritten to the bare image URL.
 */
package cn.brivarix.live.bean.resp;

import android.net.Uri;
import android.text.TextUtils;

import cn.brivarix.live.ui.widget.banner.LoopData;

public class QuerySuspensionWindowConf implements LoopData {
    public int postion;
    public int position;
    public Object currentAnchor;//上一个主播
    public Object topAnchor;//被上星主播
    public boolean isEnd;//是否需要显示转场样式
    public int windowIndex;  //1-4
    public QuerySuspensionWindowConfBean windowConf;
    public int rank;

    public static final int VIEW_TYPE_IMAGE = 0;
    public static final int VIEW_TYPE_WEBVIEW = 1;
    private String unionId;
    private boolean parseH5Image = false;
    private boolean isImageViewType = false;

    public String getUnionId() {
        // Returns empty when windowIndex is 0 or both positions are 0. Otherwise it joins
        // windowIndex, a dash and postion if non-zero, else position. For example, windowIndex 2,
        // postion 0 and position 5 gives "2-5".
        return windowIndex == 0 || (postion == 0 && position == 0) ? "" : String.valueOf(windowIndex) + "-" + String.valueOf(postion == 0 ? position : postion);
    }

    /**
     * @return true 说明是移动到最左侧  false 说明是移动到 当前位置的文案样式
     */
    public boolean isFirstWindow() {
        return windowIndex != 2 && windowIndex != 3 && windowIndex != 4;
    }

    @Override
    public int viewType() {
        // After an earlier call has chosen image, later calls return it at once without touching
        // imageH5 again.
        if (isImageViewType) {
            return VIEW_TYPE_IMAGE;
        }
        if (windowConf!=null){
            // The H5 parse runs at most once per object, because parseH5Image is set before
            // parsing. An img query parameter replaces imageH5 entirely: "page?img=a.png" becomes
            // "a.png".
            if (windowConf.linkType==2&&!parseH5Image){
                parseH5Image=true;
                Uri uri=Uri.parse(windowConf.imageH5);
                String imgUrl= uri.getQueryParameter("img");
                if(!TextUtils.isEmpty(imgUrl)){
                    isImageViewType=true;
                    windowConf.imageH5=imgUrl;
                    return VIEW_TYPE_IMAGE;
                }
            }
            // A URL whose path ends in png loses its query string: "x.png?v=1" becomes "x.png" and
            // shows as an image. Any other URL is a web view and is checked again on every call.
            if (windowConf.imageH5.endsWith("png")||windowConf.imageH5.split("\\?")[0].endsWith("png")
            ) {
                isImageViewType = true;
                windowConf.imageH5 = windowConf.imageH5.split("\\?")[0];
                return VIEW_TYPE_IMAGE;
            } else {
                return VIEW_TYPE_WEBVIEW;
            }
        }
        // With no config at all the slide defaults to image.
        return VIEW_TYPE_IMAGE;
    }
}
