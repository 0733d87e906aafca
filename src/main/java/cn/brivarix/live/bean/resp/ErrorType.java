/*
 * Defines the integer error codes and classifies them. Zero means success, while -1 to -4 and -999
 * name local, network, JSON parse, IO and unknown failures. Three static checks group the codes.
 * One matches every balance or spending-limit failure, one matches only the spending-limit subset,
 * and one decides whether the user should see a code, which depends on the debug flag.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.util.LogUtils;

public class ErrorType {
    public static final int E_OK = 0;
    public static final int E_MISS_PARAM = 1;
    public static final int E_INVAL_PARAM = 2;
    public static final int E_DATABASE = 3;
    public static final int E_INNER = 4;

    public static final int E_TOKEN = 101;
    public static final int E_NO_PERM = 102;// 没有权限
    public static final int E_NOT_EXISTS = 103; // 数据不存在
    public static final int E_INSUFFICIENT_BALANCE = 104; // 余额不足
    public static final int E_IMAGE_SIZE = 105;
    public static final int E_LIMIT = 106;
    public static final int E_NO_ACCOUNT = 107;
    public static final int E_UNCHECKED = 108;
    public static final int E_NO_HEAD = 109;// 没有上传过头像
    public static final int E_NO_HEAD_AUDIT = 115;// 头像未审核通过
    public static final int E_PHONE_USED = 110;// 手机已使用
    public static final int E_PASSWD = 111;// 密码错误
    public static final int E_PAY = 112;// 支付失败
    public static final int E_GOODS_ADD_LIMIT = 113;
    public static final int E_DELETED_USER = 114;
    public static final int MIC_PHONE_CODE = 1201;
    //登陆验证码
    public static final int VERIFY_CODE = 1111;

    //连麦：非法请求
    public static final int E_CONNECT_CONDTION = 124;
    //连麦：连麦人数过多
    public static final int E_CONNECT_MIC_TOO_MANY = 123;
    //不能连麦
    public static final int E_CANTNT_CONNECT_MIC = 125;
    //昵称已存在
    public static final int E_NICKNAME_REPEAT = 119;

    //动态已被删除
    public static final int E_DYNAMIC_DELETE = 1006;

    public static final int E_LOGIN_FEEDBACK_REPATE = 1009; // 反馈重复

    //余额不足
    public static final int E_BALANCE_ERROR = 1100;
    /**
     * This code is negative like the local failure codes, yet it is counted among the balance
     * failures in isInsufficientExcetion.
     */
    public static final int E_INSUFFICIENT_BACKPACK = -1000;

    //消费限制
    public static final int E_INSUFFICIENT_NOT_AUTH = 300001;
    /**
     * The six codes from 300001 to 300006 form the spending-limit group that isPayLimitExcetion
     * accepts.
     */
    public static final int E_INSUFFICIENT_AUTHING = 300002;
    public static final int E_INSUFFICIENT_BIND_PHONE = 300003;
    public static final int E_INSUFFICIENT_DAY_LIMIT = 300004;
    public static final int E_INSUFFICIENT_COUNT_LIMIT = 300005;
    public static final int E_INSUFFICIENT_MOUTH_LIMIT = 300006;

    public static final int NO_REG = 10002;

    /**
     * Of the negative codes below, only -3 and -4 change the result of isNeedTipToUser.
     */
    public static final int E_LOCAL = -1;
    public static final int E_NETWORK = -2;
    public static final int E_JSON_PARSE = -3;
    public static final int E_IO_EXCEPTION = -4;

    public static final int E_UNKONW_EXCEPTION = -999;

    /**
     * Returns true for the six spending-limit codes plus the balance codes 104, 1100 and -1000.
     * For example, 300004 and 104 return true, while 0 and 106 return false.
     */
    public static boolean isInsufficientExcetion(int error) {
        switch (error) {
            case E_INSUFFICIENT_BACKPACK:
            case E_BALANCE_ERROR:
            case E_INSUFFICIENT_BALANCE:
            case E_INSUFFICIENT_NOT_AUTH:
            case E_INSUFFICIENT_AUTHING:
            case E_INSUFFICIENT_BIND_PHONE:
            case E_INSUFFICIENT_DAY_LIMIT:
            case E_INSUFFICIENT_COUNT_LIMIT:
            case E_INSUFFICIENT_MOUTH_LIMIT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns true only for codes 300001 to 300006. Balance codes such as 104 or 1100 return false
     * here, though isInsufficientExcetion accepts them.
     */
    public static boolean isPayLimitExcetion(int error) {
        switch (error) {
            case E_INSUFFICIENT_NOT_AUTH:
            case E_INSUFFICIENT_AUTHING:
            case E_INSUFFICIENT_BIND_PHONE:
            case E_INSUFFICIENT_DAY_LIMIT:
            case E_INSUFFICIENT_COUNT_LIMIT:
            case E_INSUFFICIENT_MOUTH_LIMIT:
                return true;
            default:
                return false;
        }
    }

    // IO异常不提示用户, 非调试时数据解析异常也不提示
    public static boolean isNeedTipToUser(int error) {
        // When LogUtils.mIsDebug is set, only 0 and -4 are hidden, so a parse error of -3 returns
        // true.
        if (LogUtils.mIsDebug) {
            return error != ErrorType.E_OK &&
                    error != ErrorType.E_IO_EXCEPTION;
        }

        // Otherwise 0, -4 and -3 are all hidden, and every other code, including -2 and -999,
        // returns true.
        return error != ErrorType.E_OK &&
                error != ErrorType.E_IO_EXCEPTION &&
                error != ErrorType.E_JSON_PARSE;
    }

}
