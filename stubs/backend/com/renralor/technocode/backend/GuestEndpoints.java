// Stand-in for the app's PHP backend: the endpoints of the guest screens.
package com.renralor.technocode.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GuestEndpoints {
    private GuestEndpoints() {
    }

    /** The keys of models.guest.Project, all sent as strings ("" when the row lacks one). */
    private static final String[] PROJECT_KEYS = {"pid", "pname", "pcost", "desc", "description", "link", "p_confirmdate",
            "p_image", "p_maintain", "timetocomplete", "review", "ptype", "p_dateofdelivery"};
    private static final String[] CLIENT_KEYS = {"client_id", "cname", "clogo", "ccontact", "company"};

    static void register(BackendStub b) {
        // No fields: the home slider's pictures, [{id, image (URL)}].
        b.routes.put("image_slider.php", r -> BackendStub.json(b.t("slides").rows));
        // No fields: the home strip: every project, then the "More" cell the strip ends with.
        b.routes.put("final_project_list.php", r -> BackendStub.json(withMore(b.t("projects").rows, PROJECT_KEYS, "pname")));
        // No fields: the clients (no password), then the "More" cell (guest home strip, admin client list).
        b.routes.put("get_client_list.php", r -> BackendStub.json(withMore(b.t("clients").rows, CLIENT_KEYS, "cname")));
        // name, email, contact_no, subject, message: store the quote request.
        b.routes.put("insert_quote.php", r -> {
            b.t("quotes").insert(BackendStub.obj("name", r.get("name"), "email", r.get("email"),
                    "contact_no", r.get("contact_no"), "subject", r.get("subject"), "message", r.get("message")));
            return "success";
        });
        // name, message: store the feedback.
        b.routes.put("insert_feedback.php", r -> {
            b.t("feedback").insert(BackendStub.obj("name", r.get("name"), "message", r.get("message")));
            return "success";
        });
    }

    /** The rows cut to the model's keys, then one row whose name column is "More" and the rest "". */
    private static List<Map<String, String>> withMore(List<Map<String, String>> rows, String[] keys, String nameKey) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) out.add(pick(row, keys));
        Map<String, String> more = pick(new LinkedHashMap<>(), keys);
        more.put(nameKey, "More");
        out.add(more);
        return out;
    }

    private static Map<String, String> pick(Map<String, String> row, String[] keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, row.get(k) == null ? "" : row.get(k));
        return m;
    }
}
