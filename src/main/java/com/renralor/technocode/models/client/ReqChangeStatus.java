/*
 * Serializable value object of three public String fields, set directly or through the
 * constructor; unset fields stay null and nothing is validated.
 */
package com.renralor.technocode.models.client;

import java.io.Serializable;

public class ReqChangeStatus implements Serializable {
    private static final long serialVersionUID = 0;
    public String stringid;
    public String description;
    public String status;

    public ReqChangeStatus() {

    }

    public ReqChangeStatus(String stringid, String description, String status) {
        this.stringid = stringid;
        this.description = description;
        this.status = status;
    }

}
