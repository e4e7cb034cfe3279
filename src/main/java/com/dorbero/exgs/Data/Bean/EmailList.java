/*
 * Read-only row of id, title, sender and status strings, filled only by a reflective reader; an
 * absent key stays null.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

/**
 * One row of the OA mail list (msgMobile.action).
 */
public class EmailList implements Serializable {
    private String id;
    private String title;
    private String sendName;
    private String status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSendName() {
        return sendName;
    }

    public String getStatus() {
        return status;
    }
}
