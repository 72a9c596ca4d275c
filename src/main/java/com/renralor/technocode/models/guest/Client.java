package com.renralor.technocode.models.guest;

/**
 * One client of the firm, filled by Gson from the client list replies. clogo is the logo's URL
 * and ccontact the contact shown on the client card.
 */
public class Client {
    private String client_id;
    private String cname;
    private String clogo;
    private String ccontact;
    private String company;

    public String getClient_id() {
        return client_id;
    }

    public String getCname() {
        return cname;
    }

    public String getClogo() {
        return clogo;
    }

    public String getCcontact() {
        return ccontact;
    }

    public String getCompany() {
        return company;
    }
}
