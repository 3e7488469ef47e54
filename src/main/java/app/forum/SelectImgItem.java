/*
 * Folder entry whose name, file count and first image path are fixed by the constructor.
 */
package app.forum;

public class SelectImgItem {
    private String pathName;
    private String firstImagePath;
    private int fileCount;

    public SelectImgItem(String pathName, int fileCount, String firstImagePath) {
        this.pathName = pathName;
        this.fileCount = fileCount;
        this.firstImagePath = firstImagePath;
    }

    public int getFileCount() {
        return this.fileCount;
    }

    public String getFirstImagePath() {
        return this.firstImagePath;
    }

    public String getPathName() {
        return this.pathName;
    }

    /**
     * A fileCount of -1 leaves the count out of the text, while any other value, including 0, is
     * printed. Example: ("DCIM", 3, "a.jpg") prints fileCount=3.
     */
    public String toString() {
        if (this.fileCount == -1) {
            return "SelectImgGVItem{pathName='" + this.pathName + "', firstImagePath='" + this.firstImagePath + "'}";
        }
        return "SelectImgGVItem{pathName='" + this.pathName + "', fileCount=" + this.fileCount + ", firstImagePath='" + this.firstImagePath + "'}";
    }
}
