/*
 * Mutable pair of ints, x and y, set together at construction.
 */
package cn.brivarix.live.bean;

public class TwoSize {
    public int x;
    public int y;

    public TwoSize(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
