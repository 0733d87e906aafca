package cn.brivarix.live.database;
/**
 * One row per downloaded FaceUnity prop package: cid and md5 of the package, the local file name and
 * its url; field1 holds the gift id, field2 the delay and field3 the duration of a gift prop.
 */
public class FaceUnityMessage {
    private Long id;
    private String cid;
    private String md5;
    private long createtime;
    private String fileName;
    private String url;
    private String field1;
    private String field2;
    private String field3;

    public FaceUnityMessage(Long id, String cid, String md5, long createtime, String fileName, String url, String field1, String field2, String field3) {
        this.id = id;
        this.cid = cid;
        this.md5 = md5;
        this.createtime = createtime;
        this.fileName = fileName;
        this.url = url;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
    }

    public FaceUnityMessage() {
    }

    /**
     * A new record for a package about to be downloaded; createtime is now, the id is left to the
     * insert.
     */
    public FaceUnityMessage(String cid, String md5, String fileName, String url) {
        this.cid = cid;
        this.md5 = md5;
        this.fileName = fileName;
        this.url = url;
        this.createtime = System.currentTimeMillis();
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCid() {
        return this.cid;
    }

    public void setCid(String cid) {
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

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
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
}
