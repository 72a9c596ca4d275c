// Stand-in for the app's PHP backend: the endpoints of the project, module and report screens.
// Tables: projects (seed; pid), modules (id, project_id, description, status, dt_assign, dt_started),
// submodules (id, module_id, description, status, dt_assign, dt_started),
// client_tasks: the employees' time reports on clients' projects (id, emp_id, project_id, client_id, file_name,
//   description, task_date yyyy-MM-dd, start_time / end_time HH:mm, dt (when reported), approval_status
//   "0" pending / "1" accepted / "2" rejected, price (the client's rate per hour from client_rates when reported,
//   "null" when it has none), complete_status "0" / "1"), client_rates (client_id, price),
// daily_tasks: the employees' daily reports (id, emp_id, dt dd-MM-yyyy, project_name, title, description, each
//   a comma-separated list, parallel).
package com.renralor.technocode.backend;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProjectEndpoints {
    private ProjectEndpoints() {
    }

    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter SQL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("H:m");

    static void register(BackendStub b) {
        // ---- project timeline (ProjectTimeLineFragment, ExpandableListAdapter; client copy too) ----

        // project_id -> {"header":[{id, description}] (its modules), "child":[{id, mid, status, description}] (their sub-modules)}.
        b.routes.put("get_timeline_expandable.php", r -> {
            List<Map<String, String>> header = new ArrayList<>(), child = new ArrayList<>();
            for (Map<String, String> m : b.t("modules").where("project_id", r.get("project_id"))) {
                header.add(BackendStub.obj("id", m.get("id"), "description", m.get("description")));
                for (Map<String, String> s : b.t("submodules").where("module_id", m.get("id")))
                    child.add(BackendStub.obj("id", s.get("id"), "mid", m.get("id"), "status", s.get("status"),
                            "description", s.get("description")));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("header", header);
            out.put("child", child);
            return BackendStub.json(out);
        });
        // get_client_info.php (the client's email for the pushes) is AdminClientEndpoints'.
        // description, id (sub-module), update_status -> the sub-module gets that status; contains "success".
        b.routes.put("update_submodule_status.php", r -> {
            Map<String, String> s = b.t("submodules").find("id", r.get("id"));
            if (s == null || r.get("update_status").isEmpty()) return "failure";
            s.put("status", r.get("update_status"));
            return "success";
        });
        // description, id (sub-module), action_type UPDATE (new description) | DELETE; contains "success".
        b.routes.put("delete_or_update_submodule.php", r -> {
            Map<String, String> s = b.t("submodules").find("id", r.get("id"));
            if (s == null) return "failure";
            if (r.get("action_type").equals("DELETE")) b.t("submodules").delete("id", r.get("id"));
            else if (r.get("action_type").equals("UPDATE") && !r.get("description").isEmpty()) s.put("description", r.get("description"));
            else return "failure";
            return "success";
        });
        // description, id (module): deletes the module with its sub-modules; contains "success".
        b.routes.put("delete_module.php", r -> {
            if (b.t("modules").delete("id", r.get("id")) == 0) return "failure";
            b.t("submodules").delete("module_id", r.get("id"));
            return "success";
        });
        // AddProjectActivity: pname, ptype, client_id, pcost, p_confirmdate, timetocomplete, p_dateofdelivery,
        // p_maintain (dates yyyy-MM-dd) -> a new Ongoing project; contains "success".
        b.routes.put("add_project.php", r -> {
            if (r.get("pname").isEmpty() || b.t("clients").find("client_id", r.get("client_id")) == null) return "failure";
            b.t("projects").insert(BackendStub.obj("pname", r.get("pname"), "ptype", r.get("ptype"), "client_id", r.get("client_id"),
                    "pcost", r.get("pcost"), "p_confirmdate", r.get("p_confirmdate"), "timetocomplete", r.get("timetocomplete"),
                    "p_dateofdelivery", r.get("p_dateofdelivery"), "p_maintain", r.get("p_maintain"), "p_image", "",
                    "status", "Ongoing", "desc", "", "description", "", "link", "", "review", ""));
            return "success";
        });

        // ---- modules (AddModuleActivity, AddSubModuleActivity) ----

        // project_id, description, dt_assign, dt_started -> a new Active module; contains "success".
        b.routes.put("insert_module.php", r -> {
            if (b.t("projects").find("pid", r.get("project_id")) == null || r.get("description").isEmpty()) return "failure";
            b.t("modules").insert(BackendStub.obj("project_id", r.get("project_id"), "description", r.get("description"),
                    "status", "Active", "dt_assign", r.get("dt_assign"), "dt_started", r.get("dt_started")));
            return "success";
        });
        // project_id -> [{id, description, status}] of its modules.
        b.routes.put("module_list.php", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> m : b.t("modules").where("project_id", r.get("project_id")))
                out.add(BackendStub.obj("id", m.get("id"), "description", m.get("description"), "status", m.get("status")));
            return BackendStub.json(out);
        });
        // module_id, description, dt_assign, dt_started -> a new Active sub-module; contains "success".
        b.routes.put("insert_submodule.php", r -> {
            if (b.t("modules").find("id", r.get("module_id")) == null || r.get("description").isEmpty()) return "failure";
            b.t("submodules").insert(BackendStub.obj("module_id", r.get("module_id"), "description", r.get("description"),
                    "status", "Active", "dt_assign", r.get("dt_assign"), "dt_started", r.get("dt_started")));
            return "success";
        });

        // ---- time reports (AddTaskReportActivity, ViewAndApproveReportActivity, ViewApproveTaskAdapter) ----

        // client_id -> that client's projects (models.guest.Project keys).
        b.routes.put("main_project_list_client.php", r -> BackendStub.json(b.t("projects").where("client_id", r.get("client_id"))));
        // emp_id, project_id, client_id, file_name, description, task_date, start_time, end_time -> a pending report; contains "success".
        b.routes.put("add_client_task.php", r -> {
            Map<String, String> p = b.t("projects").find("pid", r.get("project_id"));
            if (b.t("users").find("id", r.get("emp_id")) == null || p == null || !p.get("client_id").equals(r.get("client_id"))
                    || minutes(r.get("start_time"), r.get("end_time")) < 0) return "failure";
            Map<String, String> rate = b.t("client_rates").find("client_id", r.get("client_id"));
            b.t("client_tasks").insert(BackendStub.obj("emp_id", r.get("emp_id"), "project_id", r.get("project_id"),
                    "client_id", r.get("client_id"), "file_name", r.get("file_name"), "description", r.get("description"),
                    "task_date", r.get("task_date"), "start_time", r.get("start_time"), "end_time", r.get("end_time"),
                    "dt", LocalDateTime.now().format(SQL), "approval_status", "0", "price", rate == null ? "null" : rate.get("price"),
                    "complete_status", "0"));
            return "success";
        });
        // No fields -> the reports waiting for approval, as TimeSheetModel rows (see timeSheetRow).
        b.routes.put("client_task_view_all.php", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> t : b.t("client_tasks").where("approval_status", "0")) out.add(timeSheetRow(b, t));
            return BackendStub.json(out);
        });
        // record_id, approval_status ("1" accept, "2" reject) -> exactly "success".
        b.routes.put("add_client_task_approve.php", r -> {
            Map<String, String> t = b.t("client_tasks").find("id", r.get("record_id"));
            if (t == null || !Arrays.asList("1", "2").contains(r.get("approval_status"))) return "Record not found";
            t.put("approval_status", r.get("approval_status"));
            return "success";
        });
        // record_id, file_name, description, start_time, end_time, task_date -> the report edited; the reply is shown.
        b.routes.put("add_client_task_update.php", r -> {
            Map<String, String> t = b.t("client_tasks").find("id", r.get("record_id"));
            if (t == null || minutes(r.get("start_time"), r.get("end_time")) < 0) return "Update failed";
            for (String k : new String[]{"file_name", "description", "start_time", "end_time", "task_date"}) t.put(k, r.get(k));
            return "Updated successfully";
        });

        // ---- daily reports (EmployeeDailyReportFragment, EmployeeViewReport, AdminViewDailyReportActivity) ----

        // emp_id, project_name, title, description (each a list's text "[a, b]") -> today's report; contains "success".
        b.routes.put("insert_daily_tasks.php", r -> {
            List<String> names = list(r.get("project_name")), titles = list(r.get("title")), descs = list(r.get("description"));
            if (b.t("users").find("id", r.get("emp_id")) == null || titles.isEmpty()
                    || titles.size() != descs.size() || titles.size() != names.size()) return "failure";
            b.t("daily_tasks").insert(BackendStub.obj("emp_id", r.get("emp_id"), "dt", LocalDate.now().format(DMY),
                    "project_name", String.join(",", names), "title", String.join(",", titles), "description", String.join(",", descs)));
            return "success";
        });
        // emp_id, month ("M-yyyy" or "" = any), date (dd-MM-yyyy or "" = any) -> {"header":[{date}], "child":[{dt, title, description, project_name}]}.
        b.routes.put("daily_tasks_admin.php", r -> {
            List<Map<String, String>> header = new ArrayList<>(), child = new ArrayList<>();
            List<String> dates = new ArrayList<>();
            for (Map<String, String> d : b.t("daily_tasks").where("emp_id", r.get("emp_id"))) {
                LocalDate day = LocalDate.parse(d.get("dt"), DMY);
                if (!r.get("month").isEmpty() && !r.get("month").equals(day.getMonthValue() + "-" + day.getYear())) continue;
                if (!r.get("date").isEmpty() && !r.get("date").equals(d.get("dt"))) continue;
                if (!dates.contains(d.get("dt"))) {
                    dates.add(d.get("dt"));
                    header.add(BackendStub.obj("date", d.get("dt")));
                }
                child.add(BackendStub.obj("dt", d.get("dt"), "title", d.get("title"), "description", d.get("description"),
                        "project_name", d.get("project_name")));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("header", header);
            out.put("child", child);
            return BackendStub.json(out);
        });
    }

    /**
     * A report as TimeSheetModel reads it: id, fname, lname (the employee), pname, file_name, description,
     * start_time, end_time, total_time ("H:MM"), task_date, dt, price (rate per hour, "null" when none), complete_status.
     */
    static Map<String, String> timeSheetRow(BackendStub b, Map<String, String> t) {
        Map<String, String> u = b.t("users").find("id", t.get("emp_id"));
        Map<String, String> p = b.t("projects").find("pid", t.get("project_id"));
        long min = Math.max(0, minutes(t.get("start_time"), t.get("end_time")));
        return BackendStub.obj("id", t.get("id"), "fname", u == null ? "" : u.get("fname"), "lname", u == null ? "" : u.get("lname"),
                "pname", p == null ? "" : p.get("pname"), "file_name", t.get("file_name"), "description", t.get("description"),
                "start_time", t.get("start_time"), "end_time", t.get("end_time"),
                "total_time", String.format("%d:%02d", min / 60, min % 60), "task_date", t.get("task_date"), "dt", t.get("dt"),
                "price", t.get("price") == null || t.get("price").isEmpty() ? "null" : t.get("price"),
                "complete_status", t.get("complete_status"));
    }

    /** Minutes from start to end ("H:m" or "HH:mm"); -1 when either does not parse or end is not after start. */
    private static long minutes(String start, String end) {
        try {
            long m = Duration.between(LocalTime.parse(start, HM), LocalTime.parse(end, HM)).toMinutes();
            return m > 0 ? m : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** "[a, b]" (a Java list's text) -> [a, b]; "[]" or "" -> []. */
    private static List<String> list(String text) {
        String s = text.trim();
        if (s.startsWith("[") && s.endsWith("]")) s = s.substring(1, s.length() - 1);
        List<String> out = new ArrayList<>();
        for (String part : s.split(", ")) if (!part.trim().isEmpty()) out.add(part.trim());
        return out;
    }
}
