/*
 * Room settings bean with defaults already in place: camera 0, comment, gift and giftinterval 1,
 * shareinterval 300, an empty title and a fixed notice text.
 */
package cn.brivarix.live.bean;

public class RoomConfig {
	private int camera = 0;
	private int comment = 1;
	private int gift = 1;
	private int giftinterval = 1;
	/**
	 * The only object field left null by default; getHeart returns null until setHeart runs.
	 */
	private HeartImg heart;
	private String notice = "小爱直播提倡绿色文明直播，网警24小时在线巡查，直播内容涉及吸烟、低俗、色情、暴露等都将直接封号。";
	private int shareinterval = 300;
	private String title = "";
	
	/**
	 * Public with no accessor pair, unlike the other settings, and defaults to 50.
	 */
	public int star = 50 ;

	public int getCamera() {
		return camera;
	}
	public int getComment() {
		return comment;
	}
	public int getGift() {
		return gift;
	}
	public int getGiftinterval() {
		return giftinterval;
	}
	public HeartImg getHeart() {
		return heart;
	}
	public String getNotice() {
		return notice;
	}
	public int getShareinterval() {
		return shareinterval;
	}
	public String getTitle() {
		return title;
	}
	public void setCamera(int camera) {
		this.camera = camera;
	}
	public void setComment(int comment) {
		this.comment = comment;
	}
	public void setGift(int gift) {
		this.gift = gift;
	}
	public void setGiftinterval(int giftinterval) {
		this.giftinterval = giftinterval;
	}
	public void setHeart(HeartImg heart) {
		this.heart = heart;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public void setShareinterval(int shareinterval) {
		this.shareinterval = shareinterval;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
