/*
 * Models one orderable skill: its identity, on/off flag, chosen price option and the options it
 * can pick from. The chosen option is kept as four flat fields (fee, sid, spid, unit). These are
 * copied out to and back in from a nested SkillPriceBean. getParams on both classes turns a
 * request type constant into that request's parameter map. SkillPriceBean also turns price options
 * into display strings for a picker.
 */
package cn.brivarix.live.module.settings.order.bean;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.req.IBaseRequest;
import cn.brivarix.live.util.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderSkillBean implements IBaseRequest {

    /**
     * Request type for getParams that sends the toggled switch state together with yid.
     */
    public static final int TYPE_SET_SKILL_SWITCH = 1;
    /**
     * Request type for getParams. This class adds only yid, while SkillPriceBean adds its spid for
     * the same constant.
     */
    public static final int TYPE_SET_SKILL_PRICE = 2;
    private int sid;
    private String name;
    /**
     * On/off state. setSwitched() and getParams treat 0 as off and any other value as on.
     */
    private int switched;
    private int fee;
    private int spid;
    private int type;
    private int unit;

    public int getType() {
        return type;
    }

    public int getFee() {
        return fee;
    }

    public void setType(int type) {
        this.type = type;
    }

    private List<SkillPriceBean> priceList;
    private int yid;

    public void setSpid(int spid) {
        this.spid = spid;
    }



    public int getSpid() {
        return spid;
    }

    /**
     * Builds a new SkillPriceBean from the four flat fields on each call, so changes to the
     * returned bean do not reach this skill; setSelectSkillPriceBean copies values back.
     */
    public SkillPriceBean getSelectSkillPriceBean() {
        return new SkillPriceBean(this.fee,this.sid,this.spid,this.unit);
    }

    public int getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public int getSwitched() {
        return switched;
    }

    public List<SkillPriceBean> getPriceList() {
        return priceList;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSwitched(int switched) {
        this.switched = switched;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setPriceList(List<SkillPriceBean> priceList) {
        this.priceList = priceList;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    /**
     * Copies the option's fee, sid, spid and unit into this skill, replacing its sid as well. The
     * bean must be non-null because each extract call reads its fields directly.
     */
    public void setSelectSkillPriceBean(SkillPriceBean skillPriceBean) {
        this.fee = SkillPriceBean.extractFee(skillPriceBean);
        this.sid = SkillPriceBean.extractSid(skillPriceBean);
        this.spid = SkillPriceBean.extractSpid(skillPriceBean);
        this.unit = SkillPriceBean.extractUnit(skillPriceBean);
    }

    public void setYid(int yid) {
        this.yid = yid;
    }

    public int getUnit() {
        return unit;
    }

    public int getYid() {
        return yid;
    }

    /**
     * Flips the state: 0 becomes 1, and any other value, such as 2, becomes 0.
     */
    public void setSwitched() {
        this.switched = switched == 0? 1 : 0;
    }

    /**
     * Returns a new map on each call; a what value matching neither constant gives an empty map.
     */
    @Override
    public HashMap<String, Object> getParams(int what) {
        HashMap<String, Object> map = new HashMap<>();
        switch (what) {
            case TYPE_SET_SKILL_SWITCH:
                // Sends the opposite of the stored state rather than the state itself, e.g.
                // switched 1 sends 0 and switched 0 sends 1, so the request carries the state the
                // skill would switch to.
                map.put("switched", getSwitched() != 0 ? 0 : 1);
                map.put("yid", yid);
                break;
            case TYPE_SET_SKILL_PRICE:
                map.put("yid",yid);
                break;
        }
        return map;
    }

    /**
     * One price option of a skill. The package-level extract methods let OrderSkillBean read its
     * private fields.
     */
    public static class SkillPriceBean implements IBaseRequest{

        private int sid;
        private int spid;
        private int fee;
        private int unit;

        static int extractFee(SkillPriceBean skillPriceBean){
            return skillPriceBean.fee;
        }
        static int extractSid(SkillPriceBean skillPriceBean) {
            return skillPriceBean.sid;
        }

        static int extractSpid(SkillPriceBean skillPriceBean) {
            return skillPriceBean.spid;
        }

        static int extractUnit(SkillPriceBean skillPriceBean) {
            return skillPriceBean.unit;
        }

        /**
         * Maps each option to its display string in list order, so index i of the result matches
         * index i of the input; an empty list gives an empty array.
         */
        public static String[] getRuleDataSkillPriceBean(List<SkillPriceBean> listSkillPriceBean){
            List<String> list = new ArrayList<>();
            for (SkillPriceBean skillPriceBean : listSkillPriceBean) {
                list.add(SkillPriceBean.getRuleDataSkillPriceBean(skillPriceBean));
            }
            return list.toArray(new String[0]);
        }

        /**
         * Formats the fee and a unit label into the string resource: unit 0 uses "半小时" and any
         * other unit uses "次".
         */
        public static String getRuleDataSkillPriceBean(SkillPriceBean skillPriceBean) {
            return ResUtils.getStringRes(R.string.brivarix_order_setting_skill_price_info, skillPriceBean.getFee(), skillPriceBean.getUnit() == 0 ? "半小时" : "次");
        }

        public SkillPriceBean() {

        }

        /**
         * Argument order is fee, sid, spid, unit, which differs from the field declaration order.
         */
        public SkillPriceBean(int fee, int sid, int spid, int unit) {
            this.fee = fee;
            this.sid = sid;
            this.spid = spid;
            this.unit = unit;
        }

        public int getFee() {
            return fee;
        }

        public int getSid() {
            return sid;
        }

        public int getSpid() {
            return spid;
        }

        public int getUnit() {
            return unit;
        }

        public void setFee(int fee) {
            this.fee = fee;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public void setSpid(int spid) {
            this.spid = spid;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }

        /**
         * Only TYPE_SET_SKILL_PRICE adds spid; any other value gives an empty map.
         */
        @Override
        public HashMap<String, Object> getParams(int what) {
            HashMap<String, Object> map = new HashMap<>();
            switch (what) {
                case TYPE_SET_SKILL_PRICE:
                    map.put("spid",spid);
                    break;
            }
            return map;
        }
    }
}
