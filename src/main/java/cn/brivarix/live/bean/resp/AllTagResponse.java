/*
 * Models a tag catalogue response as a list of groups. Each group has a big-type code, a name, a
 * limit and its own list of tags. Each tag has an ID, a name, a score and an owned flag. Every
 * field is filled through setters with no checks, so a group or tag list stays null when the data
 * leaves it out.
 */
package cn.brivarix.live.bean.resp;

import java.util.List;

public class AllTagResponse {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * bigType : 1
         * limit : 3
         * name : 歌曲
         * tags : [{"owned":0,"score":80,"tid":1,"tname":"清唱"}]
         */

        private int bigType;
        /**
         * Held as a String even though the sample value is 3, so it must be parsed before any
         * numeric comparison.
         */
        private String limit;
        private String name;
        private List<TagsBean> tags;

        public int getBigType() {
            return bigType;
        }

        public String getLimit() {
            return limit;
        }

        public String getName() {
            return name;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setBigType(int bigType) {
            this.bigType = bigType;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        /**
         * One tag inside a group. Per the sample, owned is an int such as 0 and score is an int
         * such as 80.
         */
        public static class TagsBean {
            /**
             * owned : 0
             * score : 80
             * tid : 1
             * tname : 清唱
             */

            private int owned;
            private int score;
            private int tid;
            private String tname;

            public int getOwned() {
                return owned;
            }

            public int getScore() {
                return score;
            }

            public int getTid() {
                return tid;
            }

            public String getTname() {
                return tname;
            }

            public void setOwned(int owned) {
                this.owned = owned;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public void setTname(String tname) {
                this.tname = tname;
            }
        }
    }
}
