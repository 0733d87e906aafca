/*
 * Holds one process-wide DaoSession in a static field: setDaoSession fills it and getDaoSession
 * reads it. Every database helper reads it, so setDaoSession must run before any helper is built
 * or used.
 */
package cn.brivarix.live.database.base;

import cn.brivarix.live.database.DaoSession;

/**
 * session管理类
 */
public class     BaseSession {

    private static final String LIVE_MSG_DBNAME = "live_msg.db";

    private final static BaseSession INSTANCE = new BaseSession();

    private static DaoSession mDaoSession;


    public static DaoSession getDaoSession() {
        if (mDaoSession == null) {
            throw new NullPointerException("DaoSessionTest is null, you should init in Application");
        }
        return mDaoSession;
    }

    public static void setDaoSession(DaoSession daoSession) {
        BaseSession.mDaoSession = daoSession;
    }
}
