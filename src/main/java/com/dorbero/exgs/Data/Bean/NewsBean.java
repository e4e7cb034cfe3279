/*
 * Holds one news list entry: title, link, image link, type, remark, time and counters. Every field
 * is a String, including commentcount and viewcount, so sorting or adding them needs parsing; Gson
 * turns a JSON number such as 12 into the text "12" when it fills them.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

public class NewsBean implements Serializable {

  private String commentcount;
  private String id;
  /**
   * Kept as raw text with no format parsed or checked, so comparing two values as strings orders
   * them by characters, not by time.
   */
  private String intime;
  private String jpgurl;
  private String newstype;
  private String remark;
  private String title;
  private String url;
  private String viewcount;

    public String getCommentcount() {
        return commentcount;
    }

    public String getId() {
        return id;
    }

    public String getIntime() {
        return intime;
    }

    public String getJpgurl() {
        return jpgurl;
    }

    public String getNewstype() {
        return newstype;
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getViewcount() {
        return viewcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public void setJpgurl(String jpgurl) {
        this.jpgurl = jpgurl;
    }

    public void setNewstype(String newstype) {
        this.newstype = newstype;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }
}
