/*
 * Serializable value object holding eleven public String fields for one project record, set
 * directly or through the full constructor in field order, with nothing checked or converted.
 */
package com.renralor.technocode.models.client;

import java.io.Serializable;

public class ClientProject implements Serializable {
    /**
     * Declared rather than computed from the class shape, so adding fields keeps earlier
     * serialized instances readable; changing this value makes them unreadable.
     */
    private static final long serialVersionUID = 0;
    public String pid;
    public String pname;
    public String ptype;
    public String client_id;
    public String pcost;
    public String p_confirmdate;
    public String timetocomplete;
    public String p_dateofdelivery;
    public String p_maintain;
    public String p_image;
    public String status;


    public ClientProject() {

    }

    public ClientProject(String pid, String pname, String ptype, String client_id, String pcost, String p_confirmdate, String timetocomplete, String p_dateofdelivery, String p_maintain, String p_image, String status) {

        this.pid = pid;
        this.pname = pname;
        this.ptype = ptype;
        this.client_id = client_id;
        this.pcost = pcost;
        this.p_confirmdate = p_confirmdate;
        this.timetocomplete = timetocomplete;
        this.p_dateofdelivery = p_dateofdelivery;
        this.p_maintain = p_maintain;
        this.p_image = p_image;
        this.status = status;
    }
}
