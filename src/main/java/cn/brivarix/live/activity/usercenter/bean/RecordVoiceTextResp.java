/*
 * Carries a single voiceText string in a public field.
 */
package cn.brivarix.live.activity.usercenter.bean;

public class RecordVoiceTextResp {

    public String voiceText;

}
