package cn.brivarix.live.constants;

/**
 * The constants are lowercase. Renaming or reordering them changes their name() and ordinal().
 */
public enum PhoneCodeType {
    //注册
    register,
    //修改手机
    modifyPhone,
    //找回密码
    findpass,
    //验证
    verify,
    //登录
    login,
}
