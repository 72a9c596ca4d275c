/*
 * A plain holder for one time sheet row: the constructor takes all thirteen values as strings and
 * the getters hand them back. Only start_time and end_time have setters, so the other values stay
 * as they were built.
 */
package com.renralor.technocode.models;

/**
 * One work time sheet entry. Section lists mix these with GroupTitleModel headers, so it reports
 * itself as a non-section item. status holds the entry's complete_status.
 */
public class TimeSheetModel implements ItemInterface {
    private String id;
    private String fname;
    private String lname;
    private String pname;
    private String file_name;
    private String description;
    private String start_time;
    private String end_time;
    /**
     * Kept as given to the constructor and never worked out from start_time and end_time here.
     */
    private String total_time;
    private String task_date;
    private String dt;
    /**
     * Kept as text; nothing in this class parses or checks it.
     */
    private String price;
    private String status;

    /**
     * The arguments are all strings and are matched by position only, so swapping two of them,
     * such as start_time and end_time, still compiles and quietly stores wrong values.
     */
    public TimeSheetModel(String id, String fname, String lname, String pname, String file_name, String description, String start_time, String end_time, String total_time, String task_date, String dt, String price, String status) {
        this.id = id;
        this.fname = fname;
        this.lname = lname;
        this.pname = pname;
        this.file_name = file_name;
        this.description = description;
        this.start_time = start_time;
        this.end_time = end_time;
        this.total_time = total_time;
        this.task_date = task_date;
        this.dt = dt;
        this.price = price;
        this.status = status;
    }

    @Override
    public boolean isSection() {
        return false;
    }

    public String getId() {
        return id;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getPname() {
        return pname;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getDescription() {
        return description;
    }

    public String getStart_time() {
        return start_time;
    }

    /**
     * Replaces only the start time; total_time keeps the value given to the constructor.
     */
    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    /**
     * Replaces only the end time; total_time keeps the value given to the constructor.
     */
    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getTotal_time() {
        return total_time;
    }

    public String getTask_date() {
        return task_date;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }
}
