/*
 * Serializable project record whose ten public fields are all strings, so cost and dates stay as
 * text and any parsing falls to callers. The ten-argument constructor fills every field; the empty
 * one leaves all of them null.
 */
package com.renralor.technocode.models;

import java.io.Serializable;

public class ProjectList implements Serializable {
    private static final long serialVersionUID = 0L;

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


    /**
     * Arguments map one-to-one onto the fields in their declared order.
     */
    public ProjectList(String pid, String pname, String ptype, String client_id,String pcost,String p_confirmdate,String timetocomplete,String p_dateofdelivery,String p_maintain,String p_image)
    {
        this.pid = pid;
        this.pname = pname;
        this.ptype = ptype;
        this.client_id = client_id;
        this.pcost=pcost;
        this.p_confirmdate=p_confirmdate;
        this.timetocomplete=timetocomplete;
        this.p_dateofdelivery=p_dateofdelivery;
        this.p_maintain=p_maintain;
        this.p_image=p_image;
    }
    /**
     * Leaves every field null for callers to assign directly.
     */
    public ProjectList()
    {

    }



}
