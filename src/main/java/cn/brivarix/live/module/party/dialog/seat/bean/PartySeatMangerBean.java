package cn.brivarix.live.module.party.dialog.seat.bean;

/**
 * A row of the seat manager list: the seat number and the name shown on it.
 */
public class PartySeatMangerBean {
    public int number;
    public String name;

    public static PartySeatMangerBean create(int number, String name) {
        PartySeatMangerBean bean = new PartySeatMangerBean();
        bean.number = number;
        bean.name = name;
        return bean;
    }
}
