/*
 * Chat bubble skin list; each entry holds an id, name, image, bean cost, hint and unlock status.
 */
package cn.brivarix.live.bean.resp;

import java.util.List;

public class QueryBarrageSkinListResp {

    public List<BarrageSkinEntity> list;

    public static class BarrageSkinEntity {
        public int id; // 气泡皮肤ID
        public String name; // 皮肤名称
        public String bgImg; // 气泡图片链接
        public int cnt; // 需要涂豆数
        public String hint; // 提示
        public int status; // 状态 -1 未解锁 0 已解锁未使用 1 使用中

        /**
         * Builds a debug string with every field. A null text field shows as the word null,
         * because Java string concatenation does so.
         */
        @Override
        public String toString() {
            return "BarrageSkinEntity{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", bgImg='" + bgImg + '\'' +
                    ", cnt=" + cnt +
                    ", hint='" + hint + '\'' +
                    ", status='" + status + '\'' +
                    '}';
        }
    }
}
