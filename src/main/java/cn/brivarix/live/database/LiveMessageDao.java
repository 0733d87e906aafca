/*
 * Reads and writes LiveMessage rows in the LIVE_MESSAGE SQLite table for greenDAO. Each of the
 * fourteen columns keeps one position across Properties, createTable, bindValues and readEntity.
 * bindValues uses position + 1, as SQLite parameters count from 1, and readEntity uses offset +
 * position. Adding or moving a column therefore means changing all four in step. Only
 * LiveMessage's private persisted fields pass through here; the public display fields are never
 * written or read. After an insert the new row id goes back into the entity through
 * updateKeyAfterInsert.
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
 * greenDAO mapping of LiveMessage to the LIVE_MESSAGE table, keyed by the nullable Long _id.
 */
public class LiveMessageDao extends AbstractDao<LiveMessage, Long> {

    /**
     * Has to equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "LIVE_MESSAGE";

    /**
     * Properties of entity LiveMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only _id is the primary key; it is a boxed Long so that an unsaved message can have no
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * uid, tuid and the int columns map to primitives, which is why their columns are NOT NULL
         * and they are bound and read without null checks.
         */
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Tuid = new Property(2, long.class, "tuid", false, "TUID");
        public final static Property Cid = new Property(3, String.class, "cid", false, "CID");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Read = new Property(5, int.class, "read", false, "READ");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property Msgtype = new Property(7, int.class, "msgtype", false, "MSGTYPE");
        public final static Property Subtype = new Property(8, int.class, "subtype", false, "SUBTYPE");
        public final static Property Body = new Property(9, String.class, "body", false, "BODY");
        public final static Property Createtime = new Property(10, long.class, "createtime", false, "CREATETIME");
        public final static Property Field1 = new Property(11, String.class, "field1", false, "FIELD1");
        public final static Property Field2 = new Property(12, String.class, "field2", false, "FIELD2");
        public final static Property Field3 = new Property(13, String.class, "field3", false, "FIELD3");
    }


    public LiveMessageDao(DaoConfig config) {
        super(config);
    }

    public LiveMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, in which case creating a table that already exists
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column types follow the Java types: Long, long and int become INTEGER, String becomes
        // TEXT, and only the String columns and _id accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"TUID\" INTEGER NOT NULL ," + // 2: tuid
                "\"CID\" TEXT," + // 3: cid
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"READ\" INTEGER NOT NULL ," + // 5: read
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"MSGTYPE\" INTEGER NOT NULL ," + // 7: msgtype
                "\"SUBTYPE\" INTEGER NOT NULL ," + // 8: subtype
                "\"BODY\" TEXT," + // 9: body
                "\"CREATETIME\" INTEGER NOT NULL ," + // 10: createtime
                "\"FIELD1\" TEXT," + // 11: field1
                "\"FIELD2\" TEXT," + // 12: field2
                "\"FIELD3\" TEXT);"); // 13: field3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS stops the drop from raising an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveMessage entity) {
        // Clears the reused statement first, so a null cid, body or extra field leaves its
        // parameter NULL instead of the previous message's value.
        stmt.clearBindings();

        // A null id stays unbound and SQLite assigns the row id, while a set id is written as
        // given. For example, a message with a null id is inserted as row 12, and
        // updateKeyAfterInsert then sets its id to 12.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // uid and tuid are always bound; a message built with the empty or msgtype-only
        // constructor stores 0 for both.
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getTuid());

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(4, cid);
        }
        // The five int columns are widened to long for binding and take parameters 5 to 9, which
        // are Property ordinals 4 to 8 plus one.
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getRead());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getMsgtype());
        stmt.bindLong(9, entity.getSubtype());

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(10, body);
        }
        // Always bound; it is 0 for a message made with the empty constructor and never given a
        // time.
        stmt.bindLong(11, entity.getCreatetime());

        String field1 = entity.getField1();
        if (field1 != null) {
            stmt.bindString(12, field1);
        }

        String field2 = entity.getField2();
        if (field2 != null) {
            stmt.bindString(13, field2);
        }

        String field3 = entity.getField3();
        if (field3 != null) {
            stmt.bindString(14, field3);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for a raw SQLiteStatement; any change to one has to
     * be made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveMessage entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getTuid());

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(4, cid);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getRead());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getMsgtype());
        stmt.bindLong(9, entity.getSubtype());

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(10, body);
        }
        stmt.bindLong(11, entity.getCreatetime());

        String field1 = entity.getField1();
        if (field1 != null) {
            stmt.bindString(12, field1);
        }

        String field2 = entity.getField2();
        if (field2 != null) {
            stmt.bindString(13, field2);
        }

        String field3 = entity.getField3();
        if (field3 != null) {
            stmt.bindString(14, field3);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the first of this entity's columns, so it is read at offset + 0, and a NULL there
        // gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LiveMessage readEntity(Cursor cursor, int offset) {
        // Passes the columns to the 14-argument LiveMessage constructor in its parameter order.
        // For example, msgtype, Property ordinal 7, is read at offset + 7 and bound at parameter
        // 8.
        LiveMessage entity = new LiveMessage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getLong(offset + 2), // tuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cid
            cursor.getInt(offset + 4), // type
            cursor.getInt(offset + 5), // read
            cursor.getInt(offset + 6), // status
            cursor.getInt(offset + 7), // msgtype
            cursor.getInt(offset + 8), // subtype
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // body
            cursor.getLong(offset + 10), // createtime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // field1
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // field2
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // field3
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LiveMessage entity, int offset) {
        // Overwrites every persisted field of an existing object; the public display fields keep
        // whatever the object already held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setTuid(cursor.getLong(offset + 2));
        entity.setCid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        // Goes through setRead(int), so the stored number is kept as it is and not normalised to 0
        // or 1.
        entity.setRead(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setMsgtype(cursor.getInt(offset + 7));
        entity.setSubtype(cursor.getInt(offset + 8));
        entity.setBody(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreatetime(cursor.getLong(offset + 10));
        entity.setField1(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setField2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setField3(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }

    @Override
    protected final Long updateKeyAfterInsert(LiveMessage entity, long rowId) {
        // Writes SQLite's row id back, so the message has its key after an insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LiveMessage entity) {
        // Null both for a null entity and for a message that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LiveMessage entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update and refresh stored messages in place.
        return true;
    }

}
