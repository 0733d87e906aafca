/*
 * Plain data holder for one dress-up item, with public fields and no behavior. It is Serializable,
 * so instances can be written with Java serialization.
 */
package cn.brivarix.live.ui.dialog;

import lib.evvovo.core.plugin.IProguard;

public class CostumeDreeUpBean implements IProguard, java.io.Serializable{

    public int dressUpStyle;

    public int id;

    public String name;

    public String img;

    public int type;

    public String key;

    public boolean isUse;

    public long etime;

    public String typeName;

    public int prettyUid;


}
