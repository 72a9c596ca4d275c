package com.renralor.technocode.models;

/**
 * One employee document (salary slip or other), filled by Gson; only its file URL is read.
 */
public class SalarySlip {
    private String file_url;

    public String getFile_url() {
        return file_url;
    }
}
