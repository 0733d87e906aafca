/*
 * Holds one public method, checkVipInfo, whose body is empty.
 */
package cn.brivarix.live.module.viplive;

public class VipLiveRepository {

	public void checkVipInfo() {
	}

}
