/*
 * Holds one attendance row's employee id and its in and out time as text;
 * VolleyPostRequests.addAttendance turns each one into a JSON row, and nothing can be changed
 * after construction.
 */
package com.renralor.technocode.models;

/**
 * The in and out time typed for one attendance row.
 */
public class Timing {
    private String empId;
    private String inTime;
    private String outTime;

    public Timing(String empId, String inTime, String outTime) {
        this.empId = empId;
        this.inTime = inTime;
        this.outTime = outTime;
    }

    public String getEmpId() {
        return empId;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    @Override
    public String toString() {
        // Only for logging; the JSON sent to the server is built from the getters.
        return "Timing [empId = " + empId + ", inTime = " + inTime + ", outTime = " + outTime + "]";
    }
}
