package com.renralor.technocode.models;

/**
 * One uploaded project document (invoice, receipt or other), filled by Gson from the document list
 * replies.
 */
public class Invoice {
    private String amount;
    private String description;
    private String file_url;

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getFile_url() {
        return file_url;
    }
}
