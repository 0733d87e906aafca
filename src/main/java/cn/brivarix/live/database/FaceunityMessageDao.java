/*
 * Maps FaceUnityMessage records to and from the FACEUNITY_MESSAGE SQLite table for greenDAO. Four
 * places follow one column order: the Properties ordinals, the columns in createTable, the 1-based
 * bind indexes in bindValues and the cursor offsets in readEntity. A new column therefore has to
 * go in at the same position in each of them. On insert the entity is bound through bindValues and
 * the new row id comes back through updateKeyAfterInsert; on load readEntity is given the cursor
 * offset where this entity's columns begin.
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
 * greenDAO mapping of FaceUnityMessage to the FACEUNITY_MESSAGE table, keyed by the nullable Long _id.
 */
public class FaceunityMessageDao extends AbstractDao<FaceUnityMessage, Long> {

    /**
     * Has to match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "FACEUNITY_MESSAGE";

    /**
     * Properties of entity FaceUnityMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag) on the _id column; every other property's
         * ordinal equals its column index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, String.class, "cid", false, "CID");
        public final static Property Md5 = new Property(2, String.class, "md5", false, "MD5");
        /**
         * The only primitive property, so its column is NOT NULL and it is bound and read without
         * a null check.
         */
        public final static Property Createtime = new Property(3, long.class, "createtime", false, "CREATETIME");
        public final static Property FileName = new Property(4, String.class, "fileName", false, "FILE_NAME");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property Field1 = new Property(6, String.class, "field1", false, "FIELD1");
        public final static Property Field2 = new Property(7, String.class, "field2", false, "FIELD2");
        public final static Property Field3 = new Property(8, String.class, "field3", false, "FIELD3");
    }


    public FaceunityMessageDao(DaoConfig config) {
        super(config);
    }

    public FaceunityMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FACEUNITY_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CID\" TEXT," + // 1: cid
                "\"MD5\" TEXT," + // 2: md5
                "\"CREATETIME\" INTEGER NOT NULL ," + // 3: createtime
                "\"FILE_NAME\" TEXT," + // 4: fileName
                "\"URL\" TEXT," + // 5: url
                "\"FIELD1\" TEXT," + // 6: field1
                "\"FIELD2\" TEXT," + // 7: field2
                "\"FIELD3\" TEXT);"); // 8: field3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from raising an error when the table has never been created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FACEUNITY_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FaceUnityMessage entity) {
        // The statement is reused across entities; clearing it first makes a null field go in as
        // NULL instead of keeping the value bound for the previous entity.
        stmt.clearBindings();

        // A null id is left unbound, so the INTEGER PRIMARY KEY column takes a new row id from
        // SQLite. For example, an unsaved entity gets row id 5, and updateKeyAfterInsert then sets
        // its id to 5.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(3, md5);
        }
        // Always bound, because createtime is a primitive long; it is 0 when it was never set.
        stmt.bindLong(4, entity.getCreatetime());

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }

        String field1 = entity.getField1();
        if (field1 != null) {
            stmt.bindString(7, field1);
        }

        String field2 = entity.getField2();
        if (field2 != null) {
            stmt.bindString(8, field2);
        }

        String field3 = entity.getField3();
        if (field3 != null) {
            stmt.bindString(9, field3);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for a raw SQLiteStatement; the two must
     * stay identical or the two insert paths store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FaceUnityMessage entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(3, md5);
        }
        stmt.bindLong(4, entity.getCreatetime());

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }

        String field1 = entity.getField1();
        if (field1 != null) {
            stmt.bindString(7, field1);
        }

        String field2 = entity.getField2();
        if (field2 != null) {
            stmt.bindString(8, field2);
        }

        String field3 = entity.getField3();
        if (field3 != null) {
            stmt.bindString(9, field3);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the first of this entity's columns in the cursor row, so it is read at offset +
        // 0, and a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FaceUnityMessage readEntity(Cursor cursor, int offset) {
        // Column n of the entity is read from offset + n; nullable columns are checked with isNull
        // so that a NULL id comes back as null rather than 0.
        FaceUnityMessage entity = new FaceUnityMessage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // md5
            cursor.getLong(offset + 3), // createtime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // field1
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // field2
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // field3
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FaceUnityMessage entity, int offset) {
        // Refills an existing object in place with the same column mapping, replacing every field
        // including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMd5(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatetime(cursor.getLong(offset + 3));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setField1(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setField2(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setField3(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(FaceUnityMessage entity, long rowId) {
        // Copies SQLite's row id into the entity, so an entity inserted with a null id has its key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FaceUnityMessage entity) {
        // Returns null both for a null entity and for one that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FaceUnityMessage entity) {
        // True once an id is set, whether by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update stored entities in place and refresh them through
        // readEntity(Cursor, entity, offset).
        return true;
    }

}
