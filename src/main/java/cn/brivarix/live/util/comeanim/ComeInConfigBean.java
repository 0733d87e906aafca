package cn.brivarix.live.util.comeanim;

/**
 * 配置动画资源类
 */
public class ComeInConfigBean {
    public String background;//背景文件
    public String main;//主体文件
    public String foreground;//前景文件
    public String namebg;//name背景

    /**
     * Boxed Float, so a missing time stays null instead of 0.
     */
    public Float starttime;//(秒，精确到0.1s)
    public Float pausetime;//(秒，精确到0.1s)
    public Float endtime;//(秒，精确到0.1s)

    /**
     * Positions and sizes are fractions of the screen, e.g. backX 0.25 on a 1080 px wide screen is
     * 270 px.
     */
    public double backX;//为文件实际x坐标占屏幕宽度比例
    public double backY;//实际y坐标占屏幕高度比例
    public double backWidth;//为文件实际宽占屏幕宽度比例
    public double backHeight;//为文件实际高占屏幕高度比例
    public int backHide;//是否隐藏背景文件 1，隐藏  0，显示

    public double mainX;//为文件实际x坐标占屏幕宽度比例
    public double mainY;//实际y坐标占屏幕高度比例
    public double mainWidth;//为文件实际宽占屏幕宽度比例
    public double mainHeight;//为文件实际高占屏幕高度比例
    public int mainHide;//是否隐藏主体文件 1，隐藏  0，显示

    /**
     * Defaults apply when the config leaves a field out.
     */
    public int foreposition = 0;//0：z轴前面 1：z轴后面
    public int tracetype = 0;//0：分层 1：yy模式关联背景
    public boolean fullscreen = false;//是否使用全屏模式，默认false为原比例

    public double headX;//为文件实际x坐标占屏幕宽度比例
    public double headCenterY;//实际y坐标占屏幕高度比例
    public double headWidth;//为文件实际宽占屏幕宽度比例
    public double headHeight;//为文件实际高占屏幕高度比例
    /**
     * Defaults to 1, so the head is hidden unless the config sets 0.
     */
    public int headHide = 1;//是否隐藏头像 1，隐藏  0，显示

    public double nameX;//为文件实际x坐标占屏幕宽度比例
    public double nameCenterY;//实际y坐标占屏幕高度比例
    public int nameHide;
    public int nameExtLevel;//优先级
    public String nameExt;//字体内容
    public int nameExtLeft;
    public int nameExtHide;

    public double foreWidth;//为文件实际宽占屏幕宽度比例
    public double foreX;//为文件实际x坐标占屏幕宽度比例
    public double foreY;//实际y坐标占屏幕高度比例
    public double foreHeight;//为文件实际高占屏幕高度比例
    public int foreHide;//是否隐藏前景文件 1，隐藏  0，显示

    public double bannerWidth;//为文件实际宽占屏幕宽度比例
    public double bannerHeight;//为文件实际高占屏幕高度比例
    public double bannerX;//为文件实际x坐标占屏幕宽度比例
    public double bannerY;//实际y坐标占屏幕高度比例
    public int bannerHide;//是否隐藏横幅 1，隐藏  0，显示
    public double bannerResizeLeft;
    public double bannerResizeRight;
    public double bannerMinHeight = 0.069;
    public double bannerMinWidth = 0.8;
    public int nameFont = 15;
    public int nameExtFont = 15;
    public String path;//文件目录

    public String pagConfig;//json字符串，指定替换的图片路径和修改文字 && 图片内容

    public boolean isWebp = false;; // 是否是webp
}
