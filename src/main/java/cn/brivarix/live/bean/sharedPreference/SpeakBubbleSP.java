/*
 * Keeps a local usage record of speak bubbles, stored as one JSON document under
 * SP_LIVEROOM_SPEAK_BUBBLE through SPConfigUtil. Every static method loads a fresh copy with
 * getSpeakBubbleSP, and any method that changes it writes it back with saveSpeakBubbleSP, so no
 * state is held in memory between calls. saveSpeakBubble counts each use and stamps its time,
 * getTopSpeakRubble picks the most-used entries, and removeSpeakBubble drops entries by ID.
 */
package cn.brivarix.live.bean.sharedPreference;

import android.text.TextUtils;

import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.arithmetic.TopN;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 说话气泡等
 */
public class SpeakBubbleSP {

    private static final String TAG = "SpeakBubbleSP";

    /**
     * One bubble's usage entry. Natural order is by endTime with the most recent first, while its
     * TopN compare value is sendCount. The package-level static accessors let SpeakBubbleSP read
     * and change the private fields.
     */
    public static class SpeakBubble implements Comparable<SpeakBubble>, TopN.ITopNCompare {
        private static final long DEFAULT_ENDTIME = 0;
        private String content; // 消息内容
        private int id;         // 消息ID
        private int sendCount;  // 使用次数
        /**
         * 0 means never stamped; saveSpeakBubbleSP replaces a 0 with the current time before
         * storing.
         */
        private long endTime = DEFAULT_ENDTIME; // 最近时间

        /**
         * 属性私有，不得擅自更改
         */
        static String contentOf(SpeakBubble bubble) {
            return bubble.content;
        }

        /**
         * 属性私有，不得擅自更改
         */
        static long endTimeOf(SpeakBubble bubble) {
            return bubble.endTime;
        }

        /**
         * 属性私有，不得擅自更改
         */
        static int sendCountOf(SpeakBubble bubble) {
            return bubble.sendCount;
        }

        public static SpeakBubble create(int id, String content) {
            return new SpeakBubble(id, content);
        }

        /**
         * 属性私有，不得擅自更改
         */
        static void updateEndTime(SpeakBubble bubble, long endTime) {
            bubble.endTime = endTime;
        }

        /**
         * 属性私有，不得擅自更改
         */
        static void updateSendCount(SpeakBubble bubble, int count) {
            bubble.sendCount = count;
        }

        private SpeakBubble(int id, String content) {
            this.id = id;
            this.content = content;
        }

        public SpeakBubble() {

        }

        @Override
        public int compareTo(SpeakBubble o) {
            // The arguments are swapped so a larger endTime sorts first; with times 100 and 200,
            // the 200 entry comes first.
            return Long.compare(o.endTime, this.endTime);
        }

        @Override
        public int getCompareValue() {
            return sendCount;
        }

