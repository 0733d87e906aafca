/*
 * Builds sample data: each call returns a new mutable list of five fixed remote image address
 * strings, always in the same order. Callers can change the list without affecting later calls.
 */
package cn.brivarix.live.util;

import java.util.ArrayList;
import java.util.List;

public class TestUtils {

    public static List<String> getTestList() {
        List<String> mediaInfos = new ArrayList<>();
        mediaInfos.add("http://hbimg.b0.upaiyun.com/6bf4063d967f7736a82081437d28e813108b44d577de1-yEbSsm_fw658");
        mediaInfos.add("http://img5.duitang.com/uploads/item/201312/13/20131213184817_cLsJa.jpeg");
        mediaInfos.add("http://img5.imgtn.bdimg.com/it/u=2405897077,4228414328&fm=26&gp=0.jpg");
        mediaInfos.add("http://img3.imgtn.bdimg.com/it/u=1624305584,1607398825&fm=26&gp=0.jpg");
        mediaInfos.add("http://img2.imgtn.bdimg.com/it/u=813844777,241348891&fm=26&gp=0.jpg");
        return mediaInfos;
    }
}
