/*
 * Holds one task's text fields with a getter and a setter for each, except project_id, which has
 * only a setter. Because the class is Serializable, a task can be put into an Intent whole.
 */
package com.renralor.technocode.models;

import java.io.Serializable;

/**
 * A task as the admin sees it, pending or completed. Filled field by field from the task list
 * replies and passed to EditTaskActivity as the "list" extra.
 */
public class AdminTask implements Serializable {
    /**
     * A fixed stream id, so a task serialized into an Intent is read back without the JVM deriving
     * an id from the field set.
     */
    private static final long serialVersionUID = 0L;

    /**
     * MyDiffCallback uses this as the identity that decides whether an old row and a new row are
     * the same task.
     */
    private String id;
    private String aid;
    private String project_id;
    /**
     * tname, dt_given, status and priority are the four fields MyDiffCallback compares to decide
     * whether a row's content changed.
     */
    private String tname;
    private String dt_given;
    private String status;
    private String priority;
    private String days_taken;
    private String dateCompleted;
    private String projectName;
    private String personName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getDt_given() {
        return dt_given;
    }

    public void setDt_given(String dt_given) {
        this.dt_given = dt_given;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getDays_taken() {
        return days_taken;
    }

    public void setDays_taken(String days_taken) {
        this.days_taken = days_taken;
    }

    public String getDateCompleted() {
        return dateCompleted;
    }

    public void setDateCompleted(String dateCompleted) {
        this.dateCompleted = dateCompleted;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }
}
