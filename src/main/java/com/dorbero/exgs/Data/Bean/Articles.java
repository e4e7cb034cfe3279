/*
 * Serializable holder for one article's text and metadata, with plain getters and setters; every
 * value, the publish time included, is kept as a String, so callers parse any date or number
 * themselves.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

public class Articles implements Serializable{
    /**
     * Java serialization records these field names, so renaming a field breaks reading back an
     * instance written before the rename.
     */
    private String Body;
    private String CatalogID;
    private String Contributor;
    private String Description;
    private String ID;
    private String OriginalID;
    /**
     * Kept as raw text; nothing here checks its format.
     */
    private String PublishTime;
    private String Title;

    public String getBody() {
        return Body;
    }

    public String getCatalogID() {
        return CatalogID;
    }

    public String getContributor() {
        return Contributor;
    }

    public String getDescription() {
        return Description;
    }

    public String getID() {
        return ID;
    }

    public String getOriginalID() {
        return OriginalID;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public String getTitle() {
        return Title;
    }

    public void setBody(String body) {
        Body = body;
    }

    public void setCatalogID(String catalogID) {
        CatalogID = catalogID;
    }

    public void setContributor(String contributor) {
        Contributor = contributor;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setOriginalID(String originalID) {
        OriginalID = originalID;
    }

    public void setPublishTime(String publishTime) {
        PublishTime = publishTime;
    }

    public void setTitle(String title) {
        Title = title;
    }

}
