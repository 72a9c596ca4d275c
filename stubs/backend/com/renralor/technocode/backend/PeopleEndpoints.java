// Stand-in for the app's PHP backend: the endpoints of the employee, salary, leave, attendance, profile, document and event screens.
package com.renralor.technocode.backend;

import static com.renralor.technocode.backend.BackendStub.json;
import static com.renralor.technocode.backend.BackendStub.obj;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PeopleEndpoints {
    private PeopleEndpoints() {
    }

    static void register(BackendStub b) {
        // Salary (tables "salaries"): EmployeeSalaryActivity, AddSalaryActivity.
        b.routes.put("get_salary_details.php", r -> salaryDetails(b, r.get("emp_id")));
        b.routes.put("add_salary_details.php", r -> addSalary(b, r));
        b.routes.put("add_salary_details_update.php", r -> paySalary(b, r));
        // Leave ("leaves"): AddLeaveActivity, EmployeeLeaveListAcivity, EmployeeLeaveApplicationActivity.
        b.routes.put("insert_leave.php", r -> insertLeave(b, r));
        b.routes.put("update_leave.php", r -> updateLeave(b, r));
        b.routes.put("get_employee_leave.php", r -> leaveList(b, r.get("emp_id")));
        // Attendance ("attendance"): AddAttendanceActivity.
        b.routes.put("add_attendance.php", r -> addAttendance(b, r));
        // Profile ("users", "temp_profiles"): EmployeeProfileFragment, EmployeeListActivity with UpdateProfileAdapter.
        b.routes.put("get_employee_profile.php", r -> profile(b, r.get("eid")));
        b.routes.put("add_temp_profile.php", r -> addTempProfile(b, r));
        b.routes.put("get_profile_changes.php", r -> json(b.t("temp_profiles").rows));
        b.routes.put("update_employee.php", r -> acceptProfile(b, r));
        b.routes.put("delete_temp_profile.php", r -> b.t("temp_profiles").delete("id", r.get("id")) > 0 ? "success" : "failure");
        // Employee documents ("employee_docs"); the app asks for these two without ".php".
        b.routes.put("get_employee_salary_slip_list", r -> docs(b, r.get("emp_id"), "salary_slip"));
        b.routes.put("get_employee_doc_list", r -> docs(b, r.get("emp_id"), "other"));
        for (Map<String, String> d : b.t("employee_docs").rows) { // the seeded files themselves, served from uploads/
            String url = d.get("file_url");
            b.uploads.putIfAbsent(url.substring(url.lastIndexOf('/') + 1),
                    ("%PDF-1.4\n% " + d.get("type") + " of employee " + d.get("emp_id") + "\n").getBytes());
        }
        // Events ("events"): CalenderActivity, AddEventActivity.
        b.routes.put("insert_event.php", r -> insertEvent(b, r));
        b.routes.put("event_list.php", r -> json(b.t("events").rows));
    }

    // ---- salary -----------------------------------------------------------------------------------

    /** emp_id: the employee's salary records, oldest first; balance = what is still owed up to that record. */
    private static String salaryDetails(BackendStub b, String empId) {
        List<Map<String, String>> out = new ArrayList<>();
        double owed = 0;
        for (Map<String, String> s : b.t("salaries").where("emp_id", empId)) {
            Map<String, String> row = new LinkedHashMap<>(s);
            owed += Double.parseDouble(s.get("remaining"));
            row.put("balance", amount(owed));
            out.add(row);
        }
        return json(out);
    }

    /** The month's record as AddSalaryActivity computed it; nothing paid yet (status 0). */
    private static String addSalary(BackendStub b, BackendStub.Req r) {
        if (b.t("users").find("id", r.get("emp_id")) == null) return "Employee not found";
        Calendar now = Calendar.getInstance();
        Map<String, String> row = obj("emp_id", r.get("emp_id"), "total_days", r.get("total_days"),
                "absent_days", r.get("absent_days"), "casual_leaves", r.get("casual_leaves"),
                "holiday_given", r.get("holiday_given"), "total_working_days", r.get("total_working_days"),
                "price_per_month", r.get("price_per_month"), "price_per_day", r.get("price_per_day"),
                "price_per_hr", r.get("price_per_hr"), "net_payble", r.get("net_payble"),
                "month", String.valueOf(now.get(Calendar.MONTH) + 1), "year", String.valueOf(now.get(Calendar.YEAR)),
                "dt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now.getTime()), "status", "0",
                "paid_amount", "0", "remaining", amount(Double.parseDouble(r.get("net_payble"))));
        b.t("salaries").insert(row);
        return "Salary details added successfully";
    }

    /** emp_id, record_id, net_payble, paid_amount: adds a payment to the record; paid in full = status 1. */
    private static String paySalary(BackendStub b, BackendStub.Req r) {
        Map<String, String> s = b.t("salaries").find("id", r.get("record_id"));
        if (s == null || !s.get("emp_id").equals(r.get("emp_id"))) return "Salary record not found";
        double paid;
        try {
            paid = Double.parseDouble(s.get("paid_amount")) + Double.parseDouble(r.get("paid_amount"));
        } catch (NumberFormatException e) {
            return "Invalid amount";
        }
        double remaining = Double.parseDouble(s.get("net_payble")) - paid;
        s.put("paid_amount", amount(paid));
        s.put("remaining", amount(remaining));
        s.put("status", remaining <= 0 ? "1" : "0");
        return "Payment updated successfully";
    }

    private static String amount(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    // ---- leave ------------------------------------------------------------------------------------

    /** emp_id, reason, from_date, to_date (yyyy-MM-dd): a new request, Pending. */
    private static String insertLeave(BackendStub b, BackendStub.Req r) {
        if (b.t("users").find("id", r.get("emp_id")) == null || r.get("reason").isEmpty()
                || r.get("from_date").isEmpty() || r.get("to_date").compareTo(r.get("from_date")) < 0) return "failure";
        b.t("leaves").insert(obj("emp_id", r.get("emp_id"), "reason", r.get("reason"), "from_date", r.get("from_date"),
                "to_date", r.get("to_date"), "status", "Pending"));
        return "success";
    }

    /** id, status (Accepted / Rejected) and the row's other fields as sent. */
    private static String updateLeave(BackendStub b, BackendStub.Req r) {
        Map<String, String> l = b.t("leaves").find("id", r.get("id"));
        if (l == null || !l.get("emp_id").equals(r.get("emp_id"))) return "failure";
        for (String k : new String[] {"reason", "from_date", "to_date", "status"}) l.put(k, r.get(k));
        return "success";
    }

    /** emp_id: that employee's requests; "" (the admin's screen): every employee's requests still Pending. */
    private static String leaveList(BackendStub b, String empId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> l : b.t("leaves").rows) {
            if (empId.isEmpty() ? !l.get("status").equals("Pending") : !l.get("emp_id").equals(empId)) continue;
            Map<String, String> row = new LinkedHashMap<>(l);
            Map<String, String> u = b.t("users").find("id", l.get("emp_id"));
            row.put("emp_name", u == null ? "" : u.get("fname") + " " + u.get("lname"));
            row.put("emp_design", u == null ? "" : u.get("position"));
            out.add(row);
        }
        return json(out);
    }

    // ---- attendance -------------------------------------------------------------------------------

    /** uid (the admin), attendance [{emp_id, in_time, out_time}]: one row per employee, dated today; none if an employee is unknown. */
    private static String addAttendance(BackendStub b, BackendStub.Req r) {
        List<Map<String, String>> rows = new Gson().fromJson(r.get("attendance"), new TypeToken<List<Map<String, String>>>() {}.getType());
        for (Map<String, String> row : rows)
            if (b.t("users").find("id", row.get("emp_id")) == null) return "Employee not found";
        String day = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        for (Map<String, String> row : rows)
            b.t("attendance").insert(obj("emp_id", row.get("emp_id"), "in_time", row.get("in_time"),
                    "out_time", row.get("out_time"), "uid", r.get("uid"), "date", day));
        return "success";
    }

    // ---- profile ----------------------------------------------------------------------------------

    /** eid: {"result":[the user's record with eprofile]}, or {"result":[]}. */
    private static String profile(BackendStub b, String eid) {
        Map<String, String> u = b.t("users").find("id", eid);
        List<Map<String, String>> result = new ArrayList<>();
        if (u != null) {
            Map<String, String> row = new LinkedHashMap<>(u);
            row.putIfAbsent("eprofile", "");
            result.add(row);
        }
        return json(Collections.singletonMap("result", result));
    }

    /** The employee's requested profile, kept for the admin to accept or reject; one pending request per employee. */
    private static String addTempProfile(BackendStub b, BackendStub.Req r) {
        if (b.t("users").find("id", r.get("eid")) == null) return "failure";
        b.t("temp_profiles").delete("eid", r.get("eid"));
        b.t("temp_profiles").insert(obj("eid", r.get("eid"), "fname", r.get("fname"), "lname", r.get("lname"),
                "father_name", r.get("mname"), "address", r.get("address"), "dob", r.get("dob"),
                "mobile_no", r.get("mobile_no"), "email", r.get("email"), "position", r.get("position")));
        return "Successfully";
    }

    /** id (the request), eid and the employee's fields as accepted (mname = father_name): updates the record, drops the request. */
    private static String acceptProfile(BackendStub b, BackendStub.Req r) {
        Map<String, String> u = b.t("users").find("id", r.get("eid"));
        if (u == null || b.t("temp_profiles").delete("id", r.get("id")) == 0) return "failure";
        for (String k : new String[] {"fname", "lname", "address", "dob", "mobile_no", "email", "position"}) u.put(k, r.get(k));
        u.put("father_name", r.get("mname"));
        return "success";
    }

    // ---- documents and events ---------------------------------------------------------------------

    /** emp_id: the employee's documents of one type, as [{file_url}]. */
    private static String docs(BackendStub b, String empId, String type) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> d : b.t("employee_docs").where("emp_id", empId))
            if (d.get("type").equals(type)) out.add(obj("file_url", d.get("file_url")));
        return json(out);
    }

    /** event_title, event_description, event_time, event_date (dd-MM-yyyy), posted_by, priority, shared_with. */
    private static String insertEvent(BackendStub b, BackendStub.Req r) {
        if (r.get("event_title").isEmpty() || r.get("event_date").isEmpty()) return "failure";
        Map<String, String> row = new LinkedHashMap<>();
        for (String k : new String[] {"event_title", "event_description", "event_time", "event_date", "posted_by",
                "priority", "shared_with"}) row.put(k, r.get(k));
        b.t("events").insert(row);
        return "success";
    }
}
