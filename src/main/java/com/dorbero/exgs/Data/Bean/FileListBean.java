/*
 * Describes one file by its id, name and extension, as listed in HtmlDetail's fileList; fields map
 * to JSON keys of the same lowercase names, and all three stay null when absent.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

public class FileListBean implements Serializable {
    private String fileext;

    private String fileid;

    private String filename;

    public String getFileext() {
        return fileext;
    }

    public String getFileid() {
        return fileid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFileext(String fileext) {
        this.fileext = fileext;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
