/*
 * Serializable holder of five public string fields with only the implicit no-argument constructor.
 */
package com.renralor.technocode.models;

import java.io.Serializable;

public class PendingTask implements Serializable {
    private static final long serialVersionUID = 0L;

    public String ptid;
    public String ptname;
    public String project_id;
    public String eid;
    public String dt;

}
