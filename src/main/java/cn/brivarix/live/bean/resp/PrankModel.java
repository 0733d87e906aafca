/*
 * Special-gift tap popup with a visibility flag, a title and prank entries, each holding an id,
 * image, text and target.
 */
package cn.brivarix.live.bean.resp;

import java.util.ArrayList;

//特殊礼物次数赠送弹窗
public class PrankModel{
    public boolean visible; // : false,//弹窗是否开启
    public String title; // : "点击&&画面,次数到了就送&&豆,连击相乘",//文案
    public ArrayList<PrankChildModel> pranks;

    /**
     * Needs all three: visible true, pranks non-null and pranks non-empty. For example, visible
     * true with an empty list gives false.
     */
    public boolean isShowPrank() {
        return visible && pranks != null && !pranks.isEmpty();
    }

    public static class PrankChildModel {
        public int id; // : 1,//特殊礼物ID
        public String img; // 特殊礼物图
        public String content; // ": "第一次点击&&必有豆,第二次点击&&必有豆,第六次点击&&必有豆,第七次点击&&必有豆",//特殊礼物文案
        public String target; // ": "123",//特殊礼物跳转地址,没有则不跳
    }
}