        public String getContent() {
            return content;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getId() {
            return id;
        }

        public int getSendCount() {
            return sendCount;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSendCount(int sendCount) {
            this.sendCount = sendCount;
        }

        @Override
        public String toString() {
            return "SpeakBubble{" +
                    "content='" + content + '\'' +
                    ", id=" + id +
                    ", sendCount=" + sendCount +
                    ", endTime=" + endTime +
                    '}';
        }
    }

    /**
     * This list is what the JSON document holds; the static methods treat null or empty as nothing
     * stored.
     */
    public List<SpeakBubble> list = new ArrayList<>();

    public static void clearSpeakBubbleSP() {
        SPConfigUtil.clear("SP_LIVEROOM_SPEAK_BUBBLE");
    }

    public static SpeakBubbleSP getSpeakBubbleSP() {
        return JsonUtils.parseObject(SPConfigUtil.load("SP_LIVEROOM_SPEAK_BUBBLE"), SpeakBubbleSP.class);
    }

    /**
     * 获取排行前n的speak气泡
     */
    public static List<SpeakBubble> getTopSpeakRubble(int n) {
        SpeakBubbleSP sp = getSpeakBubbleSP();
        // Returns null rather than an empty list when nothing is stored.
        if (sp == null || ListUtils.isEmpty(sp.list))
            return null;

        // Clamps n to 0..size so the partial sort and the copy loop stay inside the array; with 3
        // stored entries, n=5 becomes 3 and n=-1 becomes 0.
        if(n < 0)
            n = 0;
        else if(n > sp.list.size())
            n = sp.list.size();

        // Only the loaded copy is sorted, and it is never saved, so the stored order is unchanged.
        Collections.sort(sp.list);//进行排序
        SpeakBubble[] topSpeakRubble = sp.list.toArray(new SpeakBubble[0]);
        // 获取排行前n
        TopN.findTopN(n, topSpeakRubble);
        {
            // 注意这里是要按照出现次数顺序来呈现的
            Arrays.sort(topSpeakRubble, 0, n, new Comparator<SpeakBubble>() {
                @Override
                public int compare(SpeakBubble lhs, SpeakBubble rhs) {
                    // Sorts only the first n slots by ascending sendCount, so the least-used of
                    // the chosen entries comes first; counts 9, 2, 5 become 2, 5, 9.
                    return SpeakBubble.sendCountOf(lhs) - SpeakBubble.sendCountOf(rhs);
                }
            });
        }
        List<SpeakBubble> tops = new ArrayList<>();
        // Copies the first n slots into a new list and logs each one; n of 0 gives an empty list.
        for (int i = 0; i < n; i++) {
            tops.add(topSpeakRubble[i]);
            LogUtils.d(TAG, topSpeakRubble[i].toString());
        }
        return tops;
    }

    /**
     * 从本地记录中移除与给定气泡ID相同的气泡
     */
    public static void removeSpeakBubble(List<SpeakBubble> bubbles) {
        SpeakBubbleSP sp = getSpeakBubbleSP();
        // Nothing is saved when either list is missing or empty.
        if (sp == null || ListUtils.isEmpty(sp.list) || ListUtils.isEmpty(bubbles))
            return;

        Iterator<SpeakBubble> iterator = sp.list.iterator();
        // For each stored entry, finds the first requested bubble with the same ID and removes it
        // from both lists. The scan stops once the caller's list is empty. Because the caller's
        // list is changed, whatever remains in it afterwards had no stored match.
        while (iterator.hasNext() && bubbles.size() > 0) {
            SpeakBubble oldSpeakBubble = iterator.next();
            Iterator<SpeakBubble> deleteIt = bubbles.iterator();
            while (deleteIt.hasNext()) {
                SpeakBubble speakBubble = deleteIt.next();
                if (oldSpeakBubble.getId() == speakBubble.getId()) {
                    // Removing through the iterators keeps both loops valid; calling remove on
                    // either list here would throw ConcurrentModificationException at the next
                    // step.
                    deleteIt.remove();// 不直接调用其集合remove方法
                    iterator.remove();
                    break;
                }
            }
        }

        saveSpeakBubbleSP(sp);
    }

    public static void saveSpeakBubble(SpeakBubble speakBubble) {
        SpeakBubbleSP sp = getSpeakBubbleSP();
        // If nothing loads, the bubble is not recorded.
        if (sp != null) {
            if (sp.list != null) {
                boolean find = false;
                Iterator<SpeakBubble> iterator = sp.list.iterator();
                while (iterator.hasNext()) {
                    SpeakBubble _speakBubble = iterator.next();
                    // A matching ID gets its stored count raised by one and its time set to now;
                    // none of the passed bubble's fields are copied in.
                    if (_speakBubble.getId() == speakBubble.getId()) {
                        find = true;
                        SpeakBubble.updateSendCount(_speakBubble, SpeakBubble.sendCountOf(_speakBubble) + 1);
                        SpeakBubble.updateEndTime(_speakBubble, System.currentTimeMillis());
                        break;
                    }
                }
                if (!find) {
                    // A new ID is appended as passed and keeps its own sendCount; an endTime of 0
                    // is stamped during the save.
                    sp.list.add(speakBubble);
                }
            } else {
                sp.list = new ArrayList<>();
                sp.list.add(speakBubble);
            }

            saveSpeakBubbleSP(sp);
        }
    }

    public static void saveSpeakBubbleSP(SpeakBubbleSP sp) {
        // Before writing, gives every unstamped entry the current time and drops any entry whose
        // content is null or empty, so such entries are never stored.
        if (sp != null && sp.list != null) {
            Iterator<SpeakBubble> iterator = sp.list.iterator();
            while(iterator.hasNext()){
                SpeakBubble speakBubble = iterator.next();
                if (SpeakBubble.endTimeOf(speakBubble) == 0) {
                    SpeakBubble.updateEndTime(speakBubble, System.currentTimeMillis());
                }
                if (TextUtils.isEmpty(SpeakBubble.contentOf(speakBubble))) {
                    iterator.remove();
                }
            }
        }
        // The write happens even when sp or its list is null; the stored value is then whatever
        // JsonUtils.toJSONString returns for it.
        SPConfigUtil.save("SP_LIVEROOM_SPEAK_BUBBLE", JsonUtils.toJSONString(sp));
    }

}
