package cn.brivarix.live.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {

    /**
     * Shows a count in full while it has at most maxLength digits, otherwise in units of ten
     * thousand with the given unit, e.g. (123456, 5, "w") gives "12.3w".
     */
    public static String maxLength(long value, int maxLength, String unit) {
        return maxLength(value, maxLength, maxLength, unit);
    }

    /**
     * As above; the shortened number keeps at most showLength characters before the unit,
     * dropping decimals first (e.g. (123456789, 7, 5, "w") gives "12345w").
     */
    public static String maxLength(long value, int maxLength, int showLength, String unit) {
        String plain = String.valueOf(value);
        if (plain.length() <= maxLength) {
            return plain;
        }
        BigDecimal tenThousands = BigDecimal.valueOf(value).divide(BigDecimal.valueOf(10000));
        String shown = tenThousands.setScale(1, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
        if (shown.length() > showLength) {
            shown = tenThousands.setScale(0, RoundingMode.DOWN).toPlainString();
        }
        return shown + (unit == null ? "" : unit);
    }
}
