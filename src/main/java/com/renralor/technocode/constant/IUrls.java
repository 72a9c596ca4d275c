/*
 * Builds the backend endpoint addresses as string fields, most by appending a script path to
 * BASE_URL, so those follow whatever BASE_URL resolves to. Groups cover login and profiles, tasks,
 * projects and modules, clients, push notifications, admin reviews, leave, salary and documents.
 * PUSH_URL adds a second prefix layer used by the push endpoints. A few fields are absolute
 * addresses of outside pages and ignore BASE_URL.
 */
package com.renralor.technocode.constant;

/**
 * Interface fields are public static final. BASE_URL is read from the system property
 * "technocode.base_url" when IUrls is first used, so these fields are not compile-time constants:
 * callers read them at run time, and the backend address can be changed without recompiling by
 * setting that property before IUrls is first used.
 */
public interface IUrls {

    /**
     * Every prefixed field appends a bare file name, so this value must end with a slash: a
     * property ending in app with no slash would turn LOGIN_API into one ending
     * apptechno_login.php instead of app/techno_login.php.
     */
    String BASE_URL = System.getProperty("technocode.base_url", "https://api.company.example/TCAPP/");

    /**
     * Fields are initialised in declaration order after BASE_URL, so each one here sees the
     * resolved prefix.
     */
    String LOGIN_API = BASE_URL + "techno_login.php";
    String DELETE_TEMP_PROFILE = BASE_URL + "delete_temp_profile.php";
    String GET_TODAYS_TASK = BASE_URL + "todays_task.php";
    String EMPLOYEE_PROJECT_LIST = BASE_URL + "employee_project_list.php";
    String DIALOG_PROJECT_LIST = BASE_URL + "project_list.php";
    String HOME_PROJECT_PAGER = BASE_URL + "final_project_list.php";
    /**
     * Holds the same address as DIALOG_PROJECT_LIST, so both must be edited together if that
     * script moves.
     */
    String PROJECT_LIST = BASE_URL + "project_list.php";


    /**
     * Temporary-profile endpoints; DELETE_TEMP_PROFILE above works on the same temporary profile.
     */
    String ADD_TEMP_PROFILE = BASE_URL + "add_temp_profile.php";
    String GET_UPDATE_PROFILES = BASE_URL + "get_profile_changes.php";

    /**
     * Built on BASE_URL directly, not on PUSH_URL, although it uses the same push_notification
     * folder; changing PUSH_URL does not move this address, and it could not use PUSH_URL here
     * because that field is declared later.
     */
    String DELETE_TOKEN = BASE_URL + "push_notification/delete_device_token.php";
    /**
     * These four social links and TECHNO_IT_WORLD are absolute addresses, unaffected by the
     * technocode.base_url property.
     */
    String TWITTER_URL = "https://twitter.com/examplecompany";
    String GOOGLE_URL = "https://plus.google.com/+ExampleCompany";
    String LINKED_IN_URL = "http://in.linkedin.com/company/example-company";
    String FB_URL = "http://facebook.com/examplecompany";
    String FULL_PROJECT_LIST = BASE_URL + "main_project_list.php";
    String FULL_CLIENT_LIST = BASE_URL + "main_client_list.php";


    /**
     * Must stay above the three fields that use it, since an interface field initialiser can't
     * refer by simple name to a field declared after it. With any BASE_URL, REGISTER_DEVICE
     * resolves to BASE_URL followed by push_notification/register_device.php.
     */
    String PUSH_URL = BASE_URL + "push_notification/";
    String REGISTER_DEVICE = PUSH_URL + "register_device.php";
    String SINGLE_PUSH = PUSH_URL + "send_single_push.php";
    String PUSH_ALL = PUSH_URL + "send_multiple_push.php";


    /**
     * Task endpoints for adding a task, changing its status and marking it complete or incomplete,
     * from the employee and the admin side.
     */
    String  POST_ADD_TASK = BASE_URL+"add_new_task.php";

    String UPDATE_TASK_STATUS = BASE_URL + "update_task_status.php";
    //Add Client Task
    String ADD_CLIENT_TASK = BASE_URL + "add_client_task.php";

    //Update Complete Task
    String UPDATE_COMPELTE_TASK = BASE_URL + "update_complete_task.php";

    //Update Incomplete Task
    String UPDATE_INCOMPLETE_TASK = BASE_URL + "update_incompeted_task.php";

    //Update Incomplete Task by Admin
    String UPDATE_INCOMPLTED_TASK_ADMIN = BASE_URL + "update_incomplete_task_admin.php";

    /**
     * Feedback and quote inserts, followed by the image slider feed.
     */
    String INSERT_FEEDBACK_API = BASE_URL + "insert_feedback.php";
    String INSERT_QUOTE_API = BASE_URL + "insert_quote.php";
    String IMAGE_SLIDER_API = BASE_URL + "image_slider.php";

