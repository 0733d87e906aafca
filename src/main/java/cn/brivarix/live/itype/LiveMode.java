/*
 * Live broadcast mode codes: phone zero, otherDevice one, landStatus two.
 */
package cn.brivarix.live.itype;

public interface LiveMode {
    int phone = 0;
    int otherDevice = 1;
    int landStatus = 2;
}
