/*
 * Opens the message database and builds one DAO session from it. Subclasses reach that session
 * through getDaoSession, and it is also handed to BaseSession as a static shared session.
 */
package cn.brivarix.live.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.database.base.BaseSession;

public abstract class AbsDBHelper {


    private static final String TAG = "App/" + AbsDBHelper.class.getSimpleName();

    /**
     * Dev mode uses a different file name, so test and production data are kept in separate
     * database files.
     */
    private static final String LIVE_MSG_DBNAME = HttpConfig.DEV_MODEL?"live_msg_test.db":"live_msg.db";

    private DaoSession mDaoSession;


    public AbsDBHelper(Context context) {

        // The open helper creates the tables on a new database or upgrades an older one while the
        // writable database is opened.
        DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(context, LIVE_MSG_DBNAME, null);
        SQLiteDatabase db = openHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        mDaoSession = daoMaster.newSession();
        BaseSession.setDaoSession(mDaoSession);
    }

    protected DaoSession getDaoSession(){
        return mDaoSession;
    }
}
