/*
 * Holds one document's detail: its body text, creator, creating department, update time and
 * attached files given as FileListBean entries. Fields map to JSON keys of the same lowercase
 * names; subjest is matched exactly as spelled, so the source key must use that same spelling.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;
import java.util.List;

public class HtmlDetail implements Serializable {

   private String content;
   private String createdept;
   private String creator;
   /**
    * Null when the key is missing; the getter returns the stored list itself, not a copy.
    */
   private List<FileListBean> fileList;
   private String id;
   private String subjest;
   private String updatetime;

    public String getContent() {
        return content;
    }

    public String getCreatedept() {
        return createdept;
    }

    public String getCreator() {
        return creator;
    }

    public List<FileListBean> getFileList() {
        return fileList;
    }

    public String getId() {
        return id;
    }

    public String getSubjest() {
        return subjest;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedept(String createdept) {
        this.createdept = createdept;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setFileList(List<FileListBean> fileList) {
        this.fileList = fileList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSubjest(String subjest) {
        this.subjest = subjest;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
