/*
 * Converts LottieAnimMessage records to and from LOTTIE_ANIM_MESSAGE rows for greenDAO.
 * createTable defines six columns, bindValues writes an entity into a prepared statement at
 * parameters 1 to 6, and readEntity reads the same columns back from cursor offsets 0 to 5. The
 * _id column is the key, and after an insert its row id is copied into the entity. Column order is
 * shared by Properties, createTable, bindValues and readEntity, so a column added or moved must
 * change in all four.
 */
package cn.brivarix.live.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of LottieAnimMessage to the LOTTIE_ANIM_MESSAGE table, keyed by the animation id.
 */
public class LottieAnimMessageDao extends AbstractDao<LottieAnimMessage, Long> {

    public static final String TABLENAME = "LOTTIE_ANIM_MESSAGE";

    /**
     * Properties of entity LottieAnimMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's ordinal: it must equal the column's cursor
         * offset in readEntity and its bind index minus one in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Md5 = new Property(1, String.class, "md5", false, "MD5");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property Createtime = new Property(3, long.class, "createtime", false, "CREATETIME");
        public final static Property Field1 = new Property(4, String.class, "field1", false, "FIELD1");
        public final static Property Field2 = new Property(5, String.class, "field2", false, "FIELD2");
    }


    public LottieAnimMessageDao(DaoConfig config) {
        super(config);
    }

    public LottieAnimMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes it SQLite's rowid, so a row inserted with no id gets the
        // next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"LOTTIE_ANIM_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MD5\" TEXT," + // 1: md5
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"CREATETIME\" INTEGER NOT NULL ," + // 3: createtime
                "\"FIELD1\" TEXT," + // 4: field1
                "\"FIELD2\" TEXT);"); // 5: field2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOTTIE_ANIM_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LottieAnimMessage entity) {
        // Statements are reused across inserts; clearing resets every parameter to NULL, so a null
        // field left unbound is written as NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(2, md5);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
        // Bound with no null check because the column is NOT NULL and the field is a primitive.
        stmt.bindLong(4, entity.getCreatetime());

        String field1 = entity.getField1();
        if (field1 != null) {
            stmt.bindString(5, field1);
        }

        String field2 = entity.getField2();
        if (field2 != null) {
            stmt.bindString(6, field2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LottieAnimMessage entity) {
        // Same binding as the DatabaseStatement version, for the raw Android statement; the two
        // must stay in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(2, md5);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
        stmt.bindLong(4, entity.getCreatetime());

        String field1 = entity.getField1();
        if (field1 != null) {
            stmt.bindString(5, field1);
        }

        String field2 = entity.getField2();
        if (field2 != null) {
            stmt.bindString(6, field2);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LottieAnimMessage readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; createtime is read
        // without isNull since its column cannot be NULL.
        LottieAnimMessage entity = new LottieAnimMessage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // md5
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.getLong(offset + 3), // createtime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // field1
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // field2
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LottieAnimMessage entity, int offset) {
        // Refreshes an existing object in place, using the same column mapping as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMd5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatetime(cursor.getLong(offset + 3));
        entity.setField1(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setField2(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(LottieAnimMessage entity, long rowId) {
        // For this table the insert's rowId is the _id value, so it becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LottieAnimMessage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LottieAnimMessage entity) {
        // A record with a null id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
