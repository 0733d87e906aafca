package chinese;

import android.icu.text.Transliterator;

import java.io.IOException;

/**
 * Converts simplified Chinese text to traditional characters, with ICU's Simplified-Traditional
 * transliterator (loaded from the platform's ICU data on first use).
 */
public class ChineseConverter {

    private static volatile ChineseConverter sInstance;

    private Transliterator mS2t;

    private ChineseConverter() {
    }

    public static ChineseConverter getInstance() {
        if (sInstance == null) {
            synchronized (ChineseConverter.class) {
                if (sInstance == null) {
                    sInstance = new ChineseConverter();
                }
            }
        }
        return sInstance;
    }

    /**
     * @throws IOException when the platform has no conversion data
     */
    public synchronized String s2t(String text) throws IOException {
        if (text == null || text.isEmpty()) {
            return text;
        }
        if (mS2t == null) {
            try {
                mS2t = Transliterator.getInstance("Simplified-Traditional");
            } catch (IllegalArgumentException e) {
                throw new IOException("no Simplified-Traditional data", e);
            }
        }
        return mS2t.transliterate(text);
    }
}
