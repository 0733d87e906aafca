/*
 * Plain greenDAO entity holding one LOTTIE_ANIM_MESSAGE row; LottieAnimMessageDao fills it through
 * the full constructor or the setters and reads it back through the getters.
 */
package cn.brivarix.live.database;
/**
 * One row per downloaded Lottie animation, keyed by the animation's config id: its md5 and the full
 * path of the saved json file.
 */
public class LottieAnimMessage {
    /**
     * Nullable so a new record can be inserted without a key; greenDAO then stores the row id that
     * SQLite assigned here.
     */
    private Long id;
    private String md5;
    private String fileName;
    /**
     * Primitive, so it is never null; an unset value is stored as 0 in the NOT NULL CREATETIME
     * column.
     */
    private long createtime;
    private String field1;
    private String field2;

    /**
     * Parameter order follows the column order, which readEntity relies on when it builds a record
     * from a cursor.
     */
    public LottieAnimMessage(Long id, String md5, String fileName, long createtime, String field1, String field2) {
        this.id = id;
        this.md5 = md5;
        this.fileName = fileName;
        this.createtime = createtime;
        this.field1 = field1;
        this.field2 = field2;
    }

    public LottieAnimMessage() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getCreatetime() {
        return this.createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getField1() {
        return this.field1;
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }

    public String getField2() {
        return this.field2;
    }

    public void setField2(String field2) {
        this.field2 = field2;
    }
}
