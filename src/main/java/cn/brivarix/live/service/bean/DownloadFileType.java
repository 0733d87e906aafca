/*
 * Integer codes for downloadable file types, numbered one through five.
 */
package cn.brivarix.live.service.bean;

public interface DownloadFileType {
    int typeGiftList = 1;
    int typeComeList = 2;
    int typeFaceList = 3;
    int typeGestureList = 4;
    int typeLottieList = 5;
}
