package cn.brivarix.live.util.network.verify;

/**
 * Receives the result of a captcha check. AliVerifySuccess is the callback for the Aliyun captcha
 * path.
 */
public interface VerifyCallback {

    /*校验成功*/
    void verifySuccess(String ticket,String randStr);

    /*校验失败*/
    void verifyErr();

    /**
     * 如果是阿里云验证码则用此回调
     * @param sign
     * @param token
     * @param jsStr
     */
    void AliVerifySuccess(String sign, String token, String jsStr);
}
