package cn.brivarix.live.itype;

//弹幕的真实类型，比较恶心
public interface ILiveChatType {
    //普通的
    public static final int COMMON = 0;
    //魔术表情弹幕
    public static final int MAGIC_TEXT = 1;
    //特殊效果的弹幕
    public static final int EFFECT_TEXT = 2;
}
