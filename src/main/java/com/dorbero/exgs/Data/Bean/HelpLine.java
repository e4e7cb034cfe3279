/*
 * Holds one help line entry: an ID, a name, a telephone number, a description and a remark.
 * Telephone is kept as text, so leading zeros, plus signs and separators sent as a string survive
 * unchanged, and a JSON number is turned into its string form when Gson reads it.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

public class HelpLine implements Serializable {
    private String Description;
    private String ID;
    private String Name;
    private String Remark;
    private String Telephone;

    public String getDescription() {
        return this.Description;
    }

    public String getID() {
        return this.ID;
    }

    public String getName() {
        return this.Name;
    }

    public String getRemark() {
        return this.Remark;
    }

    public String getTelephone() {
        return this.Telephone;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

    public void setTelephone(String telephone) {
        this.Telephone = telephone;
    }
}
