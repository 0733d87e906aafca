/*
 * Holds a text string and a list of charge options, each with a price, a day count and a discounts
 * flag.
 */
package cn.brivarix.live.module.fans.entity;

import java.util.List;

public class FansChargeInfo {
    public String text;
    public List<ChargeDetail> list;

    public static class ChargeDetail {
        public int price;
        public int day;
        public int discounts;

        /**
         * Only a discounts value of exactly 1 counts; 0 or any other value gives false.
         */
        public boolean hasDiscount() {
            return discounts == 1;
        }
    }
}