    //Delete or Update SUbmodule
    String DELETE_OR_UPDATE_SUBMODULE = BASE_URL + "delete_or_update_submodule.php";

    String TIMELINE_EXPANDABLE_API = BASE_URL + "get_timeline_expandable.php";

    //update submodule status
    String UPDATE_SUBMODULE_STATUS_API = BASE_URL + "update_submodule_status.php";


    /**
     * Module and submodule endpoints; DELETE_OR_UPDATE_SUBMODULE and UPDATE_SUBMODULE_STATUS_API
     * above act on the same submodules.
     */
    String DELETE_MODULE = BASE_URL + "delete_module.php";
    String INSERT_MODULE = BASE_URL + "insert_module.php";
    String INSERT_SUBMODULE = BASE_URL + "insert_submodule.php";

    String GET_MODULE_LIST = BASE_URL + "module_list.php";


    /**
     * Project and client creation, plus the client list.
     */
    String INSERT_PROJECT = BASE_URL + "add_project.php";

    String INSERT_CLIENT = BASE_URL + "add_client.php";
    String CLIENT_LIST_API = BASE_URL + "get_client_list.php";
    String TECHNO_IT_WORLD = "http://partner-site.example/";

    String PROJECT_SLIDER_API = BASE_URL + "get_project_list.php";

    /**
     * Already carries a query string, as does HTML_ABOUT_US, so any further parameter must be
     * joined with an ampersand, not a question mark.
     */
    String HTML_FAQ = BASE_URL + "faq.php?a=android";
    String HTML_ABOUT_US = BASE_URL + "aboutus.php?a=android";


    /**
     * General upload endpoint; UPLOAD_CHANGE_REQ below is a separate script, and
     * ADD_CLIENT_CHANGE_REQ names a change request sent without a file.
     */
    String UPLOAD_URL = BASE_URL + "upload_file.php";
    String GET_CLIENT_PROJECT_LIST = BASE_URL + "get_client_projects_list.php";

    String GET_CLIENT_PROJECTS_DROPDOWN = BASE_URL + "dropdown_single_client_projects.php";

    /**
     * Client review is written here and read through GET_CLIENT_REVIEW.
     */
    String INSERT_CLIENT_REVIEW = BASE_URL + "insert_client_review.php";

    String GET_CLIENT_INFO = BASE_URL + "get_client_info.php";

    String GET_CLIENT_REVIEW = BASE_URL + "get_client_review.php";

    String GET_CLIENT_OTHER_DOC = BASE_URL + "get_client_other_doc_list.php";

    String GET_CLIENT_SUPPORT_CHANGES_LIST = BASE_URL + "get_client_support_changes.php";

    String UPLOAD_CHANGE_REQ = BASE_URL + "upload_change_req.php";
    String GET_CHANGE_REQ = BASE_URL + "get_client_req_status.php";

    String GET_PREVIOUS_SUPPORT = BASE_URL + "get_previous_support.php";

    String GET_CLIENT_DOC_STATUS = BASE_URL + "get_client_document_status.php";

    /**
     * Client support and change-request inserts, then the employee profile fetch.
     */
    String ADD_CLIENT_SUPPORT = BASE_URL + "add_client_support.php";
    String ADD_CLIENT_CHANGE_REQ = BASE_URL + "client_change_req_without_uploadfile.php";
    String GET_PROFILE = BASE_URL + "get_employee_profile.php";


    /**
     * Admin task lists and task update, delete and assignment endpoints.
     */
    String ADMIN_GET_PENDING_TASK_LIST = BASE_URL + "get_admin_pending_task.php";
    String ADMIN_COMPLETED_TASK_LIST = BASE_URL + "get_admin_completed_task.php";
    String ADMIN_UPDATE_COMPLETE_TASK = BASE_URL + "admin_update_complete_task.php";
    String ADMIN_DELETE_TASK = BASE_URL + "delete_single_task.php";
    String ADMIN_UPDATE_ASSING_TASK = BASE_URL + "aaa.php";


    String GET_ALL_USERS_LIST = BASE_URL + "get_all_user_list.php";

    /**
     * Doc, project-support and client-request reviews each come as an update and undo pair, so
     * every update script has a matching undo address.
     */
    String ADMIN_DOC_CHANGES_LIST = BASE_URL + "admin_doc_change_list.php";
    String ADMIN_UPDATE_DOC_ERROR_CHANGES = BASE_URL + "update_admin_doc_changes.php";
    String ADMIN_UNDO_DOC_ERROR_CHANGES = BASE_URL + "undo_admin_doc_changes.php";

