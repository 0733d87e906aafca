/*
 * Integer codes from 0 to 13 for empty or error states, such as no follows, no goods, network
 * errors, no location and a generic no-data case. Each value is distinct.
 */
package cn.brivarix.live.constants;

/**
 * Interface fields are implicitly public static final. Source order does not follow numeric order:
 * SEARCH_NODATA is 4 and USERCENTER_NO_DYNAMIC is 3.
 */
public interface NoDataType {
    /** 没有关注 */
    int NO_ATTENTION = 0;
    /**
     * 没有tab list为空的时候
     */
    int DYNAMIC_TAB_NO_DATA = 1;
    /**
     * 个人中心
     */

    int LIKELIST_NODATA = 2;
    /**
     * 搜索
     */
    int SEARCH_NODATA = 4;
    /**
     * 用户中心没有动态时显示
     * */
    int USERCENTER_NO_DYNAMIC = 3;
    /**
     * 没有商品
     */
    int NO_GOODS = 5;
    /**
     * 没有通讯录
     */
    int NO_CONTACTS = 6;
    /**
     * 主播的喜欢里没有东西
     */
    int NO_LIKES = 7;
    /**
     * 网络错误
     */
    int NET_ERROR = 8;
    /**
     * 喜欢里的网络错误
     */
    int NET_ERROR_INLIKES = 9;
    /**
     * 没有位置
     */
    int NO_LOCATION = 10;
    /**
     * 动态里的没有八卦么时
     */
    int DYNAMIC_TAB_NO_BAGUA = 11;
    /**
     * 通用无数据
     */
    int NO_DATA = 12;
    /**
     * 没有有新短视频了时
     */
    int NO_NEW_SHORT_VIDEO = 13;


}
