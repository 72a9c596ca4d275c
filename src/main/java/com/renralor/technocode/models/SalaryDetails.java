/*
 * Holds one salary statement as nineteen package-private strings, covering day counts, leaves,
 * rates, the payable amount, the period, status, employee name and designation, and paid,
 * remaining and balance amounts. A single constructor fills every field in declaration order and
 * each field has a getter and setter. No arithmetic or validation happens here: values such as
 * total_days or net_payble are stored exactly as given, so a caller must parse them before
 * calculating. Unlike the other models, it does not implement Serializable and has no empty
 * constructor.
 */
package com.renralor.technocode.models;

public class SalaryDetails
{
   /**
    * Package-private, so classes in this package can read it without the getter.
    */
   String id;
   String total_days;
   String absent_days;
   String casual_leaves;
   String holiday_given;
   String total_working_days;
   /**
    * The three rate fields are independent strings; none is computed from another here.
    */
   String price_per_month;
   String price_per_day;
   String price_per_hr;
   /**
    * Stored as given; it is not derived from the day counts or rates in this class.
    */
   String net_payble;

   /**
    * Month, year and dt are separate strings with no check that they agree.
    */
   String month;
   String year;
   String dt;
   String status;
   String empName;
   String empDesign;
   /**
    * Capitalised unlike its siblings, so the constructor and setter assign it without a this
    * qualifier.
    */
   String Paid;
   String remaining;
   String balance;

    /**
     * remaining and balance are plain pass-through values with no relation to Paid enforced here.
     */
    public String getRemaining() {
        return remaining;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Nineteen positional strings in field-declaration order; swapping two neighbours such as
     * absent_days and casual_leaves compiles but stores them in the wrong fields.
     */
    public SalaryDetails(String id, String total_days, String absent_days, String casual_leaves, String holiday_given, String total_working_days, String price_per_month, String price_per_day, String price_per_hr, String net_payble, String month, String year, String dt, String status,String empName,String empDesign,String paid, String remaining, String balance) {
        this.id = id;
        this.total_days = total_days;
        this.absent_days = absent_days;
        this.casual_leaves = casual_leaves;
        this.holiday_given = holiday_given;
        this.total_working_days = total_working_days;
        this.price_per_month = price_per_month;
        this.price_per_day = price_per_day;
        this.price_per_hr = price_per_hr;
        this.net_payble = net_payble;
        this.month = month;
        this.year = year;
        this.dt = dt;
        this.status = status;
        this.empName = empName;
        this.empDesign = empDesign;
        // Java is case-sensitive, so the parameter paid and the field Paid are distinct and no
        // shadowing occurs.
        Paid = paid;
        this.remaining = remaining;
        this.balance = balance;
    }

    public String getPaid() {
        return Paid;
    }

    /**
     * Overwrites Paid without adjusting remaining or balance.
     */
    public void setPaid(String paid) {
        Paid = paid;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpDesign() {
        return empDesign;
    }

    public void setEmpDesign(String empDesign) {
        this.empDesign = empDesign;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTotal_days() {
        return total_days;
    }

    public void setTotal_days(String total_days) {
        this.total_days = total_days;
    }

    public String getAbsent_days() {
        return absent_days;
    }

    public void setAbsent_days(String absent_days) {
        this.absent_days = absent_days;
    }

    public String getCasual_leaves() {
        return casual_leaves;
    }

    public void setCasual_leaves(String casual_leaves) {
        this.casual_leaves = casual_leaves;
    }

    public String getHoliday_given() {
        return holiday_given;
    }

    public void setHoliday_given(String holiday_given) {
        this.holiday_given = holiday_given;
    }

    public String getTotal_working_days() {
        return total_working_days;
    }

    public void setTotal_working_days(String total_working_days) {
        this.total_working_days = total_working_days;
    }

    public String getPrice_per_month() {
        return price_per_month;
    }

    public void setPrice_per_month(String price_per_month) {
        this.price_per_month = price_per_month;
    }

    public String getPrice_per_day() {
        return price_per_day;
    }

    public void setPrice_per_day(String price_per_day) {
        this.price_per_day = price_per_day;
    }

    public String getPrice_per_hr() {
        return price_per_hr;
    }

    public void setPrice_per_hr(String price_per_hr) {
        this.price_per_hr = price_per_hr;
    }

    public String getNet_payble() {
        return net_payble;
    }

    /**
     * Replaces the stored amount as is; nothing here recomputes it from other fields.
     */
    public void setNet_payble(String net_payble) {
        this.net_payble = net_payble;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }



}
