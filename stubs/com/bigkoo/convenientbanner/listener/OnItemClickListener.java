// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner, not served): a tap on a page, by its
// index in the list given to setPages.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
