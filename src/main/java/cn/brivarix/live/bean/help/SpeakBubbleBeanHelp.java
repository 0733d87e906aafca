/*
 * Converts stored speak-bubble entries into SpeakBubbleBean objects, copying each entry's id and
 * content in list order.
 */
package cn.brivarix.live.bean.help;

import cn.brivarix.live.bean.SpeakBubbleBean;
import cn.brivarix.live.bean.sharedPreference.SpeakBubbleSP;
import cn.brivarix.live.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SpeakBubbleBeanHelp {

    /**
     * Returns null, never an empty list, when the SP object is null or ListUtils reports its list
     * as empty, so callers must check for null.
     */
    public static List<SpeakBubbleBean> createBeansBySpeakRubbleSP(SpeakBubbleSP speakBubbleSP) {
        if (speakBubbleSP != null && !ListUtils.isEmpty(speakBubbleSP.list)) {
            return createBeansBySpeakRubbles(speakBubbleSP.list);
        }
        return null;
    }


    /**
     * Makes one bean per entry and keeps the input order, so three bubbles give three beans. An
     * input that ListUtils treats as empty gives null.
     */
    public static List<SpeakBubbleBean> createBeansBySpeakRubbles(List<SpeakBubbleSP.SpeakBubble> speakBubbleList) {
        if (!ListUtils.isEmpty(speakBubbleList)) {
            List<SpeakBubbleBean> speakBubbleBeans = new ArrayList<>();
            for (SpeakBubbleSP.SpeakBubble speakBubble : speakBubbleList) {
                SpeakBubbleBean speakBubbleBean = new SpeakBubbleBean(speakBubble.getId(), speakBubble.getContent());
                speakBubbleBeans.add(speakBubbleBean);
            }
            return speakBubbleBeans;
        }
        return null;
    }
}
