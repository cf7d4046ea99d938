/*
 * Holds the resource rows from a JSON state together with the amount chosen for each row. There
 * are always four basic rows, plus a fifth from "special" when present. update validates the rows
 * and replaces them, then clamps the kept selections to the new limits. change moves an amount
 * within its row's limit, and writeRequest writes the amounts back out.
 */
package com.daldelin.hunting.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ButcheringResources {
    static final int BASIC_COUNT = 4;
    static final int MAX_COUNT = 5;

    private JsonObject[] rows = new JsonObject[0];
    /**
     * Sized for all five rows whatever the current row count, so selections survive across
     * updates.
     */
    private final int[] selected = new int[MAX_COUNT];

    ButcheringResources(JsonObject state) {
        update(state);
    }

    void update(JsonObject state) {
        JsonArray basic = state.getAsJsonArray("resources");
        if (basic == null || basic.size() != BASIC_COUNT)
            throw new IllegalArgumentException("Invalid basic resources");
        boolean special = state.has("special");
        JsonObject[] next = new JsonObject[special ? MAX_COUNT : BASIC_COUNT];
        for (int i = 0; i < next.length; i++) {
            JsonObject row = (i < BASIC_COUNT ? basic.get(i) : state.get("special")).getAsJsonObject();
            int stock = integer(row.get("stock"));
            int limit = integer(row.get("limit"));
            // Any bad row throws before rows is reassigned, so a failed update keeps the previous
            // rows and selections.
            if (stock < 0 || stock > 4096 || limit < 0 || limit > stock
                    || i == BASIC_COUNT && stock > 4)
                throw new IllegalArgumentException("Invalid resource range");
            next[i] = row;
        }
        rows = next;
        for (int i = 0; i < selected.length; i++)
            selected[i] = i < size() ? Math.min(selected[i], get(i).get("limit").getAsInt()) : 0;
    }

    private static int integer(JsonElement value) {
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber())
            throw new IllegalArgumentException("Expected integer");
        // Throws ArithmeticException for fractions or values outside the int range, such as 2.5.
        return value.getAsBigDecimal().intValueExact();
    }

    int size() {
        return rows.length;
    }

    JsonObject get(int row) {
        return rows[row];
    }

    int amount(int row) {
        return selected[row];
    }

    void change(int row, int delta) {
        if (row < 0 || row >= size()) return;
        // Widening to long keeps selected plus a huge delta from overflowing before the clamp.
        selected[row] = Math.clamp((long) selected[row] + delta, 0,
                get(row).get("limit").getAsInt());
    }

    void writeRequest(JsonObject out) {
        JsonArray basic = new JsonArray();
        for (int i = 0; i < BASIC_COUNT; i++) basic.add(selected[i]);
        out.add("amounts", basic);
        // The special amount is written only when a fifth row exists.
        if (size() == MAX_COUNT) out.addProperty("special", selected[BASIC_COUNT]);
    }
}
