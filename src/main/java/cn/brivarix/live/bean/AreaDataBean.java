/*
 * Serializable wrapper for a list of area-code entries; the list starts null.
 */
package cn.brivarix.live.bean;

import java.io.Serializable;
import java.util.List;

public class AreaDataBean implements Serializable {
    public List<AreaCodeBean> lists;
}
