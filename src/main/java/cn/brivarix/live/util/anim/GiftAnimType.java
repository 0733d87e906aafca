/*
 * Lists the nine animation kinds stored in GiftAnimItem.type, which is set only by the public
 * GiftAnimItem constructor and getLocalAnimItem.
 */
package cn.brivarix.live.util.anim;

public enum GiftAnimType {
    carold,
    planeold,
    rocketold,
    animShip,
    animPlane,
    anim520,
    animLove,
    animCastal,
    comeAnim,
}
