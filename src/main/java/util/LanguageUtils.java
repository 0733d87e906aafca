package util;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * The language the device is set to.
 */
public class LanguageUtils {

    private LanguageUtils() {
    }

    /**
     * True when the device language is Chinese written in traditional characters: the Hant script,
     * or Chinese for Taiwan, Hong Kong or Macau.
     */
    public static boolean isTraditionChineseEnv() {
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? LocaleList.getDefault().get(0) : Locale.getDefault();
        if (locale == null || !"zh".equals(locale.getLanguage())) {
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
