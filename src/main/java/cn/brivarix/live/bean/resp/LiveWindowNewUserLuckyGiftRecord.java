package cn.brivarix.live.bean.resp;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

/**
 * The JSON key continue maps to loop because continue is a Java keyword; 0 means no loop, nonzero
 * loops.
 */
public class LiveWindowNewUserLuckyGiftRecord implements IProguard {
    public List<Data> data;
    // "data": [{ cnickName: 用户名字
    //        image: 礼物图片
    //        name: 礼物名字
    //        multiple: 倍数
    //        gid   : 礼物id}]]

    // """continue"": 1,//是否需要循环  0 不循环   非0 循环
    @JSONField( name = "continue" )
    public int loop;
    public int interval_speed;// : """interval_speed"": 0,//滚动速度 未指定的情况下以后台的默认值
    public int play_speed;// ": 0 //弹出速度    """

    /**
     * Non-static inner class, so each Data belongs to an enclosing record.
     */
    public class Data implements IProguard {
        public String cnickName;
        public String image;
        public String name;
        public List<Integer> multiple;
        public int gid;
    }
}
