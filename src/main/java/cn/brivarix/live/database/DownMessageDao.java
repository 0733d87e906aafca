/*
 * Maps DownMessage records to and from the DOWN_MESSAGE SQLite table for greenDAO. Properties
 * gives each field an ordinal and a column name, and createTable lays the columns out in that same
 * order. bindValues writes an entity into statement slot ordinal plus one, and readEntity reads
 * cursor columns at offset plus ordinal, so all four must change together when a column is added
 * or moved. The id field is the table's INTEGER PRIMARY KEY: a null id lets SQLite choose the row
 * id, which updateKeyAfterInsert then copies back into the entity.
 */
package cn.brivarix.live.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DownMessageDao extends AbstractDao<DownMessage, Long> {

    public static final String TABLENAME = "DOWN_MESSAGE";

    /**
     * Properties of entity DownMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, whether it is the primary key,
         * and the column name. Only Id is the key, and it maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Gid = new Property(1, long.class, "gid", false, "GID");
        public final static Property Effecttype = new Property(2, int.class, "effecttype", false, "EFFECTTYPE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Zippos = new Property(4, String.class, "zippos", false, "ZIPPOS");
        public final static Property Srcpos = new Property(5, String.class, "srcpos", false, "SRCPOS");
        public final static Property Md5 = new Property(6, String.class, "md5", false, "MD5");
        public final static Property Filesize = new Property(7, long.class, "filesize", false, "FILESIZE");
        public final static Property State = new Property(8, int.class, "state", false, "STATE");
        public final static Property Field1 = new Property(9, String.class, "field1", false, "FIELD1");
        public final static Property Field2 = new Property(10, String.class, "field2", false, "FIELD2");
        public final static Property Field3 = new Property(11, String.class, "field3", false, "FIELD3");
    }


    public DownMessageDao(DaoConfig config) {
        super(config);
    }
    
    public DownMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "DOWN_MESSAGE", so
        // running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GID, EFFECTTYPE, MD5, FILESIZE and STATE are NOT NULL. The other columns accept NULL,
        // which bindValues produces by leaving their slot unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GID\" INTEGER NOT NULL ," + // 1: gid
                "\"EFFECTTYPE\" INTEGER NOT NULL ," + // 2: effecttype
                "\"URL\" TEXT," + // 3: url
                "\"ZIPPOS\" TEXT," + // 4: zippos
                "\"SRCPOS\" TEXT," + // 5: srcpos
                "\"MD5\" TEXT NOT NULL ," + // 6: md5
                "\"FILESIZE\" INTEGER NOT NULL ," + // 7: filesize
                "\"STATE\" INTEGER NOT NULL ," + // 8: state
                "\"FIELD1\" TEXT," + // 9: field1
                "\"FIELD2\" TEXT," + // 10: field2
                "\"FIELD3\" TEXT);"); // 11: field3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownMessage entity) {
        // The statement is reused across rows, so clearing first resets every slot to NULL.
        // Without it, a null field would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slot 1 stays NULL for a new entity, so SQLite assigns the row id.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGid());
        stmt.bindLong(3, entity.getEffecttype());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String zippos = entity.getZippos();
        if (zippos != null) {
            stmt.bindString(5, zippos);
        }
 
        String srcpos = entity.getSrcpos();
        if (srcpos != null) {
            stmt.bindString(6, srcpos);
        }
        // Bound without a null check because the MD5 column is NOT NULL; the entity's field
        // defaults to an empty string.
        stmt.bindString(7, entity.getMd5());
        stmt.bindLong(8, entity.getFilesize());
        stmt.bindLong(9, entity.getState());
 
        String field1 = entity.getField1();
        if (field1 != null) {
            stmt.bindString(10, field1);
        }
 
        String field2 = entity.getField2();
        if (field2 != null) {
            stmt.bindString(11, field2);
        }
 
        String field3 = entity.getField3();
        if (field3 != null) {
            stmt.bindString(12, field3);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownMessage entity) {
        // Does the same binding as the DatabaseStatement overload, for the platform statement
        // type; the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGid());
        stmt.bindLong(3, entity.getEffecttype());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String zippos = entity.getZippos();
        if (zippos != null) {
            stmt.bindString(5, zippos);
        }
 
        String srcpos = entity.getSrcpos();
        if (srcpos != null) {
            stmt.bindString(6, srcpos);
        }
        stmt.bindString(7, entity.getMd5());
        stmt.bindLong(8, entity.getFilesize());
        stmt.bindLong(9, entity.getState());
 
        String field1 = entity.getField1();
        if (field1 != null) {
            stmt.bindString(10, field1);
        }
 
        String field2 = entity.getField2();
        if (field2 != null) {
            stmt.bindString(11, field2);
        }
 
        String field3 = entity.getField3();
        if (field3 != null) {
            stmt.bindString(12, field3);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor row, and the key sits at
        // offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownMessage readEntity(Cursor cursor, int offset) {
        // Arguments follow the full constructor's order, which matches the column ordinals. Md5 is
        // read without a null check since its column is NOT NULL.
        DownMessage entity = new DownMessage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // gid
            cursor.getInt(offset + 2), // effecttype
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // zippos
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // srcpos
            cursor.getString(offset + 6), // md5
            cursor.getLong(offset + 7), // filesize
            cursor.getInt(offset + 8), // state
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // field1
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // field2
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // field3
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownMessage entity, int offset) {
        // Refills an existing entity in place, using the same column layout as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGid(cursor.getLong(offset + 1));
        entity.setEffecttype(cursor.getInt(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setZippos(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSrcpos(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMd5(cursor.getString(offset + 6));
        entity.setFilesize(cursor.getLong(offset + 7));
        entity.setState(cursor.getInt(offset + 8));
        entity.setField1(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setField2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setField3(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DownMessage entity, long rowId) {
        // Stores the SQLite row id as the key, so after an insert the same object can be passed to
        // update.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownMessage entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DownMessage entity) {
        // A null id means the entity has not been stored yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows update calls on this entity type.
        return true;
    }
    
}
