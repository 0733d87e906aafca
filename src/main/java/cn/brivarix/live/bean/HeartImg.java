package cn.brivarix.live.bean;

/**
 * 房间配置里的点赞飘心图片设置
 */
public class HeartImg {
}
