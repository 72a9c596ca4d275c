/*
 * Serializable employee record kept entirely as public strings, including numeric-looking values
 * such as salary and leave counts. Three constructors fill different subsets: a full one, a short
 * one for names and type, and an empty one.
 */
package com.renralor.technocode.models;

import java.io.Serializable;

public class Employee implements Serializable {
    private static final long serialVersionUID = 0L;

    public String stringId;
    public String fname;
    public String mname;
    public String lname;
    public String landline_no;
    public String type;
    public String mother_name;
    public String address;
    public String dob;
    public String mobile_no;
    public String email;
    public String pass;
    public String doj;
    public String position;
    public String salary;
    public String status;



    /**
     * Stored as text, so any count arithmetic needs parsing by the caller.
     */
    public String casualLeaves;

    /**
     * Sets every field except type, which stays null. The argument order differs from the field
     * order, with mother_name, address and dob before the phone numbers and mobile_no ahead of
     * landline_no, so callers must follow this signature rather than the declarations.
     */
    public Employee(String stringId, String fname, String mname, String lname,String mother_name,String address,String dob,String mobile_no,String landline_no,String email,String pass,String doj,String position,String salary,String status,String casualLeaves)
    {
        this.stringId = stringId;
        this.fname = fname;
        this.mname = mname;
        this.lname = lname;
        this.mother_name=mother_name;
        this.address=address;
        this.dob=dob;
        this.mobile_no=mobile_no;
        this.landline_no=landline_no;
        this.email=email;
        this.pass=pass;
        this.doj=doj;
        this.position=position;
        this.salary=salary;
        this.status=status;
        this.casualLeaves = casualLeaves;
    }

    /**
     * Sets only the id, the three name parts and type; every other field stays null.
     */
    public Employee(String stringId, String fname, String mname, String lname,String type )
    {
        this.stringId = stringId;
        this.fname = fname;
        this.mname = mname;
        this.lname = lname;
        this.type=type;

    }
    /**
     * Leaves all fields null.
     */
    public Employee()
    {

    }
}
