package com.renralor.technocode.models;

/**
 * One client change request as the admin sees it. Filled by Gson, so the field names are the JSON
 * keys of the admin_client_request_changes reply.
 */
public class AdminClientRequestChange {
    private String id;
    private String document_name;
    private String changes_description;
    private String admin_remarks;
    private String client_name;
    private String project_name;
    private String dt;

    public String getId() {
        return id;
    }

    public String getDocument_name() {
        return document_name;
    }

    public String getChanges_description() {
        return changes_description;
    }

    public String getAdmin_remarks() {
        return admin_remarks;
    }

    public String getClient_name() {
        return client_name;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getDt() {
        return dt;
    }
}
