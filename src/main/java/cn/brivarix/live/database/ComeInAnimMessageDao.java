/*
 * Maps ComeInAnimMessage entities to the COME_IN_ANIM_MESSAGE table for greenDAO. Properties fixes
 * each field's ordinal, which is its column position in the CREATE statement, is one less than its
 * bind index in bindValues, and is added to the cursor offset to find its read position in
 * readEntity, so all three must stay aligned. The static methods create and drop the table. Rows
 * are written through bindValues, with the key copied back by updateKeyAfterInsert, and read back
 * through readKey and readEntity.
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
 * DAO for table "COME_IN_ANIM_MESSAGE".
*/
public class ComeInAnimMessageDao extends AbstractDao<ComeInAnimMessage, Long> {

    public static final String TABLENAME = "COME_IN_ANIM_MESSAGE";

    /**
     * Properties of entity ComeInAnimMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, the only property flagged true, and maps to the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, Long.class, "cid", false, "CID");
        public final static Property Md5 = new Property(2, String.class, "md5", false, "MD5");
        public final static Property Createtime = new Property(3, long.class, "createtime", false, "CREATETIME");
        public final static Property FileName = new Property(4, String.class, "fileName", false, "FILE_NAME");
        public final static Property Field1 = new Property(5, String.class, "field1", false, "FIELD1");
        public final static Property Field2 = new Property(6, String.class, "field2", false, "FIELD2");
        public final static Property Field3 = new Property(7, String.class, "field3", false, "FIELD3");
        public final static Property Field4 = new Property(8, String.class, "field4", false, "FIELD4");
        public final static Property Field5 = new Property(9, String.class, "field5", false, "FIELD5");
        /**
         * FIELD7 sits at ordinal 10 ahead of FIELD6 at 11, so column order does not follow the
         * numbers in the names; a new column takes ordinal 12 and needs matching changes in
         * createTable, both bindValues and both readEntity methods.
         */
        public final static Property Field7 = new Property(10, Long.class, "field7", false, "FIELD7");
        public final static Property Field6 = new Property(11, Long.class, "field6", false, "FIELD6");
    }


    public ComeInAnimMessageDao(DaoConfig config) {
        super(config);
    }
    
    public ComeInAnimMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of making the
        // statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one when
        // an insert leaves it null; CID, MD5 and CREATETIME are NOT NULL, and the other columns
        // are nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"COME_IN_ANIM_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CID\" INTEGER NOT NULL ," + // 1: cid
                "\"MD5\" TEXT NOT NULL ," + // 2: md5
                "\"CREATETIME\" INTEGER NOT NULL ," + // 3: createtime
                "\"FILE_NAME\" TEXT," + // 4: fileName
                "\"FIELD1\" TEXT," + // 5: field1
                "\"FIELD2\" TEXT," + // 6: field2
                "\"FIELD3\" TEXT," + // 7: field3
                "\"FIELD4\" TEXT," + // 8: field4
                "\"FIELD5\" TEXT," + // 9: field5
                "\"FIELD7\" INTEGER," + // 10: field7
                "\"FIELD6\" INTEGER);"); // 11: field6
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COME_IN_ANIM_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ComeInAnimMessage entity) {
        // Clears bindings left from a previous entity, so any parameter skipped below is NULL
        // rather than a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the insert gets a new rowid from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Cid, md5 and createtime are bound without null checks, matching their NOT NULL columns,
        // so every entity written must carry them.
        stmt.bindLong(2, entity.getCid());
        stmt.bindString(3, entity.getMd5());
        stmt.bindLong(4, entity.getCreatetime());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }
 
        String field1 = entity.getField1();
        if (field1 != null) {
            stmt.bindString(6, field1);
        }
 
        String field2 = entity.getField2();
        if (field2 != null) {
            stmt.bindString(7, field2);
        }
 
        String field3 = entity.getField3();
        if (field3 != null) {
            stmt.bindString(8, field3);
        }
 
        String field4 = entity.getField4();
        if (field4 != null) {
            stmt.bindString(9, field4);
        }
 
        // Bind indices run one above the property ordinal: field5, ordinal 9, binds at index 10.
        String field5 = entity.getField5();
        if (field5 != null) {
            stmt.bindString(10, field5);
        }
 
        Long field7 = entity.getField7();
        if (field7 != null) {
            // field7 binds at 11 and field6 at 12, following their ordinals 10 and 11 rather than
            // their names.
            stmt.bindLong(11, field7);
        }
 
        Long field6 = entity.getField6();
        if (field6 != null) {
            stmt.bindLong(12, field6);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ComeInAnimMessage entity) {
        // Same bindings as the DatabaseStatement overload, for the Android statement type; the two
        // overloads must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCid());
        stmt.bindString(3, entity.getMd5());
        stmt.bindLong(4, entity.getCreatetime());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }
 
        String field1 = entity.getField1();
        if (field1 != null) {
            stmt.bindString(6, field1);
        }
 
        String field2 = entity.getField2();
        if (field2 != null) {
            stmt.bindString(7, field2);
        }
 
        String field3 = entity.getField3();
        if (field3 != null) {
            stmt.bindString(8, field3);
        }
 
        String field4 = entity.getField4();
        if (field4 != null) {
            stmt.bindString(9, field4);
        }
 
        String field5 = entity.getField5();
        if (field5 != null) {
            stmt.bindString(10, field5);
        }
 
        Long field7 = entity.getField7();
        if (field7 != null) {
            stmt.bindLong(11, field7);
        }
 
        Long field6 = entity.getField6();
        if (field6 != null) {
            stmt.bindLong(12, field6);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the cursor; NULL there gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ComeInAnimMessage entity, long rowId) {
        // Copies the SQLite row id into the entity, so after an insert it holds the id the table
        // assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ComeInAnimMessage entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ComeInAnimMessage entity) {
        // Unlike getKey, this dereferences entity, so it must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO refresh an existing instance in place through the three-argument
        // readEntity.
        return true;
    }
    
    @Override
    public ComeInAnimMessage readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor and is nonzero when rows are
        // joined; for example, offset 5 reads md5 from column 7. Nullable columns are checked with
        // isNull first, while cid, md5 and createtime are read directly because their columns are
        // NOT NULL.
        ComeInAnimMessage entity = new ComeInAnimMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // cid
            cursor.getString(offset + 2), // md5
            cursor.getLong(offset + 3), // createtime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // field1
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // field2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // field3
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // field4
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // field5
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // field7
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // field6
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ComeInAnimMessage entity, int offset) {
        // Overwrites every field of an existing instance using the same column layout as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.getLong(offset + 1));
        entity.setMd5(cursor.getString(offset + 2));
        entity.setCreatetime(cursor.getLong(offset + 3));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setField1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setField2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setField3(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setField4(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setField5(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setField7(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setField6(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }

}
