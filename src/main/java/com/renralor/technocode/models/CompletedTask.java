/*
 * Serializable record of a completed task with public string fields for task, employee, project
 * and timing details. It is filled either all at once by the ten-argument constructor or field by
 * field after the empty one.
 */
package com.renralor.technocode.models;

import java.io.Serializable;

public class CompletedTask implements Serializable {
    /**
     * An explicit value means Java serialization compares this number instead of one computed from
     * the class shape.
     */
    private static final long serialVersionUID = 0L;

    public String stringId;
    public String tname;
    public String eid;
    public String dt_given;
    public String dt_complete;
    public String days_taken;
    public String pname;
    public String fname;
    public String lname;
    public String email;



    /**
     * Arguments are assigned in the same order the fields are declared.
     */
    public CompletedTask(String stringId, String tname, String eid,String dt_given,String dt_complete,String days_taken,String pname, String fname, String lname,String email )
    {
        this.stringId = stringId;
        this.tname = tname;
        this.eid = eid;
        this.dt_given=dt_given;
        this.dt_complete=dt_complete;
        this.days_taken=days_taken;
        this.pname=pname;
        this.fname = fname;
        this.lname = lname;
        this.email=email;

    }
    /**
     * Leaves all ten fields null for callers to set directly.
     */
    public CompletedTask()
    {

    }
}
