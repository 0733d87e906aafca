package cn.brivarix.live.itype;

public interface IMsgSubType {
	int COMMON = 1;//普通用户登录(欢迎)消息
	int LIGHT = 2;//系统飘字消息
	int NOTIFY = 3;//系统通知消息
	int RED_PACKET = 4;//红包消息
    int MYSTER = 5;//神秘礼物
    int MYSTER_GIFT_JOIN = 6;//参与神秘礼物活动提示
    
    
    
    /**
     * Generated locally on join, so it sits apart from server subtypes 1 to 6.
     */
    int LOCAL_MY_JOIN = 101;//加入时，本地生成的mina登录消息
}
