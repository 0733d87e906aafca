/*
 * Keeps one process-wide DBHelper that opens the database and exposes a DownMessageHelper built
 * from its DAO session. Whichever of init or getInstance runs first decides which Context opens
 * the database.
 */
package cn.brivarix.live.database;

import android.content.Context;

import cn.brivarix.live.sdk.core.LiveCore;

public class DBHelper extends AbsDBHelper {

    private DownMessageHelper mDownHelper;

    private static DBHelper mHelper;

    public static DBHelper getInstance() {
        if(mHelper ==null){
            mHelper = new DBHelper(LiveCore.getContext());
        }
        return mHelper;
    }

    private DBHelper(Context context) {
        super(context);
        // Runs after super, which has already built the session that getDaoSession returns.
        DownMessageDao downMessageDao = getDaoSession().getDownMessageDao();
        mDownHelper = DownMessageHelper.init(downMessageDao);
    }

    public static void init(Context context) {
        if(mHelper ==null){
            mHelper = new DBHelper(context);
        }

    }


    public DownMessageHelper  getDownHelper() {
        return mDownHelper;
    }
}
