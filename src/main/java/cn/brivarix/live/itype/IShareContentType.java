package cn.brivarix.live.itype;

/**
 * Kind of content that a shared link points to.
 */
public interface IShareContentType{
	/** 普通链接 */
	int TYPE_URL = 0;
	/** 图片链接 */
	int TYPE_IMAGE = 1;
	/** gif链接 */
	int TYPE_GIF = 2;
	/** 小程序链接 */
	int TYPE_MINI_PRO = 3;
}
