/*
 * Regex checks for a single Latin letter, ID card numbers, passwords and all-digit phone numbers.
 */
package cn.brivarix.live.util;

public class ValidateUtil {

    private static final String REG_EXP_PHONE = "^\\d{11}$";


    public static boolean isECharacter(String str) {
        return str.matches("^[A-Za-z]$");
    }

    /**
     * Accepts 15 digits, or 17 digits followed by a digit, x or X.
     */
    public static boolean validateIDCardNumber(String number) {
        return (number.length() == 15 && number.matches("^\\d{15}"))
                || (number.length() == 18 && number.matches("^\\d{17}[xX\\d]"));
    }
    //规则：数字、（大小写字母） 6-16位
    private static final int PASS_LOW_LIMIT = 6;
    private static final int PASS_HIGH_LIMIT = 16;
    /**
     * Allows 6 to 16 letters and digits; the lookaheads reject all-digit and all-letter input. So
     * "abc123" passes, while "123456" and "abcdef" fail.
     */
    public static boolean validatePass(String pass) {
        if (pass.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{"+PASS_LOW_LIMIT+","+PASS_HIGH_LIMIT+"}$")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean validatePhoneNumber(String number) {
        return validatePhoneNumber(number, 11);
    }

    /**
     * True only for non-null input of exactly length digits; the one-argument overload uses 11.
     */
    public static boolean validatePhoneNumber(String number, int length) {
        String regexp = String.format("^\\d{%d}$", length);
        return number != null && number.matches(regexp);
    }

}
