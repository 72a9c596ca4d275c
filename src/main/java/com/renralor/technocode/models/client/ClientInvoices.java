/*
 * Serializable value object for one invoice entry: seven public String fields, set either directly
 * or all at once through the full constructor, with no validation or type conversion.
 */
package com.renralor.technocode.models.client;

import java.io.Serializable;

public class ClientInvoices implements Serializable {
    private static final long serialVersionUID = 0;
    public String project_id;
    public String description;
    /**
     * Kept as text, so no number parsing or format check happens here.
     */
    public String amount;
    public String file_url;
    public String file_type;
    public String dt;
    public String pname;

    public ClientInvoices() {

    }

    public ClientInvoices(String project_id, String description, String amount, String file_url, String file_type, String dt, String pname) {
        this.project_id = project_id;
        this.description = description;
        this.amount = amount;
        this.file_url = file_url;
        this.file_type = file_type;
        this.dt = dt;
        this.pname = pname;
    }
}
