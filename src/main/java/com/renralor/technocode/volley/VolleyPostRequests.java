package com.renralor.technocode.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.models.Timing;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * POST requests to the backend. Each factory reads its arguments when it is called, sends them as
 * form fields and hands the raw reply body, or the error, to the VolleyBack.
 */
public class VolleyPostRequests {

    private static final String TAG = "VolleyPostRequests";

    /** A form POST whose reply body goes to volleyBack; an error is logged and goes to volleyBack too. */
    public static StringRequest post(final String url, final VolleyBack volleyBack, final Map<String, String> params) {
        return new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        volleyBack.onSuccessResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, url + ": " + error.toString());
                        volleyBack.onErrorResponse(error);
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
    }

    private static Map<String, String> remarkParams(String id, String uid, String remark) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("uid", uid);
        params.put("remark", remark);
        return params;
    }

    // ---------------- Admin: client document-error changes ----------------

    /** update_admin_doc_changes.php: id (change id), uid (admin id), remark; reply contains "success". */
    public static StringRequest updateAdminDocumentErrorChanges(Context context, VolleyBack volleyBack, String id, String uid, String remark) {
        return post(IUrls.ADMIN_UPDATE_DOC_ERROR_CHANGES, volleyBack, remarkParams(id, uid, remark));
    }

    /** undo_admin_doc_changes.php: id, uid, remark (sent ""); reply contains "success". */
    public static StringRequest undoAdminDocumentErrorChanges(Context context, VolleyBack volleyBack, String id, String uid, String remark) {
        return post(IUrls.ADMIN_UNDO_DOC_ERROR_CHANGES, volleyBack, remarkParams(id, uid, remark));
    }

    // ---------------- Admin: project support changes ----------------

    /** update_admin_support_remark.php: id (change id), uid (admin id), remark; reply contains "success". */
    public static StringRequest updateStatusOfProjectChanges(Context context, VolleyBack volleyBack, String id, String uid, String remark) {
        return post(IUrls.ADMIN_UPDATE_PROJECT_CHANGES, volleyBack, remarkParams(id, uid, remark));
    }

    /** undo_admin_support_remark.php: id, uid, remark (sent ""); reply contains "success". */
    public static StringRequest undoStatusOfProjectChanges(Context context, VolleyBack volleyBack, String id, String uid, String remark) {
        return post(IUrls.ADMIN_UNDO_PROJECT_CHANGES, volleyBack, remarkParams(id, uid, remark));
    }

    // ---------------- Admin: client request changes (future add-ons) ----------------

    /** admin_client_request_changes.php: no fields; reply JSON array [{id, document_name, changes_description, admin_remarks, client_name, project_name, dt}]. */
    public static StringRequest adminClientRequestChange(Context context, VolleyBack volleyBack) {
        return post(IUrls.ADMIN_CLIENT_REQUEST_CHANGE, volleyBack, new HashMap<String, String>());
    }

    /** update_client_request_change.php: id (request id), uid (admin id), remark; reply contains "success". */
    public static StringRequest updateStatusOfClientRequestChanges(Context context, VolleyBack volleyBack, String id, String uid, String remark) {
        return post(IUrls.ADMIN_UPDATE_CLIENT_REQUEST_CHANGES, volleyBack, remarkParams(id, uid, remark));
    }

    /** undo_client_request_change.php: id, uid, remark (last remark or ""); reply contains "success". */
    public static StringRequest undoClientRequestChange(Context context, VolleyBack volleyBack, String id, String uid, String remark) {
        return post(IUrls.ADMIN_UNDO_CLIENT_REQUEST_CHANGES, volleyBack, remarkParams(id, uid, remark));
    }

    // ---------------- Clients and projects ----------------

    /** get_client_info.php: project_id; reply JSON array of the project's client, [0].email is read. */
    public static StringRequest getClientInfoApi(Context context, VolleyBack volleyBack, String projectId) {
        Map<String, String> params = new HashMap<>();
        params.put("project_id", projectId);
        return post(IUrls.GET_CLIENT_INFO, volleyBack, params);
    }

    /** main_project_list.php: no fields; reply JSON array of guest.Project {pid, pname, ...}. */
    public static StringRequest mainProjectListApi(Context context, VolleyBack volleyBack) {
        return post(IUrls.FULL_PROJECT_LIST, volleyBack, new HashMap<String, String>());
    }

    /** main_client_list.php: no fields; reply JSON array of guest.Client {client_id, cname, clogo, ccontact, company}. */
    public static StringRequest mainClientListVolley(Context context, VolleyBack volleyBack) {
        return post(IUrls.FULL_CLIENT_LIST, volleyBack, new HashMap<String, String>());
    }

    /** get_client_list.php: no fields; reply JSON array of guest.Client {client_id, cname, clogo, ccontact, company}, last row is the "More" cell. */
    public static StringRequest clientListVolley(Context context, VolleyBack volleyBack) {
        return post(IUrls.CLIENT_LIST_API, volleyBack, new HashMap<String, String>());
    }

    /** guest_project_list.php: no fields; reply JSON array of guest.Project. */
    public static StringRequest projectListApi(Context context, VolleyBack volleyBack) {
        return post(IUrls.GUEST_PROJECT_LIST, volleyBack, new HashMap<String, String>());
    }

    /** final_project_list.php: no fields; reply JSON array of guest.Project, last row is the "more" cell. */
    public static StringRequest homeProjectList(Context context, VolleyBack volleyBack) {
        return post(IUrls.HOME_PROJECT_PAGER, volleyBack, new HashMap<String, String>());
    }

    /** employee_project_list.php: emp_id; reply JSON array of guest.Project {pid, pname, ...}. */
    public static StringRequest getEmployeeProject(Context context, VolleyBack volleyBack, String empId) {
        Map<String, String> params = new HashMap<>();
        params.put("emp_id", empId);
        return post(IUrls.EMPLOYEE_PROJECT_LIST, volleyBack, params);
    }

    /** get_timeline_expandable.php: project_id; reply {"header":[{id, description}], "child":[{id, mid, status, description}]}. */
    public static StringRequest getTimelineExpandable(Context context, VolleyBack volleyBack, String projectId) {
        Map<String, String> params = new HashMap<>();
        params.put("project_id", projectId);
        return post(IUrls.TIMELINE_EXPANDABLE_API, volleyBack, params);
    }

    /** insert_client_review.php: project_id, review; reply contains "success". */
    public static StringRequest insertClientReview(Context context, VolleyBack volleyBack, String projectId, String review) {
        Map<String, String> params = new HashMap<>();
        params.put("project_id", projectId);
        params.put("review", review);
        return post(IUrls.INSERT_CLIENT_REVIEW, volleyBack, params);
    }

    /** get_client_review.php: project_id; reply empty body when the project has no review yet, else the review text. */
    public static StringRequest getClientReview(Context context, VolleyBack volleyBack, String projectId) {
        Map<String, String> params = new HashMap<>();
        params.put("project_id", projectId);
        return post(IUrls.GET_CLIENT_REVIEW, volleyBack, params);
    }

    // ---------------- Project documents ----------------

    /** get_invoice_list: project_id; reply JSON array of Invoice {file_url, amount, description}. */
    public static StringRequest getInvoiceListApi(Context context, VolleyBack volleyBack, String projectId) {
        Map<String, String> params = new HashMap<>();
        params.put("project_id", projectId);
        return post(IUrls.GET_INVOICE_LIST, volleyBack, params);
    }

    /** get_receipt_list: project_id; reply JSON array of Invoice {file_url, amount, description}. */
    public static StringRequest getReceiptListApi(Context context, VolleyBack volleyBack, String projectId) {
        Map<String, String> params = new HashMap<>();
        params.put("project_id", projectId);
        return post(IUrls.GET_RECEIPT_LIST, volleyBack, params);
    }

    /** get_other_docs_list.php: project_id; reply JSON array of Invoice {file_url, amount, description}. */
    public static StringRequest getOthersListApi(Context context, VolleyBack volleyBack, String projectId) {
        Map<String, String> params = new HashMap<>();
        params.put("project_id", projectId);
        return post(IUrls.GET_OTHERS_DOC_LIST, volleyBack, params);
    }

    // ---------------- Employees ----------------

    /** get_employee_doc_list: emp_id; reply JSON array of SalarySlip {file_url}. */
    public static StringRequest getEmployeeDocListApi(Context context, VolleyBack volleyBack, String empId) {
        Map<String, String> params = new HashMap<>();
        params.put("emp_id", empId);
        return post(IUrls.GET_EMP_DOC_LIST, volleyBack, params);
    }

    /** get_employee_salary_slip_list: emp_id; reply JSON array of SalarySlip {file_url}. */
    public static StringRequest getEmployeeSalaryListApi(Context context, VolleyBack volleyBack, String empId) {
        Map<String, String> params = new HashMap<>();
        params.put("emp_id", empId);
        return post(IUrls.GET_EMP_SALARY_LIST, volleyBack, params);
    }

    /** update_task_status.php: task_id, status (Hold|Complete|InComplete), user_type; reply contains "success". */
    public static StringRequest updateTaskStatus(Context context, VolleyBack volleyBack, String taskId, String status, String userType) {
        Map<String, String> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("status", status);
        params.put("user_type", userType);
        return post(IUrls.UPDATE_TASK_STATUS, volleyBack, params);
    }

    /** insert_daily_tasks.php: emp_id, project_name, title, description (each a "[a, b]" list); reply contains "success". */
    public static StringRequest insertEmployeeDailyReportApi(Context context, VolleyBack volleyBack, String empId, String projectNames, String titles, String descriptions) {
        Map<String, String> params = new HashMap<>();
        params.put("emp_id", empId);
        params.put("project_name", projectNames);
        params.put("title", titles);
        params.put("description", descriptions);
        return post(IUrls.INSERT_EMP_DAILY_REPORT, volleyBack, params);
    }

    /** daily_tasks_admin.php: emp_id, month ("M-yyyy" or ""), date; reply {"header":[{date}], "child":[{dt, title, description, project_name}]}. */
    public static StringRequest getDailyReportsApi(Context context, VolleyBack volleyBack, String empId, String month, String date) {
        Map<String, String> params = new HashMap<>();
        params.put("emp_id", empId);
        params.put("month", month);
        params.put("date", date);
        return post(IUrls.GET_DAILY_REPORT, volleyBack, params);
    }

    /** add_client_task.php: emp_id, project_id, client_id, file_name, description, task_date, start_time, end_time; reply contains "success". */
    public static StringRequest submitClientTask(Context context, VolleyBack volleyBack, String empId, String projectId, String clientId, String fileName,
                                                 String description, String taskDate, String startTime, String endTime) {
        Map<String, String> params = new HashMap<>();
        params.put("emp_id", empId);
        params.put("project_id", projectId);
        params.put("client_id", clientId);
        params.put("file_name", fileName);
        params.put("description", description);
        params.put("task_date", taskDate);
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        return post(IUrls.ADD_CLIENT_TASK, volleyBack, params);
    }

    // ---------------- Leave ----------------

    /** insert_leave.php: emp_id, reason, from_date, to_date (yyyy-MM-dd); reply contains "success". */
    public static StringRequest submitLeaveFormApi(Context context, VolleyBack volleyBack, String empId, String reason, String fromDate, String toDate) {
        Map<String, String> params = new HashMap<>();
        params.put("emp_id", empId);
        params.put("reason", reason);
        params.put("from_date", fromDate);
        params.put("to_date", toDate);
        return post(IUrls.ADD_LEAVE, volleyBack, params);
    }

    /** update_leave.php: emp_id, reason, from_date, to_date, status (Accepted|Rejected), id; reply contains "success". */
    public static StringRequest updateLeaveFormApi(Context context, VolleyBack volleyBack, String empId, String reason, String fromDate, String toDate,
                                                   String status, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("emp_id", empId);
        params.put("reason", reason);
        params.put("from_date", fromDate);
        params.put("to_date", toDate);
        params.put("status", status);
        params.put("id", id);
        return post(IUrls.UPDATE_LEAVE, volleyBack, params);
    }

    /** get_employee_leave.php: emp_id ("" = all employees); reply JSON array [{id, emp_id, reason, from_date, to_date, status, emp_name, emp_design}]. */
    public static StringRequest getLeaveList(Context context, VolleyBack volleyBack, String empId) {
        Map<String, String> params = new HashMap<>();
        params.put("emp_id", empId);
        return post(IUrls.LEAVE_LIST, volleyBack, params);
    }

    // ---------------- Attendance ----------------

    /** add_attendance.php: uid (admin id), attendance (JSON array [{emp_id, in_time, out_time}]); reply contains "success". */
    public static StringRequest addAttendance(Context context, VolleyBack volleyBack, String uid, Collection<Object> timings) {
        JSONArray rows = new JSONArray();
        for (Object row : timings) {
            Timing timing = (Timing) row;
            Map<String, String> fields = new HashMap<>();
            fields.put("emp_id", timing.getEmpId());
            fields.put("in_time", timing.getInTime());
            fields.put("out_time", timing.getOutTime());
            rows.put(new JSONObject(fields));
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("attendance", rows.toString());
        return post(IUrls.ADD_ATTENDANCE, volleyBack, params);
    }

    // ---------------- Guest ----------------

    /** image_slider.php: no fields; reply JSON array of ImageSlider {id, image (URL)}. */
    public static StringRequest advertismentsVolley(Context context, VolleyBack volleyBack) {
        return post(IUrls.IMAGE_SLIDER_API, volleyBack, new HashMap<String, String>());
    }

    /** insert_quote.php: name, email, contact_no, subject, message; reply contains "success". */
    public static StringRequest insertQuoteApi(Context context, VolleyBack volleyBack, String name, String email, String contactNo, String subject, String message) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("email", email);
        params.put("contact_no", contactNo);
        params.put("subject", subject);
        params.put("message", message);
        return post(IUrls.INSERT_QUOTE_API, volleyBack, params);
    }

    /** insert_feedback.php: name, message; any reply is taken as done. */
    public static StringRequest insertFeedback(Context context, VolleyBack volleyBack, String name, String message) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("message", message);
        return post(IUrls.INSERT_FEEDBACK_API, volleyBack, params);
    }
}
