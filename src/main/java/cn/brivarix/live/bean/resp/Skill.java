package cn.brivarix.live.bean.resp;

public class Skill {
    public int yid;//	值 	是 		技能id
    public int fee; //技能价格
    public int type;
    public String showPrice;//value或"fee/duration"格式
    public String name ; //技能名称
    public int duration; //	值 	否 	0 	技能时长（分钟）
    public int sort; //排序权重
    /**
     * Starts false on every new instance.
     */
    public boolean isSelected; //是否选中
}
