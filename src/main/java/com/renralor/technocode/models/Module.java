package com.renralor.technocode.models;

/**
 * A project module offered in the sub-module picker; desc is the module's description (its name).
 */
public class Module {
    private String id;
    private String desc;
    private String status;

    public Module(String id, String desc, String status) {
        this.id = id;
        this.desc = desc;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }
}
