/*
 * Loads a lyric file from disk into parsed LyricObjects and returns null when no file exists at
 * the given path.
 */
package cn.brivarix.live;

import cn.brivarix.live.ktv.score.LyricObject;
import cn.brivarix.live.ktv.score.ParserLyric;

import java.io.File;
import java.util.LinkedList;

public class LyrManager {

    public static LinkedList<LyricObject> readLyrObjectFromDisk(String path) {
        LinkedList<LyricObject> lyrObjects = null;
        File lyrFile = new File(path);
        if (!lyrFile.exists()) {
            return null;
        }
        lyrObjects = ParserLyric.read(44.0F, false, lyrFile);
        return lyrObjects;
    }

}
