package util;

import java.util.Locale;

public class LanguageUtils {

    /**
     * Whether the device language is Chinese written in traditional characters: the Hant script,
     * or Chinese of Taiwan, Hong Kong or Macau.
     */
    public static boolean isTraditionChineseEnv() {
        Locale locale = Locale.getDefault();
        if (!"zh".equals(locale.getLanguage())) {
            return false;
        }
        if ("Hant".equals(locale.getScript())) {
            return true;
        }
        if ("Hans".equals(locale.getScript())) {
            return false;
        }
        String country = locale.getCountry();
        return "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
    }
}