    String ADMIN_UPDATE_PROJECT_CHANGES = BASE_URL + "update_admin_support_remark.php";
    String ADMIN_UNDO_PROJECT_CHANGES = BASE_URL + "undo_admin_support_remark.php";

    String ADMIN_CLIENT_REQUEST_CHANGE = BASE_URL + "admin_client_request_changes.php";
    String ADMIN_UPDATE_CLIENT_REQUEST_CHANGES = BASE_URL + "update_client_request_change.php";
    String ADMIN_UNDO_CLIENT_REQUEST_CHANGES = BASE_URL + "undo_client_request_change.php";

    /**
     * Admin incomplete-task marking and the admin view of project changes.
     */
    String ADMIN_INCOMPLETE_TASK = BASE_URL + "incomplete_admin_task.php";
    String GET_PROJECT_CHANGES_ADMIN_SIDE = BASE_URL + "get_admin_project_changes.php";

    String EDIT_TASK_DETAILS = BASE_URL + "edit_task.php";

    //Employee get daily report
    String GET_DAILY_REPORT = BASE_URL + "daily_tasks_admin.php";
    /**
     * Daily reports are written here and read through GET_DAILY_REPORT above.
     */
    String INSERT_EMP_DAILY_REPORT = BASE_URL + "insert_daily_tasks.php";
    String COMPLETED_TASK = BASE_URL + "completed_task.php";
    String UPDATE_ASSING_TASK = BASE_URL + "update_assing_task.php";


    //Client assign task
    String client_task_view = BASE_URL + "client_task_view.php";
    /**
     * Lower-case names are constants like the others, with the same BASE_URL prefix.
     */
    String add_client_task_approve = BASE_URL + "add_client_task_approve.php";


    /**
     * Leave endpoints for insert, update and list.
     */
    String ADD_LEAVE= BASE_URL+"insert_leave.php";
    String UPDATE_LEAVE= BASE_URL+"update_leave.php";
    String LEAVE_LIST= BASE_URL+"get_employee_leave.php";

    String GET_EMP_DOC_LIST= BASE_URL+"get_employee_doc_list";
    String GET_RECEIPT_LIST= BASE_URL+"get_receipt_list";
    String GET_INVOICE_LIST= BASE_URL+"get_invoice_list";
    String GET_EMP_SALARY_LIST= BASE_URL+"get_employee_salary_slip_list";
    /**
     * Other documents list; the four fields above it cover employee docs, receipts, invoices and
     * salary slips.
     */
    String GET_OTHERS_DOC_LIST = BASE_URL+"get_other_docs_list.php";

    //Employee Add Edit
    String UPDATE_EMPLOYEE= BASE_URL+"update_employee.php";
    /**
     * Employee list, paired with UPDATE_EMPLOYEE above.
     */
    String GET_EMPLOYEE_LIST= BASE_URL+"employee_list.php";

    //Add event
    String ADD_EVENT= BASE_URL+"insert_event.php";

    //Add attendance
    String ADD_ATTENDANCE= BASE_URL+"add_attendance.php";

    //client module details
    String GET_CLIENT_MODULE_DETAILS = BASE_URL+"get_module_details.php";
    /**
     * Client task endpoints with lower-case names, alongside client_task_view and
     * add_client_task_approve above.
     */
    String add_client_task_update = BASE_URL+"add_client_task_update.php";

    String add_client_task_complete = BASE_URL+"add_client_task_complete.php";
    /**
     * Client receipt and invoice lists, separate from the GET_RECEIPT_LIST and GET_INVOICE_LIST
     * fields above.
     */
    String GET_CLIENT_RECEIPTS = BASE_URL+"get_client_receipts_list.php";
    String GET_CLIENT_INVOICES = BASE_URL+"get_client_invoices_list.php";

    //client MAin Page
    String GET_CLIENT_PROJECT_DETIALS = BASE_URL+"client_project_details.php";
    String main_project_list_client = BASE_URL+"main_project_list_client.php";
    String client_task_view_all = BASE_URL+"client_task_view_all.php";
    /**
     * Salary endpoints for add, fetch and update.
     */
    String add_salary_details = BASE_URL+"add_salary_details.php";
    String get_salary_details = BASE_URL+"get_salary_details.php";
    String add_salary_details_update = BASE_URL+"add_salary_details_update.php";
    String get_client = BASE_URL+"get_client.php";
    /**
     * Points at add_client_update.php, a script whose name differs from this field's.
     */
    String update_client = BASE_URL+"add_client_update.php";
    String GUEST_PROJECT_LIST = BASE_URL+"guest_project_list.php";

    //Employee type dropdown (GET)
    String GET_EMPTYPE_DROPDOWN = BASE_URL+"get_emptype_dropdown.php";
}
