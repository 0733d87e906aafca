/*
 * Plain record for the come-in animation table: each persisted value sits in a private field with
 * a matching getter and setter, and nothing here checks or derives a value. The all-argument
 * constructor fills every field as given. The no-argument one leaves the id and text fields null
 * and stamps createtime with the moment of construction.
 */
package cn.brivarix.live.database;
/**
 * One row per downloaded come-in (entrance) animation: cid, md5 and local file of the package.
 * field1 is "1" for a webp package, field6 holds the animation style.
 */
public class ComeInAnimMessage {
    private Long id;
    private Long cid;
    private String md5;
    /**
     * Defaults to the current time in milliseconds, so a record built with the empty constructor
     * is stamped when it is created; the full constructor overwrites this with the value it is
     * given.
     */
    private long createtime = System.currentTimeMillis();
    private String fileName;
    private String field1;
    private String field2;
    private String field3;
    private String field4;
    private String field5;
    private Long field7;
    private Long field6;

    /**
     * Takes field7 before field6, following the order the fields are declared in rather than their
     * numbering; a positional caller that swaps the two puts the animation style into the wrong
     * field.
     */
    public ComeInAnimMessage(Long id, Long cid, String md5, long createtime, String fileName, String field1, String field2, String field3, String field4, String field5, Long field7, Long field6) {
        this.id = id;
        this.cid = cid;
        this.md5 = md5;
        this.createtime = createtime;
        this.fileName = fileName;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.field5 = field5;
        this.field7 = field7;
        this.field6 = field6;
    }

    /**
     * Leaves every object field null; only createtime has a value.
     */
    public ComeInAnimMessage() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCid() {
        return this.cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getCreatetime() {
        return this.createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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

    public String getField3() {
        return this.field3;
    }

    public void setField3(String field3) {
        this.field3 = field3;
    }

    public String getField4() {
        return this.field4;
    }

    public void setField4(String field4) {
        this.field4 = field4;
    }

    public String getField5() {
        return this.field5;
    }

    public void setField5(String field5) {
        this.field5 = field5;
    }

    public Long getField7() {
        return this.field7;
    }

    public void setField7(Long field7) {
        this.field7 = field7;
    }

    public Long getField6() {
        return this.field6;
    }

    public void setField6(Long field6) {
        this.field6 = field6;
    }
}
