/*
 * Serializable value object of four public String fields, set directly or through the constructor,
 * with no checks or conversion; an unset field stays null.
 */
package com.renralor.technocode.models.client;

import java.io.Serializable;

public class ModuleDetails implements Serializable {
    private static final long serialVersionUID = 0;
    public String stringid;
    public String description;
    public String status;
    public String pname;

    public ModuleDetails() {

    }

    public ModuleDetails(String stringid, String description, String status, String pname) {
        this.stringid = stringid;
        this.description = description;
        this.status = status;
        this.pname = pname;
    }

}
