/*
 * Content for the fixed-message panel: either fixed-text rows or a magic expression group, chosen
 * by magicTextFlag. The two factories set the flag together with the matching content, and
 * getPageCount works out how many pages that content fills.
 */
package cn.brivarix.live.bean;

import java.util.List;

public class LiveFixMsgItem {
    public List<FixedBean> fixedTextBeans;
    /***
     * 0 代表表情文字，1代表魔法表情文字
     */
    public int magicTextFlag;
    /**
     * 如果是魔法表情文字，需要显示魔法表情文字的内容
     */
    public LiveFixGroupItem mMagicItem;
    /*页面数量*/
    private int pageCount = -1;

    public static LiveFixMsgItem getFixTextItem(List<FixedBean> items) {
        LiveFixMsgItem fixObj = new LiveFixMsgItem();
        fixObj.magicTextFlag = 0;
        fixObj.fixedTextBeans = items;
        return fixObj;
    }

    public static LiveFixMsgItem getMagicTextItem(LiveFixGroupItem item) {
        LiveFixMsgItem magicObj = new LiveFixMsgItem();
        magicObj.magicTextFlag = 1;
        magicObj.mMagicItem = item;
        return magicObj;
    }

    public int getPageCount(boolean flag) {

        // A positive count is cached and returned for any flag passed later; 0 and -1 are
        // recomputed on every call.
        if (pageCount > 0) return pageCount;

        if (magicTextFlag == 1) {
            if (mMagicItem == null) {
                pageCount = -1;
            } else {
                if (null == mMagicItem.items) {
                    pageCount = -1;
                    return pageCount == -1 ? 1 : pageCount;
                }
                // flag gives 3 items per page, otherwise 9. For example, 10 items with flag false
                // give 10/9 plus 1, which is 2 pages.
                int number = flag ? 3 : 9;
                if (mMagicItem.items.size() % number == 0)
                    pageCount = mMagicItem.items.size() / number;
                else
                    pageCount = mMagicItem.items.size() / number + 1;
            }


        } else {
            if (null == fixedTextBeans) {
                pageCount = -1;
            } else {
                // flag gives 2 rows per page, otherwise 4. For example, 8 rows with flag true give
                // exactly 4 pages.
                int number = flag ? 2 : 4;
                if (fixedTextBeans.size() % number == 0) {
                    pageCount = fixedTextBeans.size() / number;

                } else {
                    pageCount = fixedTextBeans.size() / number + 1;
                }
            }
        }


        // -1 marks missing content and is reported as one page, while an empty list yields 0.
        return pageCount == -1 ? 1 : pageCount;
    }
}
