// Stand-in for the app's PHP backend: the endpoints of the admin's client and document screens.
// Tables (shared with ClientEndpoints, see the column lists there): clients, client_tasks, documents, doc_changes,
// support_changes; and client_request_changes (id, cid, pid, document_name, changes_description, dt, admin_remarks),
// which only the admin's "future add-ons" screen reads. get_client_list.php (GuestEndpoints) and
// client_task_view.php (ClientEndpoints) serve these screens too.
package com.renralor.technocode.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AdminClientEndpoints {
    private AdminClientEndpoints() {
    }

    static void register(BackendStub b) {
        // AddClientActivity: cname, caddress, email, password, ccontact, company, gst_no -> "success"; an email that
        // already signs in (client or staff) is refused.
        b.routes.put("add_client.php", r -> {
            if (r.get("cname").isEmpty() || r.get("email").isEmpty() || r.get("password").isEmpty()
                    || b.t("clients").find("email", r.get("email")) != null || b.t("users").find("email", r.get("email")) != null)
                return "failure";
            b.t("clients").insert(BackendStub.obj("cname", r.get("cname"), "clogo", b.baseUrl() + "uploads/client_default.png",
                    "caddress", r.get("caddress"), "email", r.get("email"), "pass", r.get("password"),
                    "ccontact", r.get("ccontact"), "company", r.get("company"), "gst_no", r.get("gst_no")));
            return "success";
        });
        // EditClientActivity: client_id -> [{cname, clogo, caddress, email, ccontact, company, gst_no}] ([] if none).
        b.routes.put("get_client.php", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            Map<String, String> c = b.t("clients").find("client_id", r.get("client_id"));
            if (c != null) out.add(pick(c, "cname", "clogo", "caddress", "email", "ccontact", "company", "gst_no"));
            return BackendStub.json(out);
        });
        // EditClientActivity (multipart): uploaded_file (optional logo), client_id, cname, caddress, email, ccontact,
        // company, gst_no -> "success".
        b.routes.put("add_client_update.php", r -> {
            Map<String, String> c = b.t("clients").find("client_id", r.get("client_id"));
            if (c == null) return "failure";
            for (String k : new String[]{"cname", "caddress", "email", "ccontact", "company", "gst_no"}) c.put(k, r.get(k));
            byte[] logo = r.files.get("uploaded_file");
            if (logo != null) c.put("clogo", upload(b, "logo_" + c.get("client_id"), r.get("uploaded_file"), logo));
            return "success";
        });
        // AdminClientWorkTimeSheetAdapter: record_id ("7, 3": the group's time-sheet ids), complete_status -> "success".
        b.routes.put("add_client_task_complete.php", r -> {
            int n = 0;
            for (String id : r.get("record_id").split(",")) {
                Map<String, String> t = b.t("client_tasks").find("id", id.trim());
                if (t != null) { t.put("complete_status", r.get("complete_status")); n++; }
            }
            return n == 0 ? "failure" : "success";
        });
        // UploadDocument, AdminDocumentStatus, AdminSupportChanges: project_id -> [the project's client, no password].
        b.routes.put("get_client_info.php", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            Map<String, String> p = b.t("projects").find("pid", r.get("project_id"));
            Map<String, String> c = p == null ? null : b.t("clients").find("client_id", p.get("client_id"));
            if (c != null) out.add(pick(c, "client_id", "cname", "email", "ccontact", "company"));
            return BackendStub.json(out);
        });
        // UploadDocumentActivity (multipart): uploaded_file, project_id, file_type (Invoice | Receipt | Others),
        // description, amount -> "success".
        b.routes.put("upload_file.php", r -> {
            byte[] file = r.files.get("uploaded_file");
            if (file == null || b.t("projects").find("pid", r.get("project_id")) == null) return "failure";
            b.t("documents").insert(BackendStub.obj("project_id", r.get("project_id"), "file_type", r.get("file_type"),
                    "description", r.get("description"), "amount", r.get("amount"),
                    "file_url", upload(b, "doc_" + r.get("project_id"), r.get("uploaded_file"), file),
                    "dt", LocalDate.now().toString()));
            return "success";
        });
        // Documents tab: project_id -> [{file_url, amount, description}] of that type (the first two without ".php").
        b.routes.put("get_invoice_list", r -> documents(b, r.get("project_id"), "Invoice"));
        b.routes.put("get_receipt_list", r -> documents(b, r.get("project_id"), "Receipt"));
        b.routes.put("get_other_docs_list.php", r -> documents(b, r.get("project_id"), "Others"));

        // AdminDocumentStatusActivity: no fields -> every client's correction request (ClientDocumentStatus keys).
        b.routes.put("admin_doc_change_list.php", r -> BackendStub.json(b.t("doc_changes").rows));
        // id, uid (admin), remark -> "success": the request is answered (Done) with the remark; undo reopens it.
        b.routes.put("update_admin_doc_changes.php", r -> remark(b, "doc_changes", "admin_remark", r, false));
        b.routes.put("undo_admin_doc_changes.php", r -> remark(b, "doc_changes", "admin_remark", r, true));
        // AdminSupportChangesActivity: cid (the admin's id) -> every support-change request (ProjectRequestChange keys).
        b.routes.put("get_admin_project_changes.php", r -> BackendStub.json(b.t("support_changes").rows));
        b.routes.put("update_admin_support_remark.php", r -> remark(b, "support_changes", "admin_remark", r, false));
        b.routes.put("undo_admin_support_remark.php", r -> remark(b, "support_changes", "admin_remark", r, true));
        // AdminFutureAddOnsActivity: no fields -> [{id, document_name, changes_description, admin_remarks,
        // client_name, project_name, dt}].
        b.routes.put("admin_client_request_changes.php", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> q : b.t("client_request_changes").rows) {
                Map<String, String> row = pick(q, "id", "document_name", "changes_description", "admin_remarks", "dt");
                Map<String, String> c = b.t("clients").find("client_id", q.get("cid"));
                Map<String, String> p = b.t("projects").find("pid", q.get("pid"));
                row.put("client_name", c == null ? "" : c.get("cname"));
                row.put("project_name", p == null ? "" : p.get("pname"));
                out.add(row);
            }
            return BackendStub.json(out);
        });
        b.routes.put("update_client_request_change.php", r -> remark(b, "client_request_changes", "admin_remarks", r, false));
        b.routes.put("undo_client_request_change.php", r -> remark(b, "client_request_changes", "admin_remarks", r, true));
    }

    /**
     * id, uid (the admin), remark: an update sets the row's remark column (it needs a remark), an undo clears it
     * (the remark sent is ignored). Rows with a document_status go to Done / back to Pending. Unknown id: failure.
     */
    private static String remark(BackendStub b, String table, String column, BackendStub.Req r, boolean undo) {
        Map<String, String> row = b.t(table).find("id", r.get("id"));
        if (row == null || (!undo && r.get("remark").trim().isEmpty())) return "failure";
        row.put(column, undo ? "" : r.get("remark"));
        if (row.containsKey("document_status")) row.put("document_status", undo ? "Pending" : "Done");
        return "success";
    }

    /** Keeps the file in the stand-in's uploads; returns the URL it is served at. */
    private static String upload(BackendStub b, String prefix, String fileName, byte[] bytes) {
        String name = prefix + "_" + System.nanoTime() + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        b.uploads.put(name, bytes);
        return b.baseUrl() + "uploads/" + name;
    }

    private static String documents(BackendStub b, String projectId, String type) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> d : b.t("documents").where("project_id", projectId))
            if (type.equals(d.get("file_type"))) out.add(pick(d, "file_url", "amount", "description"));
        return BackendStub.json(out);
    }

    private static Map<String, String> pick(Map<String, String> row, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, row.get(k) == null ? "" : row.get(k));
        return m;
    }
}
