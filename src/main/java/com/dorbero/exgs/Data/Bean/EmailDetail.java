/*
 * Holds one mail's title, sender, send time, body and attachment list. It has no setters or
 * constructor, so only a reflective reader can fill its fields, and any absent key stays null.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one OA mail (msgDetailMobile.action).
 */
public class EmailDetail implements Serializable {
    private String title;
    private String sendName;
    private String sendTime;
    private String content;
    private List<FileListBean> fileList;

    public String getTitle() {
        return title;
    }

    public String getSendName() {
        return sendName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getContent() {
        return content;
    }

    public List<FileListBean> getFileList() {
        return fileList;
    }
}
