package cn.brivarix.live.bean.request;

/**
 * Description: 常用于各种标签的上报，将标签的引用名称定义在此处
 */
public interface CommonTagReportConstant {

    //点击直播悬浮窗
    String click_live_float_window = "click_live_float_window";

    //点击热门页banner
    String click_hot_page_banner = "click_hot_page_banner";






    //进入直播间的统计
    String JOIN_LIVEROOM_TYPE = "join_liveroom_type";


    //推荐跳转直播间
    String RECOMMEND_JUMP_LIVEROOM = "recommend_jump_liveroom";


    //点击商品购买
    String CLICK_BUY_ITEM = "click_buy_item";



    //点击随机直播间
    String JOIN_RANDOM_ROOM = "join_random_room";



    //开启随机PK
    String CLICK_RANDOM_PK_SWITCH = "click_random_pk_switch";

    //送花成功
    String SEND_FLOWER_OK = "send_flower_ok";


    //随机开播
    String RANDOM_LIVE_SHOW = "random_live_show";

    //开启商业直播间
    String COMMERCE_LIVE = "commerce_live";

    //点击进入ktv直播间
    String QUICK_JUMP_KTV_ROOM = "quick_jump_ktv_room";

    //优质主播推荐页跳转
    String QUALITY_ANCHOR_RECOM = "quality_anchor_recom";
}
