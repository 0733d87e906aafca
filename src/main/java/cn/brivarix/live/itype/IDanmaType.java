/*
 * Integer codes that separate normal bullet comments from level-based ones.
 */
package cn.brivarix.live.itype;

public interface IDanmaType {

    //普通弹幕，等级弹幕
    int TYPE_NORMAL = 0;
    int TYPE_LEVEL = 1;
}
