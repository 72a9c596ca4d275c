// Stand-in for the app's PHP backend: one in-memory table (rows of string columns), as the backend's MySQL tables are.
package com.renralor.technocode.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Table {
    final String idKey;
    final List<Map<String, String>> rows = new ArrayList<>();

    Table(String idKey, List<? extends Map<String, String>> seed) {
        this.idKey = idKey;
        if (seed != null) for (Map<String, String> r : seed) rows.add(new LinkedHashMap<>(r));
    }

    List<Map<String, String>> where(String key, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) if (value.equals(r.get(key))) out.add(r);
        return out;
    }

    Map<String, String> find(String key, String value) {
        List<Map<String, String>> found = where(key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds the row; an auto-increment id (max + 1) is given when the table has an id column. */
    Map<String, String> insert(Map<String, String> row) {
        Map<String, String> r = new LinkedHashMap<>();
        if (idKey != null) {
            int max = 0;
            for (Map<String, String> o : rows) max = Math.max(max, Integer.parseInt(o.get(idKey)));
            r.put(idKey, String.valueOf(max + 1));
        }
        r.putAll(row);
        rows.add(r);
        return r;
    }

    int delete(String key, String value) {
        int before = rows.size();
        rows.removeIf(r -> value.equals(r.get(key)));
        return before - rows.size();
    }
}
