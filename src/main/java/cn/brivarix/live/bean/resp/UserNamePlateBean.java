/*
 * Describes a name plate's image, name, id and display size, as public fields only.
 */
package cn.brivarix.live.bean.resp;

import lib.evvovo.core.plugin.IProguard;

public class UserNamePlateBean implements IProguard {
	public String img;//铭牌图片url
	public String name;//铭牌名称
	public int id;
	public int width;//宽度
	public int height;//高度
}
