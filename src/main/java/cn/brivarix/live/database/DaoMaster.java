/*
 * Registers the five DAO classes for schema version 5 and creates sessions that share their
 * configurations. The nested open helpers create every table on a new database, and DevOpenHelper
 * also rebuilds tables on upgrade. newDevSession opens the database, builds the master and creates
 * a session in one call.
 */
package cn.brivarix.live.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.brivarix.live.util.LogUtils;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    private final static String TAG = "App/" + DaoMaster.class.getSimpleName();
    /**
     * Passed to the open helpers and the master; raising it triggers onUpgrade on existing
     * databases.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DownMessageDao.createTable(db, ifNotExists);
        FaceunityMessageDao.createTable(db, ifNotExists);
        LiveMessageDao.createTable(db, ifNotExists);
        ComeInAnimMessageDao.createTable(db, ifNotExists);
        LottieAnimMessageDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DownMessageDao.dropTable(db, ifExists);
        FaceunityMessageDao.dropTable(db, ifExists);
        LiveMessageDao.dropTable(db, ifExists);
        ComeInAnimMessageDao.dropTable(db, ifExists);
        LottieAnimMessageDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // A new database has no tables, so they are created without IF NOT EXISTS.
            createAllTables(db, false);
        }
    }
    
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // The steps add up rather than exclude each other: oldVersion 1 runs all four blocks,
            // recreating the DownMessage, Faceunity, ComeInAnim and LottieAnim tables, while
            // oldVersion 3 runs only the last two. Each step drops its table, so its rows are
            // lost. The LiveMessage table is never touched here.
            if (oldVersion < 2) {
                DownMessageDao.dropTable(db, true);
                DownMessageDao.createTable(db, true);
            }

            if (oldVersion < 3) {
                FaceunityMessageDao.dropTable(db, true);
                FaceunityMessageDao.createTable(db, true);
            }

            if (oldVersion < 4) {
                LogUtils.i(getTag(),"oldversion  " + oldVersion + "  升级   new version ===> " + SCHEMA_VERSION);
                ComeInAnimMessageDao.dropTable(db, true);
                ComeInAnimMessageDao.createTable(db, true);
            }

            if (oldVersion < 5) {
                LogUtils.i(getTag(),"oldversion  " + oldVersion + "  升级   new version ===> " + SCHEMA_VERSION);
                // Both calls pass true, so the step works whether or not the table is already
                // present.
                LottieAnimMessageDao.dropTable(db, true);
                LottieAnimMessageDao.createTable(db, true);
            }


        }
    }

    /**
     * Lets the static nested DevOpenHelper log under this class's tag.
     */
    static String getTag() {
        return TAG;
    }

    /**
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens the named database through DevOpenHelper, creating or upgrading it, before
        // building the master on it.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // A DAO class must be registered here for DaoSession to find its configuration in
        // daoConfigMap.
        registerDaoClass(DownMessageDao.class);
        registerDaoClass(FaceunityMessageDao.class);
        registerDaoClass(LiveMessageDao.class);
        registerDaoClass(ComeInAnimMessageDao.class);
        registerDaoClass(LottieAnimMessageDao.class);
    }
    
    public DaoSession newSession() {
        // A session-scoped identity scope caches loaded entities per session, so loading the same
        // row twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
