/*
 * Integer codes for animation step kinds: image list, translate, alpha, scale and rotate.
 */
package cn.brivarix.live.specialgift.model;

public interface AnimationType {
    /**图片*/
    int TYPE_DRAWABLE_LIST = 0;
    /**移位*/
    int TYPE_TRANSLATE = 1;
    /**淡出*/
    int TYPE_ALPHA = 2;
    /**缩放（长按效果）*/
    int TYPE_SCALE = 3;
    /**旋转*/
    int TYPE_ROTATE = 4;
}
