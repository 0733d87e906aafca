/*
 * Carries a pass-through string and a PK group id, both set once in the constructor.
 */
package cn.brivarix.live.bean;

public class FloatViewUpdateBean {

    public String passThrough;
    public String unionId; //PK组id

    public FloatViewUpdateBean(String passThrough, String unionID) {
        this.passThrough = passThrough;
        this.unionId = unionID;
    }

}
