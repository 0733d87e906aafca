/*
 * Size, vertical start and animation steps of a gift animation's image; the sizes are stored as
 * strings.
 */
package cn.brivarix.live.specialgift.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageEntry implements Serializable {
    public String imageWidth;
    public String imageHeight;
    public String startY;
    public List<AnimItem> imageAnim = new ArrayList<>();
    public String giftImageIdentity;

}
