package cn.brivarix.live.bean.resp;

import java.util.List;

public class SkillResp {
    public String nick;	//	值 	是 		主播昵称
    public String headurl;  //主播头像
    /**
     * The skill list is not initialized and stays null until assigned.
     */
    public List<Skill> list;//技能列表
}
