package cn.brivarix.live.constants;

/**
 * EditInfo sends this through a Parcel by ordinal(), so new kinds go at the end.
 */
public enum EditType {
    //昵称
    nickname,
    //个性签名
    signature
}
