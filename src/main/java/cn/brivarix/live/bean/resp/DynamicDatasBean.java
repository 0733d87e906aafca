/*
 * Models one post in a feed, holding author info, media URLs, topics, banners, comments, counters
 * and status codes. Int flags are not exposed as booleans. They are read through small helpers,
 * each comparing one field against a fixed value.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.activity.usercenter.bean.PostTopicBean;
import cn.brivarix.live.bean.BaseType;
import cn.brivarix.live.bean.DynamicDetailPostCommentsBean;

import java.io.Serializable;
import java.util.List;

public class DynamicDatasBean extends BaseType implements Serializable {
    public long uid;
    public String headurl;
    public String cnickName;
    public String head_icon;
    public String tagurl;
    public int level;
    /**
     * Starts as an empty string, not null, so it stays non-null unless the data sets null
     * explicitly.
     */
    public String coverUrl="";
    public String pictureUrl;
    public String topic;
    public int topicId;
    public long ctime;
    public int isFollow;
    public int likeCount;
    public int commentCount;
    public int id;//动态id
    public int rid;//房间号
    public int like;//是否点赞了该动态 1是，0否
    public List<PostTopicBean> topics;
    public List<Banner> banners;
    public String location;
    public int flag;//动态类型 0文字图片，1视频，2派对或广告
    public String vid;//视频id
    public int status;//动态发布状态 0审核中 2被拒绝
    public List<DynamicDetailPostCommentsBean> commentList;//动态评论列表
    public String content;//动态内容
    public int type;
    public int authentication;
    public int watched;
    public String webUrl;//网页地址
    /**
     * Also defaults to an empty string, for the same reason as coverUrl.
     */
    public String duration="";//视频时长
    public int isLive;


    /**
     * Marks every instance with holderType 101, a field from the base type. Parsed data or later
     * assignments can still replace it.
     */
    public DynamicDatasBean() {
        super();
        holderType = 101;
    }

    /**
     * An isFollow of 1 means followed. Any other value, including 0, reads as not followed.
     */
    public boolean followed() {
        return isFollow == 1;
    }

    public boolean liked() {
        return like == 1;
    }

    /**
     * A flag of 1 is video, 2 is party or ad, and 0 is text and pictures. Any other flag value,
     * such as 3, makes all three helpers return false.
     */
    public boolean isVideo() {
        return flag == 1;
    }

    public boolean isPartyOrAd() {
        return flag == 2;
    }

    public boolean isTextPic() {
        return flag == 0;
    }

    /**
     * A status of 0 means under review and 2 means refused. Other values, such as 1, satisfy
     * neither helper.
     */
    public boolean checking() {
        return status == 0;
    }

    public boolean refused() {
        return status == 2;
    }
}
