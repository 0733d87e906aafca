/*
 * Serializable holder pairing a payMoney flag with a list of NickHead entries.
 */
package cn.brivarix.live.bean;

import java.io.Serializable;
import java.util.List;

public class NickInfo implements Serializable {
    public boolean payMoney;
    public List<NickHead> infos;
}
