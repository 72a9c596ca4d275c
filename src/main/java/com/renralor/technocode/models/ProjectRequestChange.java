/*
 * A read-only holder with no constructor or setters, so its fields get values only when Gson fills
 * them through reflection, and each field name must equal its JSON key exactly.
 */
package com.renralor.technocode.models;

/**
 * One support change request on a project, filled by Gson from the project changes replies.
 */
public class ProjectRequestChange {
    /**
     * A key absent from the reply leaves its field null, so any getter here can return null.
     */
    private String id;
    private String pid;
    private String changes_title;
    private String changes_description;
    private String deadline_date;
    private String admin_remark;
    private String client_name;
    private String project_name;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getChanges_title() {
        return changes_title;
    }

    public String getChanges_description() {
        return changes_description;
    }

    public String getDeadline_date() {
        return deadline_date;
    }

    public String getAdmin_remark() {
        return admin_remark;
    }

    public String getClient_name() {
        return client_name;
    }

    public String getProject_name() {
        return project_name;
    }
}
