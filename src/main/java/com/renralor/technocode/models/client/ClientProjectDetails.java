/*
 * Serializable value object with seven public String fields, named like ClientProject's but
 * without client_id, p_dateofdelivery, p_maintain and p_image; filled directly or by the
 * constructor, unchecked.
 */
package com.renralor.technocode.models.client;

import java.io.Serializable;

public class ClientProjectDetails implements Serializable {
    private static final long serialVersionUID = 0;
    public String pid;
    public String pname;
    public String ptype;
    public String pcost;
    public String p_confirmdate;
    public String timetocomplete;
    public String status;

    public ClientProjectDetails() {

    }

    public ClientProjectDetails(String pid, String pname, String ptype, String pcost, String p_confirmdate, String timetocomplete, String status) {
        this.pid = pid;
        this.pname = pname;
        this.ptype = ptype;
        this.pcost = pcost;
        this.p_confirmdate = p_confirmdate;
        this.timetocomplete = timetocomplete;

        this.status = status;
    }
}
