/*
 * Serializable task record of seven public strings, filled by the full constructor or assigned
 * after the empty one.
 */
package com.renralor.technocode.models;

import java.io.Serializable;

public class TodaysTask implements Serializable {
    private static final long serialVersionUID = 0L;

    public String ptid;
    public String ptname;
    public String project_id;
    public String eid;
    public String dt,status;
    public String priority;

    /**
     * Arguments map onto the fields in declaration order.
     */
    public TodaysTask(String ptid,String ptname,String project_id,String eid,String dt,String status,String priority)
    {
        this.ptid = ptid;
        this.ptname = ptname;
        this.project_id = project_id;
        this.eid = eid;
        this.dt = dt;
        this.status = status;
        this.priority = priority;
    }
    /**
     * Leaves all seven fields null.
     */
    public TodaysTask()
    {

    }

}
