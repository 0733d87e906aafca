/*
 * Declares three int subtype codes as implicit public static final constants.
 */
package cn.brivarix.live.constants;

public interface MsgComSubtype {

    int GIFT = 1;
    int GIFT_TRIGGER = 2;
    int PARTY_GIFT = 40;
}
