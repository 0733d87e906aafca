package cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.builder.bean;

/**
 * One user the price goods can be built for: uid and the name shown in the suggestion list and
 * matched against the typed name.
 */
public class CommodityPriceBuildUserNameBean {

    private long uid;
    private String userName;

    public static CommodityPriceBuildUserNameBean create(long uid, String userName) {
        CommodityPriceBuildUserNameBean bean = new CommodityPriceBuildUserNameBean();
        bean.uid = uid;
        bean.userName = userName;
        return bean;
    }

    public long getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }
}
