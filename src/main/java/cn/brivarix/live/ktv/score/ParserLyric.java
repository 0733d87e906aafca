/*
 * Turns a timed lyric file into a list of LyricObject lines with per-word durations.
 * LyricCheck.checkLyric supplies the raw lines and fills a list of line indices. read walks the
 * lines in order, keeping [ar:], [ti:] and [offset] headers as local state that only later lines
 * see, and parses each timed line into a begin time, text and words. A dot countdown entry goes
 * before the first lyric line, and each new line can shrink the word durations of the entry before
 * it. Malformed input ends parsing early and keeps the entries built so far.
 */
package cn.brivarix.live.ktv.score;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParserLyric {
    public static final String LYRIC_POINT = "● ● ● ● ●";

    /**
     * Weighted text length: each CJK ideograph in U+4E00–U+9FA5 counts 1, each ASCII letter counts
     * 1/1.5 and everything else counts 0, so "Hi 你好" gives 2 + 2/1.5 ≈ 3.33.
     */
    private static float getLrcLength(String string) {
        int zhCount = 0;
        String enPattern = "[a-zA-Z]";
        Matcher enMatcher = Pattern.compile(enPattern).matcher(string);
        int enCount = 0;
        while (enMatcher.find()) {
            enCount++;
        }


        String zhPattern = "[\\u4e00-\\u9fa5]";
        Matcher zhMatcher = Pattern.compile(zhPattern).matcher(string);
        while (zhMatcher.find()) {
            zhCount++;
        }
        return (float) (zhCount + enCount / 1.5);
    }

    /**
     * score and isFromDB only pass through to checkLyric. A null result from it gives an empty
     * list, and any exception is printed and leaves the partial list.
     */
    public static LinkedList<LyricObject> read(float score, boolean isFromDB, File lyricFile) {
        LinkedList<LyricObject> list = new LinkedList<>();
        try {
            // Handed to checkLyric to fill; each line index i found in it marks that line's entry
            // as mIsPart.
            ArrayList<Integer> mPartLineList = new ArrayList<>();
            ArrayList<String> linelist = LyricCheck.checkLyric(score, isFromDB, mPartLineList, lyricFile);
            if (linelist == null) {
                return list;
            }

            // Stays true unless some lyric line has more than one word; if it stays true, every
            // entry gets mIsAllLine.
            boolean isAllLine = true;
            // count tracks list.size(), so list.get(count - 1) is the last entry; count2 counts
            // [ar: headers.
            int count = 0;
            int count2 = 0;
            String lrc;
            String Singer = "";
            String Song = "";
            int t;
            // Set by an [offset header and subtracted from each later begin time; lines before the
            // header are not shifted.
            int mOffect = 0;
            for (int i = 0; i < linelist.size(); i++) {
                String line = linelist.get(i);
                lrc = "";
                t = line.indexOf("]");
                // Lines starting with one of these header tags go to the else branch; every other
                // line is parsed as a timed lyric line.
                if (!line.startsWith("[ver") && !line.startsWith("[ti") && !line.startsWith("[ar") && !line.startsWith("[al") &&
                        !line.startsWith("[by") && !line.startsWith("[t_time") && !line.startsWith("[offset") && !line.startsWith("[total") &&
                        !line.startsWith("[wr") && !line.startsWith("[start")) {

                    String trimmed = line.replaceAll("\r|\n", "");
                    if (trimmed.equals("")) {
                        continue;
                    }

                    if (!trimmed.startsWith("[") || trimmed.length() <= 2) {
                        continue;
                    }


                    LyricObject lrcitem = new LyricObject();
                    ArrayList<LyricWord> wordList = new ArrayList<>();
                    int start = line.indexOf("[");
                    if (start == -1) {
                        return list;
                    }

                    try {
                        // The begin time is the text between the first "[" and the first "]", cut
                        // at the first comma, with any leading "<" removed, so
                        // "[1200,3000]<0,400,0>你" gives 1200. With no "]", t is -1, this throws,
                        // and the line is skipped.
                        String strTime = line.substring(start + 1, t);
                        strTime = strTime.split(",")[0];
                        if (strTime.startsWith("<")) {
                            strTime = strTime.replace("<", "");
                        }
                        long newbegintime = Integer.parseInt(strTime);
                        String strGrc = line;
                        String[] arrlrc = strGrc.split("]");
                        // The line must split into exactly two parts on "]". String.split drops
                        // trailing empties, so a time tag with no text after it also ends parsing.
                        if (arrlrc.length != 2) {
                            return list;
                        }
                        String[] vwdArr = arrlrc[1].split("<");
                        newbegintime -= mOffect;

                        int listcount = list.size();
                        // Begin times must not go backwards; a line earlier than the last entry
                        // ends parsing.
                        if (listcount > 0 && list.get(listcount - 1).begintime > newbegintime) {
                            return list;
                        }

                        lrc = "";
                        // Each chunk after a "<" has the form "fields>word", and the second comma
                        // field is the word's duration. "<0,400,0>你<400,300,0>好" gives 你 (400), 好
                        // (300) and lrc "你好".
                        for (int j = 1; j < vwdArr.length; j++) {
                            String[] wrd = vwdArr[j].split(">");
                            String word = "";
                            if (wrd.length > 1) {
                                word = wrd[1];
                            }

                            // The word joins lrc even when its duration is missing or unreadable;
                            // in that case only its LyricWord is left out.
                            lrc = lrc + word;
                            String[] wordData = wrd[0].split(",");
                            if (wordData.length >= 2) {
                                int lineTime = 0;
                                try {
                                    lineTime = Integer.valueOf(wordData[1]);
                                } catch (NumberFormatException e) {
                                    continue;
                                }
                                wordList.add(new LyricWord(word, lineTime));
                            }
                        }

                        // First lyric line: insert a countdown lasting up to 5000 before it. A
                        // line at 8000 gives an intro at 3000 with five dots of 1000 each. A line
                        // at 3000 gives begin 0 and timeline 3000, so each dot is 600.
                        if (count == 0) {
                            LyricObject lrcintro = new LyricObject();
                            if (newbegintime - 5000 > 0) {
                                lrcintro.begintime = newbegintime - 5000;
                                lrcintro.timeline = 5000;
                            } else {
                                lrcintro.begintime = 0;
                                lrcintro.timeline = newbegintime;
                            }

                            lrcintro.Singer = Singer;
                            lrcintro.Song = Song;
                            ArrayList<LyricWord> lrcwrdlist = new ArrayList<>();

                            // Six words: an empty zero-length lead, then five dots of timeline / 5
                            // each, the last without a trailing space. Long division drops the
                            // remainder, so a timeline of 3002 gives 600 per dot.
                            for (int index = 0; index < 6; index++) {
                                String lrcstr = "";
                                long lineTime = 0;
                                if (index == 0) {
                                    lrcstr = "";
                                    lineTime = 0;
                                } else if (index == 5) {
                                    lrcstr = "●";
                                    lineTime = lrcintro.timeline / 5;
                                } else {
                                    lrcstr = "● ";
                                    lineTime = lrcintro.timeline / 5;
                                }
                                LyricWord vw = new LyricWord(lrcstr, lineTime);
                                lrcwrdlist.add(vw);
                            }

                            lrcintro.lrc = LYRIC_POINT;
                            lrcintro.wordList = lrcwrdlist;
                            lrcintro.lrcLength = 6;
                            lrcintro.changeWordList();
                            list.add(lrcintro);
                            count++;
                        }


                        if (count > 0) {
                            LyricObject lastit = list.get(count - 1);
                            long lasttimes = newbegintime - lastit.begintime;

                            float wordlisttimes = 0;
                            int wordcount = lastit.wordList.size();
                            for (int index = 0; index < wordcount; index++) {
                                wordlisttimes += lastit.wordList.get(index).lineTime;
                            }

                            float notcout = wordlisttimes - lasttimes;
                            // The previous entry is either the countdown or the last lyric line.
                            // If its words run more than 20 past the new begin time, each word is
                            // scaled by roTime / wordlisttimes. With a previous begin of 1000,
                            // words summing 2500 and a new line at 3000, roTime is 1980 and a 1000
                            // word becomes 792.
                            if (notcout > 20) {
                                long roTime = lasttimes - 20;
                                for (int index = 0; index < wordcount; index++) {
                                    long times = (long) ((float) (lastit.wordList.get(index).lineTime * 1.0) / wordlisttimes * roTime);
                                    lastit.wordList.get(index).lineTime = times;
                                    lastit.changeWordList();
                                }
                            }
                        }


                        if (mPartLineList.contains(i)) {
                            lrcitem.mIsPart = true;
                        }
                        lrcitem.begintime = newbegintime;
                        lrcitem.wordList = wordList;
                        lrcitem.lrc = lrc;
                        lrcitem.Singer = Singer;
                        lrcitem.Song = Song;
                        lrcitem.changeWordList();
                        lrcitem.lrcLength = getLrcLength(lrc);
                        list.add(lrcitem);
                        count++;
                        if (wordList.size() > 1) {
                            isAllLine = false;
                        }
                    } catch (StringIndexOutOfBoundsException | NumberFormatException e) {
                        continue;
                    }
                } else {
                    if (!line.startsWith("[ver")) {
                        String text;
                        if (line.startsWith("[ar:")) {
                            // substring(4, t) takes the text between "[ar:" and "]". A header
                            // without "]" throws here, and the outer catch ends parsing.
                            Singer = line.substring(4, t);
                            count2++;
                            // A second [ar: header stops reading the remaining lines.
                            if (count2 >= 2) {
                                break;
                            }
                        }

                        if (line.startsWith("[ti:")) {
                            Song = line.substring(4, t);
                        }

                        if (line.startsWith("[offset")) {
                            int offsetSuccess = 0;
                            // This is the text after the 8-character "[offset:" prefix, up to "]".
                            // A value starting with "[" is ignored, and a non-numeric one throws
                            // into the outer catch and ends parsing.
                            text = line.substring(8, t);
                            if (!text.startsWith("[")) {
                                offsetSuccess = 0;
                            } else {
                                offsetSuccess = -1;
                            }

                            if (offsetSuccess == 0) {
                                mOffect = Integer.valueOf(text);
                            }
                        }
                    }
                }
            }


            if (isAllLine) {
                for (LyricObject part : list) {
                    part.mIsAllLine = true;
                }
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 移除点分界线
        if (!list.isEmpty()
                && list.get(0).lrc.equals(LYRIC_POINT) && list.get(1).begintime < 500) {
            // The countdown is removed when the first lyric line begins before 500; for example, a
            // line at 300 would have a countdown lasting only 300.
            list.remove(0);
        }

        return list;
    }
}
