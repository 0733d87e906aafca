package cn.brivarix.live.bean;

/**
 * Plain holder. All three fields start null until assigned.
 */
public class MessageMedieContent {
    public String linkUrl;//官网链接
    public String text;//显示文本1
    public String pic;//贴图地址

}
