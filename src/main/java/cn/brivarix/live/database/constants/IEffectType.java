/*
 * Two int effect kinds: gift is 0 and join is 1.
 */
package cn.brivarix.live.database.constants;

public interface IEffectType {

    int TYPE_GIFT = 0;
    int TYPE_JOIN = 1;

}
