/*
 * Wraps the list of heart image strings behind a getter and setter.
 */
package cn.brivarix.live.bean;

import java.util.List;

/**
 * 房间配置里的点赞飘心图片
 */
public class HeartImg {
	private List<String> img;

	public List<String> getImg() {
		return img;
	}

	public void setImg(List<String> img) {
		this.img = img;
	}
}
