/*
 * BaseType item that wraps a list of banners.
 */
package cn.brivarix.live.bean;

import cn.brivarix.live.bean.resp.Banner;

import java.util.List;

public class HotBanner extends BaseType {

	public List<Banner> banners;

	public HotBanner() {

	}

	/**
	 * Sets the inherited holderType to 0; the no-argument constructor leaves it at whatever
	 * BaseType assigns.
	 */
	public HotBanner(List<Banner> banners) {
		this.holderType = 0;
		this.banners = banners;
	}

}
