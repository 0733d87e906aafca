/*
 * Gives child fragments a Bundle and the price-build interface, both supplied by whatever
 * implements this.
 */
package cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.inter;

import android.os.Bundle;

import cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.builder.inter.ICommodityPriceBuildFragment;

public interface IPushCommodityManageDialogFragmentsHelp {

    Bundle getDialogBeanBundle();

    ICommodityPriceBuildFragment getPriceBuildInterface();

}
