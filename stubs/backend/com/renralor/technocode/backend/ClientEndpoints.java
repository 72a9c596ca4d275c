// Stand-in for the app's PHP backend: the endpoints of the client screens.
// Tables (shared with the admin screens' endpoints; seed rows in seed.json):
//   documents       id, project_id, file_type (Invoice | Receipt | Others), description, amount, file_url, dt (yyyy-MM-dd)
//   doc_changes     id, cid, pid, project_name, document_name (uploaded file's name, "" for text only), file_url,
//                   description, date_uploaded (yyyy-MM-dd HH:mm:ss), uploaded_by (the client's name),
//                   document_status (Pending | Done), admin_remark ("" until an admin answers)
//   support_changes id, cid, pid, project_name, client_name, changes_title, changes_description, priority,
//                   deadline_date (dd-MM-yyyy), admin_remark ("" until an admin answers), dt
//   client_tasks    id, emp_id, project_id, client_id, file_name, description, task_date, start_time, end_time (HH:mm),
//                   approval_status, price (per hour), complete_status, dt
//   projects.review the client's review of the project ("" = none yet)
package com.renralor.technocode.backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ClientEndpoints {
    private ClientEndpoints() {
    }

    private static final DateTimeFormatter SQL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(BackendStub b) {
        // Home tab, "My Projects" and ProjectDetailsClientActivity: cid -> {"result":[the client's projects]}.
        b.routes.put("client_project_details.php", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> p : b.t("projects").where("client_id", r.get("cid")))
                out.add(pick(p, "pid", "pname", "ptype", "pcost", "p_confirmdate", "timetocomplete", "status"));
            return BackendStub.json(Collections.singletonMap("result", out));
        });
        // Home tab, "On Going": eid (the client's id) -> [{id, pname, description, status}], the modules of the
        // client's projects that are not Complete yet.
        b.routes.put("get_module_details.php", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> p : b.t("projects").where("client_id", r.get("eid")))
                for (Map<String, String> m : b.t("modules").where("project_id", p.get("pid")))
                    if (!"Complete".equals(m.get("status")))
                        out.add(BackendStub.obj("id", m.get("id"), "pname", p.get("pname"),
                                "description", m.get("description"), "status", m.get("status")));
            return BackendStub.json(out);
        });
        // The project tab's get_timeline_expandable.php and update_submodule_status.php are ProjectEndpoints'.
        // project_id -> the project's review, or an empty body when it has none yet.
        b.routes.put("get_client_review.php", r -> {
            Map<String, String> p = b.t("projects").find("pid", r.get("project_id"));
            return p == null || p.get("review") == null ? "" : p.get("review");
        });
        // project_id, review -> "success".
        b.routes.put("insert_client_review.php", r -> {
            Map<String, String> p = b.t("projects").find("pid", r.get("project_id"));
            if (p == null || r.get("review").trim().isEmpty()) return "failure";
            p.put("review", r.get("review"));
            return "success";
        });
        // Support tab: cid, pid, issue_title, description, priority, deadline -> "success".
        b.routes.put("add_client_support.php", r -> {
            Map<String, String> p = project(b, r.get("pid"), r.get("cid"));
            if (p == null) return "failure";
            b.t("support_changes").insert(BackendStub.obj("cid", r.get("cid"), "pid", r.get("pid"),
                    "project_name", p.get("pname"), "client_name", clientName(b, r.get("cid")),
                    "changes_title", r.get("issue_title"), "changes_description", r.get("description"),
                    "priority", r.get("priority"), "deadline_date", r.get("deadline"), "admin_remark", "",
                    "dt", LocalDateTime.now().format(SQL)));
            return "success";
        });
        // Menu "Support changes": client_id -> [ProjectRequestChange rows of that client].
        b.routes.put("get_client_support_changes.php", r -> BackendStub.json(b.t("support_changes").where("cid", r.get("client_id"))));
        // Reports tab: cid -> [{project_id, description, amount, file_url, dt, file_type, pname}] of the client's projects.
        b.routes.put("get_client_invoices_list.php", r -> documents(b, r.get("cid"), "Invoice"));
        b.routes.put("get_client_receipts_list.php", r -> documents(b, r.get("cid"), "Receipt"));
        b.routes.put("get_client_other_doc_list.php", r -> documents(b, r.get("cid"), "Others"));
        // Correction, text only: cid, pid, description -> "success".
        b.routes.put("client_change_req_without_uploadfile.php", r -> {
            Map<String, String> p = project(b, r.get("pid"), r.get("cid"));
            if (p == null || r.get("description").isEmpty()) return "failure";
            docChange(b, r.get("cid"), p, "", "", r.get("description"));
            return "success";
        });
        // Correction with a file (multipart): uploaded_file, project_id, file_type, description, cid -> a body
        // containing "Successfully".
        b.routes.put("upload_change_req.php", r -> {
            Map<String, String> p = project(b, r.get("project_id"), r.get("cid"));
            byte[] file = r.files.get("uploaded_file");
            if (p == null || file == null) return "Sorry, there was an error uploading your file.";
            String name = "change_" + System.nanoTime() + "_" + r.get("uploaded_file");
            b.uploads.put(name, file);
            docChange(b, r.get("cid"), p, r.get("uploaded_file"), b.baseUrl() + "uploads/" + name, r.get("description"));
            return "File Uploaded Successfully";
        });
        // Menu "Document status": client_id -> [ClientDocumentStatus rows of that client].
        b.routes.put("get_client_document_status.php", r -> BackendStub.json(b.t("doc_changes").where("cid", r.get("client_id"))));
        // Menu "Work time sheet" (also the admin's view of a client): client_id ->
        // [{id, fname, lname, pname, file_name, description, start_time, end_time, total_time (H:MM), task_date, dt,
        // price, complete_status}].
        b.routes.put("client_task_view.php", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> t : b.t("client_tasks").where("client_id", r.get("client_id"))) {
                Map<String, String> u = b.t("users").find("id", t.get("emp_id"));
                Map<String, String> p = b.t("projects").find("pid", t.get("project_id"));
                out.add(BackendStub.obj("id", t.get("id"), "fname", u == null ? "" : u.get("fname"),
                        "lname", u == null ? "" : u.get("lname"), "pname", p == null ? "" : p.get("pname"),
                        "file_name", t.get("file_name"), "description", t.get("description"),
                        "start_time", t.get("start_time"), "end_time", t.get("end_time"),
                        "total_time", duration(t.get("start_time"), t.get("end_time")), "task_date", t.get("task_date"),
                        "dt", t.get("dt"), "price", t.get("price"), "complete_status", t.get("complete_status")));
            }
            return BackendStub.json(out);
        });
    }

    /** The project with that id when it belongs to that client, else null. */
    private static Map<String, String> project(BackendStub b, String pid, String cid) {
        Map<String, String> p = b.t("projects").find("pid", pid);
        return p != null && cid.equals(p.get("client_id")) ? p : null;
    }

    private static String clientName(BackendStub b, String cid) {
        Map<String, String> c = b.t("clients").find("client_id", cid);
        return c == null ? "" : c.get("cname");
    }

    private static void docChange(BackendStub b, String cid, Map<String, String> p, String documentName, String fileUrl,
                                  String description) {
        b.t("doc_changes").insert(BackendStub.obj("cid", cid, "pid", p.get("pid"), "project_name", p.get("pname"),
                "document_name", documentName, "file_url", fileUrl, "description", description,
                "date_uploaded", LocalDateTime.now().format(SQL), "uploaded_by", clientName(b, cid),
                "document_status", "Pending", "admin_remark", ""));
    }

    /** The documents of that type of the client's projects, with the project's name. */
    private static String documents(BackendStub b, String cid, String type) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : b.t("projects").where("client_id", cid))
            for (Map<String, String> d : b.t("documents").where("project_id", p.get("pid")))
                if (type.equals(d.get("file_type"))) {
                    Map<String, String> row = pick(d, "project_id", "description", "amount", "file_url", "dt", "file_type");
                    row.put("pname", p.get("pname"));
                    out.add(row);
                }
        return BackendStub.json(out);
    }

    /** "HH:mm" to "HH:mm" as "H:MM", e.g. 09:30 to 11:45 gives "2:15". */
    private static String duration(String start, String end) {
        String[] s = start.split(":"), e = end.split(":");
        int minutes = Integer.parseInt(e[0]) * 60 + Integer.parseInt(e[1]) - Integer.parseInt(s[0]) * 60 - Integer.parseInt(s[1]);
        return minutes / 60 + ":" + String.format("%02d", minutes % 60);
    }

    private static Map<String, String> pick(Map<String, String> row, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, row.get(k) == null ? "" : row.get(k));
        return m;
    }
}
