// Stand-in for the app's PHP backend: the endpoints of the admins' and employees' task screens.
// One "tasks" table holds every user's tasks (users' ids are shared by admins and employees):
// id, tname, project_id, eid (the user the task is assigned to), type (that user's type), dt_given
// (dd-MM-yyyy, as the add/edit forms send it), priority ("1".."5"), status (Pending, Hold, InComplete,
// Complete = done by its user and waiting for review, Done = accepted by an admin), dt_complete.
package com.renralor.technocode.backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class TaskEndpoints {
    private TaskEndpoints() {
    }

    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter SQL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(BackendStub b) {
        // AddTaskActivity: tname, projectId, eid, type, date_assigned, task_priority -> contains "success".
        b.routes.put("add_new_task.php", r -> {
            if (r.get("tname").isEmpty() || b.t("users").find("id", r.get("eid")) == null) return "failure";
            b.t("tasks").insert(BackendStub.obj("tname", r.get("tname"), "project_id", r.get("projectId"), "eid", r.get("eid"),
                    "type", r.get("type"), "dt_given", r.get("date_assigned"), "priority", r.get("task_priority"),
                    "status", "Pending", "dt_complete", ""));
            return "success";
        });
        // EditTaskActivity: id, task_name, date_assigned, priority, uid -> contains "success".
        b.routes.put("edit_task.php", r -> {
            Map<String, String> t = b.t("tasks").find("id", r.get("id"));
            if (t == null) return "failure";
            t.put("tname", r.get("task_name"));
            t.put("dt_given", r.get("date_assigned"));
            t.put("priority", r.get("priority"));
            return "success";
        });
        // AdminAssignedTaskFragment list: id (the admin) -> {"result":[{id,aid,projectid,taskname,dateassigned,status,priority}]}.
        b.routes.put("get_admin_pending_task.php", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> t : open(b, r.get("id")))
                out.add(BackendStub.obj("id", t.get("id"), "aid", t.get("eid"), "projectid", t.get("project_id"),
                        "taskname", t.get("tname"), "dateassigned", t.get("dt_given"), "status", t.get("status"),
                        "priority", t.get("priority")));
            return BackendStub.json(Collections.singletonMap("result", out));
        });
        // AdminAssignedTaskFragment delete: id, task_name, uid -> contains "success".
        b.routes.put("delete_single_task.php", r -> b.t("tasks").delete("id", r.get("id")) > 0 ? "success" : "failure");
        // AdminAssignedTaskFragment transfer: task_id, uid (new user), type (that user's type), task_name -> contains "success".
        b.routes.put("aaa.php", r -> {
            Map<String, String> t = b.t("tasks").find("id", r.get("task_id"));
            if (t == null || b.t("users").find("id", r.get("uid")) == null) return "failure";
            t.put("eid", r.get("uid"));
            t.put("type", r.get("type"));
            return "success";
        });
        // Both task fragments' status menu (VolleyPostRequests.updateTaskStatus): task_id, status, user_type.
        b.routes.put("update_task_status.php", r -> {
            Map<String, String> t = b.t("tasks").find("id", r.get("task_id"));
            if (t == null || r.get("status").isEmpty()) return "failure";
            t.put("status", r.get("status"));
            t.put("dt_complete", r.get("status").equals("Complete") ? LocalDateTime.now().format(SQL) : "");
            return "success";
        });
        // AdminCompletedTaskFragment list: uid -> [{id,aid,project_id,taskname,date_assigned,days_taken,date_completed,pname,name}].
        b.routes.put("get_admin_completed_task.php", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> t : b.t("tasks").where("eid", r.get("uid"))) {
                if (!t.get("status").equals("Complete")) continue;
                Map<String, String> u = b.t("users").find("id", t.get("eid"));
                out.add(BackendStub.obj("id", t.get("id"), "aid", t.get("eid"), "project_id", t.get("project_id"),
                        "taskname", t.get("tname"), "date_assigned", t.get("dt_given"), "days_taken", daysTaken(t),
                        "date_completed", LocalDateTime.parse(t.get("dt_complete"), SQL).format(DMY),
                        "pname", pname(b, t), "name", u.get("fname") + " " + u.get("lname")));
            }
            return BackendStub.json(out);
        });
        // AdminCompletedTaskFragment: task_id, uid -> contains "success"; the task is open again.
        b.routes.put("incomplete_admin_task.php", r -> reopen(b, r.get("task_id")) ? "success" : "failure");
        // EmployeeAssignedTaskFragment list: eid -> {"result":[{id,tname,project_id,eid,dt_given (yyyy-MM-dd),status,priority}]}.
        b.routes.put("todays_task.php", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> t : open(b, r.get("eid")))
                out.add(BackendStub.obj("id", t.get("id"), "tname", t.get("tname"), "project_id", t.get("project_id"),
                        "eid", t.get("eid"), "dt_given", given(t, DateTimeFormatter.ISO_LOCAL_DATE), "status", t.get("status"),
                        "priority", t.get("priority")));
            return BackendStub.json(Collections.singletonMap("result", out));
        });
        // EmployeeAssignedTaskFragment transfer dialog: no fields -> {"result":[{id,fname,father_name,lname,status}]}, the employees.
        b.routes.put("employee_list.php", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> u : b.t("users").where("type", "employee"))
                out.add(BackendStub.obj("id", u.get("id"), "fname", u.get("fname"), "father_name", u.get("father_name"),
                        "lname", u.get("lname"), "status", "Active"));
            return BackendStub.json(Collections.singletonMap("result", out));
        });
        // EmployeeAssignedTaskFragment transfer: task_id, emp_id -> exactly "Success".
        b.routes.put("update_assing_task.php", r -> {
            Map<String, String> t = b.t("tasks").find("id", r.get("task_id"));
            Map<String, String> u = b.t("users").find("id", r.get("emp_id"));
            if (t == null || u == null) return "failure";
            t.put("eid", u.get("id"));
            t.put("type", u.get("type"));
            return "Success";
        });
        // ViewCompletedWorkActivity: eid -> [{id,tname,eid,dt_given,dt_complete}], the user's completed tasks.
        b.routes.put("completed_task.php", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> t : b.t("tasks").where("eid", r.get("eid")))
                if (t.get("status").equals("Complete") || t.get("status").equals("Done"))
                    out.add(BackendStub.obj("id", t.get("id"), "tname", t.get("tname"), "eid", t.get("eid"),
                            "dt_given", given(t, SQL), "dt_complete", t.get("dt_complete")));
            return BackendStub.json(out);
        });
        // EmployeeCompletedTaskFragment / ViewCompletedWorkAdminActivity: no fields -> the employees' tasks waiting for
        // review: [{id,tname,eid,days_taken,dt_given,dt_complete (yyyy-MM-dd HH:mm:ss),pname,fname,lname,email}].
        b.routes.put("get_employee_completed_task.php", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> t : b.t("tasks").where("status", "Complete")) {
                Map<String, String> u = b.t("users").find("id", t.get("eid"));
                if (u == null || !u.get("type").equals("employee")) continue;
                out.add(BackendStub.obj("id", t.get("id"), "tname", t.get("tname"), "eid", t.get("eid"),
                        "days_taken", daysTaken(t), "dt_given", given(t, SQL),
                        "dt_complete", t.get("dt_complete"), "pname", pname(b, t), "fname", u.get("fname"),
                        "lname", u.get("lname"), "email", u.get("email")));
            }
            return BackendStub.json(out);
        });
        // Incomplete (employee's or admin's review): task_id -> exactly "Success"; the task is open again.
        b.routes.put("update_incompeted_task.php", r -> reopen(b, r.get("task_id")) ? "Success" : "failure");
        // Done (admin's review of a completed task): task_id -> exactly "Success".
        b.routes.put("update_incomplete_task_admin.php", r -> {
            Map<String, String> t = b.t("tasks").find("id", r.get("task_id"));
            if (t == null || !t.get("status").equals("Complete")) return "failure";
            t.put("status", "Done");
            return "Success";
        });
        // AdminCompleteProjectListFragment: no fields -> {"result":[{pid,pname,ptype,client_id,pcost}]}.
        b.routes.put("project_list.php", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> p : b.t("projects").rows)
                out.add(BackendStub.obj("pid", p.get("pid"), "pname", p.get("pname"), "ptype", p.get("ptype"),
                        "client_id", p.get("client_id"), "pcost", p.get("pcost")));
            return BackendStub.json(Collections.singletonMap("result", out));
        });
    }

    /** The user's tasks that are still to be done (not Complete, not Done). */
    private static List<Map<String, String>> open(BackendStub b, String eid) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> t : b.t("tasks").where("eid", eid))
            if (!t.get("status").equals("Complete") && !t.get("status").equals("Done")) out.add(t);
        return out;
    }

    private static boolean reopen(BackendStub b, String id) {
        Map<String, String> t = b.t("tasks").find("id", id);
        if (t == null) return false;
        t.put("status", "InComplete");
        t.put("dt_complete", "");
        return true;
    }

    /** The day given in another format; as stored when it is no dd-MM-yyyy date. */
    private static String given(Map<String, String> t, DateTimeFormatter f) {
        try {
            return LocalDate.parse(t.get("dt_given"), DMY).atStartOfDay().format(f);
        } catch (DateTimeParseException e) {
            return t.get("dt_given");
        }
    }

    /** Days from the day given to the day completed, both counted; "" when the day given is no date. */
    private static String daysTaken(Map<String, String> t) {
        try {
            LocalDate done = LocalDateTime.parse(t.get("dt_complete"), SQL).toLocalDate();
            return String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(t.get("dt_given"), DMY), done) + 1);
        } catch (DateTimeParseException e) {
            return "";
        }
    }

    private static String pname(BackendStub b, Map<String, String> t) {
        Map<String, String> p = b.t("projects").find("pid", t.get("project_id"));
        return p == null ? "" : p.get("pname");
    }
}
