/*
 * User-facing prompt strings for form validation failures and for a missing internet connection,
 * one per checked field such as user id, password, email, mobile, address and pincode.
 */
package com.renralor.technocode.constant;

public interface IErrors {

    /**
     * Generic text, not tied to any single field.
     */
    String EMPTY = "empty field not allowed";
    String USER_ID = "Please enter User Id !!";
    String PASSWORD_EMPTY = "Please enter Password !!";
    String FULLNAME_EMPTY = "Please enter Full Name !!";
    String EMAIL_INVALID = "Please enter valid E-Mail !!";
    String MOBILE_EMPTY = "Please enter Mobile Number !!";
    String PASSWORD_SAME = "Please enter same Passwords !!";
    String BUSINESS_NAME = "Please enter Business Name !!";
    String STREET_NAME_EMPTY = "Please enter Street Address !!";
    String CITY_NAME = "Please enter City !!";
    String PIN_EMPTY = "Please enter Pincode !!";
    String ULPLOAD_IMAGE = "Please Upload Image !!";
    String INTERNET_CONNECT = "Please connect to the Internet !!";
}
