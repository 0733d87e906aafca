package cn.brivarix.live.module.shortvideo.widgets;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the music tracks on the device from the media store (path, song and singer name, duration
 * in milliseconds) for the local list of the music picker.
 */
public class MusicManager {

    private static volatile MusicManager sInstance;

    private final Context mContext;

    private MusicManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static MusicManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MusicManager.class) {
                if (sInstance == null) {
                    sInstance = new MusicManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * All tracks the media store marks as music, sorted by title; an empty list when none can be read.
     */
    public List<MusicInfo> getAllMusic() {
        List<MusicInfo> list = new ArrayList<>();
        String[] projection = {
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION
        };
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                MusicInfo info = new MusicInfo();
                info.setPath(cursor.getString(0));
                info.setSongName(cursor.getString(1));
                info.setSingerName(cursor.getString(2));
                info.setDuration(cursor.getLong(3));
                info.setFormatDuration(MusicUtils.duration(info.getDuration()));
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
