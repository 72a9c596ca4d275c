/*
 * Read-only holder of one document change request. There are no setters and no constructor
 * arguments, so Gson matches each snake_case field name to the reply key of the same name, and
 * renaming a field stops it being filled.
 */
package com.renralor.technocode.models.client;

/**
 * One document change request and its review state, filled by Gson from the document status
 * replies.
 */
public class ClientDocumentStatus {
    private String id;
    private String pid;
    private String document_name;
    private String description;
    private String project_name;
    private String date_uploaded;
    private String uploaded_by;
    /**
     * Kept exactly as the server sends it; nothing here checks its value.
     */
    private String document_status;
    private String admin_remark;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getDocument_name() {
        return document_name;
    }

    public String getDescription() {
        return description;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getDate_uploaded() {
        return date_uploaded;
    }

    public String getUploaded_by() {
        return uploaded_by;
    }

    public String getDocument_status() {
        return document_status;
    }

    public String getAdmin_remark() {
        return admin_remark;
    }
}
