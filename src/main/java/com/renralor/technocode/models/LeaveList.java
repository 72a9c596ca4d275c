/*
 * Cannot change once built: the single constructor sets every field, and the rest of the class
 * only reads them through getters.
 */
package com.renralor.technocode.models;

/**
 * One leave application row of the leave list reply.
 */
public class LeaveList {
    private String id;
    private String emp_id;
    private String reason;
    private String from_date;
    private String to_date;
    /**
     * Kept as the reply's text, and no member here interprets it.
     */
    private String status;
    private String emp_name;
    private String emp_design;

    /**
     * All eight parameters are Strings, so the compiler cannot catch two swapped arguments;
     * callers must pass them in the declared order, from id to emp_design.
     */
    public LeaveList(String id, String emp_id, String reason, String from_date, String to_date, String status, String emp_name, String emp_design) {
        this.id = id;
        this.emp_id = emp_id;
        this.reason = reason;
        this.from_date = from_date;
        this.to_date = to_date;
        this.status = status;
        this.emp_name = emp_name;
        this.emp_design = emp_design;
    }

    public String getId() {
        return id;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public String getReason() {
        return reason;
    }

    public String getFrom_date() {
        return from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public String getStatus() {
        return status;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public String getEmp_design() {
        return emp_design;
    }
}
