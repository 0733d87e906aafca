/*
 * Loads the per-word pitch and scoring timeline for a song from a binary file. The first 4 bytes
 * are a little-endian header; XORing the header with a fixed constant gives a key that unmasks
 * every later field. After the header come 16-byte records of start time, end time, score info and
 * line index. Zero-length records are dropped, and each kept word sets the nextStartTime of the
 * word before it. Any out-of-range record makes the whole load return null.
 */
package cn.brivarix.live.ktv.score;

import cn.brivarix.live.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LyricReader {

    private static final String TAG = "LyricReader";

    public static List<WaveWord> LoadPitch(File f) throws IOException {
        if (f == null || !f.exists()) {
            return null;
        }
        // The whole file is read in one call, sized by available(), before any parsing.
        InputStream input = new FileInputStream(f);
        int n;
        byte[] data;
        try {
            n = input.available();
            data = new byte[n];
            input.read(data);
        } finally {
            input.close();
        }
        // Under 4 bytes there is no header, so nothing can be decoded.
        if (n < 4) {
            return null;
        }
        
        List<WaveWord> words = null;
        // The body runs once: an empty result returns null inside it, and a non-empty one ends the
        // loop.
        while (words == null || words.size() <= 0) {
            words = new ArrayList<WaveWord>();
            int header = ByteUtils.byte2int(data, 0);
            int key = header ^ 0xfffba3ed;
            // Steps through whole 16-byte records only; with n=36, records start at 4 and 20, and
            // a trailing partial record is ignored.
            for (long i = 4; i <= (n - 16); i += 16) {
                int startTime;
                int endTime;
                int scoreInfo;
                try {
                    startTime = ByteUtils.byte2int(data, (int) i) ^ key;
                    endTime = ByteUtils.byte2int(data, (int) (i + 4)) ^ key;
                    scoreInfo = ByteUtils.byte2int(data, (int) (i + 8)) ^ key;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                // 判定上下限
                if (scoreInfo > 11) {
                    return null;
                }
                // The header value also serves as an upper bound on line indexes; one record above
                // it rejects the whole file.
                int lineIndex = ByteUtils.byte2int(data, (int) (i + 12)) ^ key;
                if (lineIndex > header) {
                    return null;
                }
                // Records whose start equals their end are skipped and link no neighbour.
                if (endTime != startTime) {
                    int size = words.size();
                    if (size > 0) {
                        WaveWord word = words.get(size - 1);
                        word.nextStartTime = startTime;
                    }
                    WaveWord word = new WaveWord(startTime, endTime, scoreInfo,
                            lineIndex, endTime - startTime);
                    words.add(word);
                    LogUtils.d(TAG, word);
                }
            }

            int size = words.size();
            if (size <= 0) {
                return null;
            }
            // The last word has no successor, so its nextStartTime is set to its lastTime plus
            // 999999.
            WaveWord lastWord = words.get(size - 1); // 补齐最后一个字
            lastWord.nextStartTime = lastWord.lastTime + 999999;
        }
        return words;
    }
}
