/*
 * Lets a caller read a Long-keyed map of strings from an implementer.
 */
package cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.builder.inter;

import java.util.Map;

public interface ICommodityPriceBuildFragment {

    Map<Long,String> getMap();

}
