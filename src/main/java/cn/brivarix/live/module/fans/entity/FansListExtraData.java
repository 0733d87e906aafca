/*
 * Holds a group name and a level string. Instances are built only through the static create
 * factory because the constructor is private. Setters allow both values to change later.
 */
package cn.brivarix.live.module.fans.entity;

public class FansListExtraData {
    private String fansGroupName; //粉丝团名字
    private String fansGroupLevel; //粉丝团等级  zhizun:至尊团 gaoji:高级团 putong:普通团

    private FansListExtraData(String fansGroupName,String fansGroupLevel){
        this.fansGroupName = fansGroupName;
        this.fansGroupLevel = fansGroupLevel;
    }

    /**
     * No checks are made: null or any level string is stored as given.
     */
    public static FansListExtraData create(String fansGroupName,String fansGroupLevel){
        return  new FansListExtraData(fansGroupName,fansGroupLevel);
    }

    public String getFansGroupLevel() {
        return fansGroupLevel;
    }

    public String getFansGroupName() {
        return fansGroupName;
    }

    public void setFansGroupLevel(String fansGroupLevel) {
        this.fansGroupLevel = fansGroupLevel;
    }

    public void setFansGroupName(String fansGroupName) {
        this.fansGroupName = fansGroupName;
    }
}
