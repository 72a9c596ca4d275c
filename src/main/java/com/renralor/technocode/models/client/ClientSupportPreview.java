/*
 * Serializable value object with twelve public String fields for one support entry, filled
 * directly or by the twelve-argument constructor; nothing is validated or converted.
 */
package com.renralor.technocode.models.client;

import java.io.Serializable;

public class ClientSupportPreview implements Serializable {
    private static final long serialVersionUID = 0;
    public String stringId;
    public String cid;
    public String pid;
    public String issue_title;
    public String description;
    public String priority;
    public String deadline;
    public String a_id;
    public String admin_remark;
    public String dt;
    public String fname;
    public String lname;

    public ClientSupportPreview() {

    }

    /**
     * Every parameter is a String, so arguments passed in the wrong order still compile and land
     * in the wrong fields; call sites must keep this exact order.
     */
    public ClientSupportPreview(String stringId, String cid, String pid, String issue_title, String description, String priority, String deadline, String a_id, String admin_remark, String dt, String fname, String lname) {
        this.stringId = stringId;
        this.cid = cid;
        this.pid = pid;
        this.issue_title = issue_title;
        this.description = description;
        this.priority = priority;
        this.deadline = deadline;
        this.a_id = a_id;
        this.admin_remark = admin_remark;
        this.dt = dt;
        this.fname = fname;
        this.lname = lname;
    }

}
