/*
 * Holds one image folder: its path, a display name, the first image's path, an image count and the
 * list of image paths. setDir also derives name from the path, so a later setName call replaces
 * that derived name.
 */
package cn.brivarix.live.bean;

import java.util.List;

public class FileBean {
    /**
     * 文件名称
     */
    private String name;
    /**
     * 第一张图片的路径
     */
    private String firstPicPath;
    /**
     * 文件夹的路径
     */
    private String dir;

    /**
     * 当前文件夹下图片的个数
     */
    private int count;
    /**
     * 图片列表
     */
    private List<String> files;

    public int getCount() {
        return count;
    }

    public String getDir() {
        return dir;
    }

    public List<String> getFiles() {
        return files;
    }

    public String getFirstPicPath() {
        return firstPicPath;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * dir must be non-null and contain a slash, or lastIndexOf gives -1 and substring throws. The
     * derived name keeps the leading slash: "/sdcard/DCIM" gives "/DCIM".
     */
    public void setDir(String dir) {
        this.dir = dir;
        int lastIndexOf = this.dir.lastIndexOf("/");
        this.name = this.dir.substring(lastIndexOf);
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public void setFirstPicPath(String firstPicPath) {
        this.firstPicPath = firstPicPath;
    }

    public void setName(String name) {
        this.name = name;
    }


}
