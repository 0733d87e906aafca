/*
 * Prepares karaoke lyric lines for display by splitting lines whose visible text is too wide into
 * two timed lines. checkLyric drives the work: readLyrics loads the raw lines, and the text
 * outside the <...> word tags of each line is measured with the shared Paint at the given font
 * size. Over-wide lines are prefixed with "==", then buildLyric replaces each marked line by its
 * first half and inserts a new line for the rest. The positions of inserted lines are appended to
 * editIndexes. Parsing expects a line of the form [begin,...] followed by one
 * <start,duration,x>text tag per word.
 */
package cn.brivarix.live.ktv.score;

import android.graphics.Paint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LyricCheck
{
    private final static int MAX_WORDS = 10;
    /**
     * One static Paint serves every call; checkLyric sets its text size before measuring, so
     * widths follow that call's fontSize.
     */
    private static final Paint sPaint = new Paint();

    /**
     * Splits each line that checkLyric prefixed with "==" and returns the same list, now grown.
     * editIndexes must be non-null whenever a line is split, because each inserted index is
     * appended to it.
     */
    private static ArrayList<String> buildLyric(ArrayList<String> list, ArrayList<Integer> editIndexes) {
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            String line = list.get(i);
            // Lines that were not marked are left unchanged; only "==" lines are rewritten.
            if (line.startsWith("==")) { // 需要处理
                String[] items = line.split("<");
                // With one word tag there is nothing to split, so the marker is just stripped in
                // place (insert at i, then remove the old line now at i+1).
                if (items.length - 1 == 1) { // 无效了
                    list.add(i,line.substring(2));
                    list.remove(i + 1);
                } else { // 有效
                    /**
                     * 1. 拆分字符串为两部分，位置在items.length / 2
                     */
                    int lineSplit = ((items.length - 1) / 2) + 1;
                    // Finds where the second half begins; for 5 tags, items has length 6 and
                    // lineSplit is 3, so the cut lands before the third tag's body.
                    int position = line.indexOf(items[lineSplit]);
                    ArrayList<String> otherList = new ArrayList<String>();
                    // Going back one character keeps the "<" that opens the cut tag, so the second
                    // half starts with "<" as the check below expects.
                    String temp = line.substring(position - 1);
                    otherList.add(temp);

                    temp = line.substring(0, position - 1);

                    // strs[0] holds "==[begin,..." and strs[1] holds the first half's word tags;
                    // the begin time is parsed as a float and truncated, so "1000.5" gives 1000.
                    String[] strs = temp.split("]");
                    String originLyric = strs[1]; // 原始歌词
                    String times = strs[0]; // 时间信息
                    String[] times2 = times.substring(times.indexOf("[") + 1).split(",");
                    int beginTime = Float.valueOf(times2[0]).intValue();

                    /**
                     * 2. 将另外两部分保存为单独的数据
                     */
                    list.add(i, temp.substring(2));
                    // The first half, without "==", replaces the marked line at the same index.
                    list.remove(i + 1);

                    for (int j = 0; j < otherList.size(); j++) {
                        String otherStr = otherList.get(j);
                        if (otherStr.startsWith("<")) {
                            // 时间轴顺延
                            String[] textSplit = originLyric.split(">");
                            int offsetTime = 0;
                            // Adds up the durations (second number of each tag) of the first-half
                            // words. For "<0,500,0>A<500,400,0>B" this is 500+400=900, so a line
                            // beginning at 1000 yields a second line beginning at 1900.
                            for (int k = 0; k < textSplit.length - 1; k++) {
                                String str = textSplit[k];
                                String[] items2 = str.split("<");
                                items2 = items2[1].split(",");
                                offsetTime += Integer.valueOf(items2[1]).intValue();
                            }
                            beginTime += offsetTime;
                        } else {
                            break;
                        }

                        originLyric = otherStr;
                        // The new line gets header [beginTime,0], giving it its own start time.
                        StringBuilder newLyric = new StringBuilder();
                        newLyric.append("[");
                        newLyric.append(beginTime);
                        newLyric.append(",");
                        newLyric.append(0);
                        newLyric.append("]");

                        items = otherStr.split("<");
                        temp = "";
                        // Word start times are rebased on the first second-half word: starts 900
                        // and 1200 become 0 and 300, keeping duration and the third field.
                        int base = 0;
                        for (int k = 1; k < items.length; k++) {
                            String item = items[k];
                            String[] split = item.split(">");
                            String[] itemSplit = split[0].split(",");
                            int stre = Integer.valueOf(itemSplit[0]);
                            if (k == 1) {
                                base = stre;
                            }
                            stre -= base;
                            // A tag with no text after ">" gets a single space, so each word keeps
                            // some text.
                            temp = "<" + stre + "," + itemSplit[1] + "," + itemSplit[2] + ">" + (split.length > 1 ? split[1] : " ");

                            newLyric.append(temp);
                        }
                        // The new line goes right after the shortened one. The outer loop then
                        // reaches it, but it starts with "[" and is skipped, so it is never split
                        // again.
                        list.add(i + (j + 1), newLyric.toString());
                        editIndexes.add(Integer.valueOf(i + (j + 1)));
                    }
                }
            } else {
                continue;
            }
        }
        return list;
    }
    
    /**
     * Returns the lyric lines with over-wide ones split, or null when the file is null, missing or
     * unreadable; isVip does not affect the result.
     */
    public static ArrayList<String> checkLyric(float fontSize, boolean isVip, ArrayList<Integer> editIndexes, File lrcFile) {
        sPaint.setTextSize(fontSize);
        
        ArrayList<String> list = readLyrics(isVip, lrcFile);
        if (list == null) {
            return null;
        }
        boolean needBuild = false;
        for (int i = 0; i < list.size(); i++) {
            String line = list.get(i);
            StringBuilder content = new StringBuilder();
            // Text before the first "<" (the bracketed time header) is skipped; a line with no "<"
            // is scanned whole.
            int index = line.indexOf("<");
            String temp;
            if (index >= 0) {
                temp = line.substring(index + 1);
            } else {
                temp = line;
            }
            // Collects the text between each ">" and the next "<", dropping tag contents.
            // "[0,1000]<0,500,0>A<500,500,0>B" gives "AB"; a line with no ">" adds nothing and
            // measures 0.
            while (true) {
                index = temp.indexOf(">");
                if (index >= 0) {
                    int tempIndex = temp.indexOf("<");
                    if (tempIndex >= 0) {
                        if (tempIndex < index) {
                            temp = temp.substring(tempIndex + 1);
                        } else {
                            content.append(temp.substring(index + 1, tempIndex));
                            temp = temp.substring(tempIndex + 1);
                        }
                    } else {
                        content.append(temp.substring(index + 1));
                        break;
                    }
                } else {
                    break;
                }
            }
            
            float length = sPaint.measureText(content.toString());

            // 超出一行可显示宽度的歌词标记为需要拆分
            if (length >= 864.0F) {
                // Marks the line in place by inserting the prefixed copy at i and removing the
                // original, which has moved to i+1.
                list.add(i, "==" + line);
                list.remove(i + 1);
                needBuild = true;
            }
        }
        ArrayList<String> built = null;
        // buildLyric runs only if some line was marked; otherwise the read list is returned
        // unchanged.
        if (needBuild) {
            built = buildLyric(list, editIndexes);
        }

        if (built == null) {
            return list;
        }
        return built;
    }
    
    /**
     * Reads the file line by line with the platform default charset. An empty file gives an empty
     * list, while a missing file or I/O error gives null.
     */
    private static ArrayList<String> readLyrics(boolean isVipRc, File lrcFile) {
        ArrayList<String> list = null;
        
        if (lrcFile == null || !lrcFile.exists())
            return null;

        FileInputStream mLrcStream = null;
        BufferedReader br = null;
        try {
            list = new ArrayList<String>();
            
            mLrcStream = new FileInputStream(lrcFile);
            br = new BufferedReader(new InputStreamReader(mLrcStream));
            String line = null;
            while ((line = br.readLine()) != null) {
                list.add(line);
            }
            return list;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the wrapped InputStreamReader and file
            // stream.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
