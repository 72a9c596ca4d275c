/*
 * Serializable profile record of ten public strings, filled by a ten-argument constructor or left
 * null by the empty one.
 */
package com.renralor.technocode.models;

import java.io.Serializable;

public class TempProfileList implements Serializable {
    private static final long serialVersionUID = 0L;

    public String stringId;
    public String eid;
    public String fname;
    public String lname;
    public String dob;
    public String address;
    public String father_name;
    public String position;
    public String mobile_no;
    public String email;


    /**
     * Argument order differs from the fields: father_name comes before address and dob, and
     * position is last after email, so callers must follow this signature.
     */
    public TempProfileList(String stringId,String eid, String fname, String lname,String father_name,String address,String dob,String mobile_no,String email,String position )
    {
        this.stringId = stringId;
        this.eid=eid;
        this.fname = fname;
        this.lname = lname;
        this.father_name = father_name;
        this.address=address;
        this.dob=dob;
        this.mobile_no=mobile_no;
        this.email=email;
        this.position=position;
    }
    /**
     * Leaves all fields null for direct assignment.
     */
    public TempProfileList()
    {

    }
}
