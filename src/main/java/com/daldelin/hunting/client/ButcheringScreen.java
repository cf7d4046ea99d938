/*
 * Runs the client panel for one butchering session, driven by a JSON state object from the server.
 * It shows up to six resource rows with amount arrows, a tool selector and a harvest button, and
 * turns clicks into JSON requests sent through HuntingClient. Each request carries the session id
 * and the last known revision. After sending, pending disables the controls until update or
 * working delivers the server's answer. Row amounts change only locally in ButcheringResources and
 * are written into the harvest request; closing by any path sends one close request, guarded by
 * serverClosed, and stops HuntingPose.
 */
package com.daldelin.hunting.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_634;
import net.minecraft.class_7923;
import net.minecraft.class_9280;
import net.minecraft.class_9334;

final class ButcheringScreen extends class_437 {
    /**
     * Last server state. update replaces it whole, while working only copies its revision into it.
     */
    private JsonObject state;
    /**
     * One icon per resource slot; slots past resources.size() hold class_1799.field_8037.
     */
    private final class_1799[] resourceIcons = new class_1799[ButcheringResources.MAX_COUNT];
    private class_1799 toolIcon = class_1799.field_8037;
    private class_2561 toolName = class_2561.method_43473();
    /**
     * True when toolIcon was taken from the matching inventory stack, which switches the tool
     * tooltip to that stack's own lines.
     */
    private boolean toolFromInventory;
    private List<List<class_5481>> resourceTooltips = List.of();
    private List<class_5481> toolTooltip = List.of();
    private final String session;
    private final ButcheringResources resources;
    private static final int DISPLAY_ROWS = 6;
    private static final class_2561 UNKNOWN = class_2561.method_43470("?");
    private static final class_2561 NO_HUNTER_NOTICE = class_2561.method_43470("У вас нет навыка \"охотник\". Разделка неэффективна.");
    /**
     * Moment, on the class_156.method_658() clock, until which the no-skill notice is drawn; zero
     * means it is never shown.
     */
    private long hunterNoticeUntil;
    private List<class_5481> hunterNoticeLines = List.of();
    private int hunterNoticeWidth;
    private int x, y;
    private int panelWidth, panelHeight, rowStep, listRight, toolCenter, footerTop;
    private class_4185 toolMinus, toolPlus;
    /**
     * Set once a close request has been sent or the server closed the session, so close goes out
     * at most once.
     */
    private boolean serverClosed;
    /**
     * True between sending a request and the next update; it disables all controls and makes tool
     * and harvest ignore clicks.
     */
    private boolean pending;
    /**
     * Set by working; it only switches the harvest label until update clears it.
     */
    private boolean working;
    /**
     * Lets the kneel pose and the notice timer start only on the first call of method_25426.
     */
    private boolean poseStarted;
    private class_4185 harvest;
    private class_4185[] minus = new class_4185[DISPLAY_ROWS], plus = new class_4185[DISPLAY_ROWS];
    /**
     * Fallback row names by index, used when a resource has no name.
     */
    private static final String[] NAMES = {"Мясо", "Шкура", "Кишки", "Кости", "Особое"};

    ButcheringScreen(JsonObject state) {
        super(class_2561.method_43470("Разделка"));
        this.state = state;
        this.session = state.get("session").getAsString();
        this.resources = new ButcheringResources(state);
        refreshIcons();
    }

    String session() { return session; }

    void update(JsonObject next) {
        // Replies for another session are dropped so they cannot overwrite this screen's state.
        if (!session.equals(next.get("session").getAsString())) return;
        resources.update(next);
        state = next;
        pending = false;
        working = false;
        refreshIcons();
        method_41843();
    }

    void working(JsonObject next) {
        // Only the revision is taken from the interim message, so later requests built by input()
        // carry it while the displayed state stays unchanged.
        state.addProperty("revision", next.get("revision").getAsInt());
        pending = true;
        working = true;
        refreshButtons();
        HuntingPose.work();
    }

    @Override
    protected void method_25426() {
        // Guarded so kneeling and the notice timer happen once per screen even if this method runs
        // again. Without the hunter skill the notice stays up until 2000 past the current
        // class_156.method_658() reading.
        if (!poseStarted) {
            poseStarted = true;
            HuntingPose.kneel();
            if (!state.get("hunter").getAsBoolean()) hunterNoticeUntil = class_156.method_658() + 2000L;
        }
        // The notice is wrapped to field_22789 minus 16 (at least 1), and its widest line sizes
        // the backdrop.
        hunterNoticeLines = field_22793.method_1728(NO_HUNTER_NOTICE, Math.max(1, field_22789 - 16));
        hunterNoticeWidth = 0;
        for (class_5481 line : hunterNoticeLines) {
            hunterNoticeWidth = Math.max(hunterNoticeWidth, field_22793.method_30880(line));
        }
        // Layout example with field_22789 = 400, field_22790 = 240 and hunter true: footerHeight
        // 55, rowStep min(22, 138 / 6 = 23) = 22, panelHeight 31 + 132 + 55 = 218, panelWidth 360,
        // x 20, y 11, footerTop 174, listRight 20 + 6120 / 25 = 264, toolCenter (264 + 20 + 352) /
        // 2 = 318.
        panelWidth = Math.min(360, field_22789 - 16);
        // The extra 12 reserves the band for the hunter bonus line drawn above the action button.
        int footerHeight = 43 + (state.get("hunter").getAsBoolean() ? 12 : 0);
        // Rows shrink below 22 when the height cannot fit six full rows plus the 31-pixel header
        // and the footer.
        rowStep = Math.min(22, (field_22790 - 16 - 31 - footerHeight) / DISPLAY_ROWS);
        panelHeight = 31 + DISPLAY_ROWS * rowStep + footerHeight;
        x = (field_22789 - panelWidth) / 2;
        y = (field_22790 - panelHeight) / 2;
        footerTop = y + 31 + DISPLAY_ROWS * rowStep;
        // The resource list takes 17/25 of the panel. The tool column is centered in the rest,
        // stopping 8 short of the right edge.
        listRight = x + panelWidth * 17 / 25;
        toolCenter = (listRight + x + panelWidth - 8) / 2;
        int buttonHeight = Math.min(16, rowStep - 2);
        for (int i = 0; i < DISPLAY_ROWS; i++) {
            // row is a per-iteration copy, so each lambda changes its own row.
            int row = i, top = rowCenter(i) - buttonHeight / 2;
            // The arrows sit 54 apart around the amount text, which is centered at listRight - 43.
            minus[i] = button("<", listRight - 76, top, 14, buttonHeight, b -> change(row, -1));
            plus[i] = button(">", listRight - 22, top, 14, buttonHeight, b -> change(row, 1));
        }
        toolMinus = button("<", toolCenter - 37, y + 61, 16, 16, b -> tool(-1));
        toolPlus = button(">", toolCenter + 21, y + 61, 16, 16, b -> tool(1));
        // The harvest button is centered vertically between the hunter band (when present) and 6
        // above the panel bottom.
        int actionTop = footerTop + (state.get("hunter").getAsBoolean() ? 12 : 0);
        int actionBottom = y + panelHeight - 6;
        harvest = button("Разделать", x + panelWidth / 2 - 52,
                (actionTop + actionBottom - 18) / 2, 104, 18, b -> harvest());
        // Buttons exist only from this point on, which is why refreshButtons checks harvest for
        // null.
        refreshButtons();
        refreshTooltips();
    }

    /**
     * Vertical center of a row: 31 header pixels, then rowStep per row. With y 11 and rowStep 22,
     * row 0 centers at 53.
     */
    private int rowCenter(int row) { return y + 31 + row * rowStep + rowStep / 2; }

    private class_4185 button(String text, int bx, int by, int w, int h, class_4185.class_4241 action) {
        // Every control is a FramedButton registered through method_37063, which returns it so it
        // can be enabled or disabled later.
        return method_37063(new FramedButton(bx, by, w, h, class_2561.method_43470(text), action));
    }

    private static final class FramedButton extends class_4185 {
        FramedButton(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 action) {
            super(x, y, width, height, message, action, field_40754);
        }

        @Override
        protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
            graphics.method_51741(() -> ButcheringFrame.button(graphics, method_46426(), method_46427(),
                    method_25368(), method_25364(), field_22763, method_49606() || method_25370()));
            class_327 font = class_310.method_1551().field_1772;
            boolean action = method_25368() > 20;
            int color = field_22763 ? (action ? ButcheringFrame.ACTION_TEXT : ButcheringFrame.TEXT) : ButcheringFrame.MUTED;
            graphics.method_51439(font, method_25369(),
                    method_46426() + (method_25368() - font.method_27525(method_25369())) / 2,
                    method_46427() + (method_25364() - 8) / 2,
                    color, action);
        }
    }

    private JsonObject resource(int i) { return resources.get(i); }

    /**
     * Only the local amount changes; nothing is sent until harvest writes all amounts into its
     * request.
     */
    private void change(int i, int delta) {
        resources.change(i, delta);
        refreshButtons();
    }

    private void refreshButtons() {
        // working and change can run before method_25426 has created the buttons.
        if (harvest == null) return;
        harvest.field_22763 = !pending;
        harvest.method_25355(class_2561.method_43470(working ? "Разделка…" : "Разделать"));
        // With a single tool there is nothing to switch to, so the tool arrows stay disabled.
        toolMinus.field_22763 = toolPlus.field_22763 = !pending && state.getAsJsonArray("tools").size() > 1;
        for (int i = 0; i < DISPLAY_ROWS; i++) {
            // Arrows on rows past the resource list stay disabled. Minus needs an amount above 0,
            // and plus needs an amount below the row's limit.
            minus[i].field_22763 = !pending && i < resources.size() && resources.amount(i) > 0;
            plus[i].field_22763 = !pending && i < resources.size() && resources.amount(i) < resource(i).get("limit").getAsInt();
        }
    }

    /**
     * Base of every request: the operation, the session and the revision this screen last saw,
     * which lets the server match the request to its state.
     */
    private JsonObject input(String op) {
        JsonObject request = new JsonObject();
        request.addProperty("op", op);
        request.addProperty("session", session);
        request.addProperty("revision", state.get("revision").getAsInt());
        return request;
    }

    private void tool(int delta) {
        if (pending) return;
        JsonArray tools = state.getAsJsonArray("tools");
        int current = state.get("tool").getAsInt();
        // floorMod wraps both ways: with 3 tools, index 0 and delta -1 give 2, and index 2 and
        // delta 1 give 0. state.tool is not changed here; the new tool appears once update
        // arrives.
        int next = Math.floorMod(current + delta, tools.size());
        JsonObject request = input("tool");
        request.addProperty("tool", next);
        pending = true;
        refreshButtons();
        HuntingClient.send(request);
    }

    private void harvest() {
        if (pending) return;
        JsonObject request = input("harvest");
        // The current amounts from ButcheringResources go into the request.
        resources.writeRequest(request);
        pending = true;
        refreshButtons();
        HuntingClient.send(request);
    }

    @Override
    public void method_25419() {
        // serverClosed lets the close request go out only once across this method and
        // method_25432.
        if (!serverClosed) {
            serverClosed = true;
            HuntingClient.send(input("close"));
        }
        HuntingPose.stop();
        // The current screen is cleared only while it is still this one, so a screen opened in the
        // meantime stays.
        if (field_22787 != null && field_22787.field_1755 == this) field_22787.method_1507(null);
    }

    void serverClose() {
        // The flag is set first so the server's own close is not echoed back.
        serverClosed = true;
        method_25419();
    }

    @Override
    public void method_25432() {
        // Covers removal by a path that skipped method_25419, so the server still gets one close.
        if (!serverClosed) {
            serverClosed = true;
            HuntingClient.send(input("close"));
        }
        HuntingPose.stop();
        super.method_25432();
    }

    @Override
    public boolean method_25421() { return false; }

    /**
     * Draws nothing here; the panel is drawn by renderDecoration from method_25394.
     */
    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {}

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (field_22787 != null) {
            class_315 options = field_22787.field_1690;
            // Any of these six option bindings closes the panel. The matching binding is then
            // passed method_23481(true), and the event is consumed.
            for (class_304 key : List.of(options.field_1894, options.field_1881, options.field_1913,
                    options.field_1849, options.field_1903, options.field_1832)) {
                if (key.method_1417(keyCode, scanCode)) {
                    method_25419();
                    key.method_23481(true);
                    return true;
                }
            }
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private class_1799 icon(JsonObject data) {
        // Any RuntimeException while reading material or cmd, such as a malformed id or a wrong
        // JSON type, yields class_1799.field_8037 instead of breaking the screen.
        try {
            class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(
                    data.get("material").getAsString())));
            // cmd is stored as a class_9280 component. refreshIcons later compares it with the
            // inventory stack's component.
            if (data.has("cmd")) stack.method_57379(class_9334.field_49637, new class_9280(data.get("cmd").getAsInt()));
            return stack;
        } catch (RuntimeException ex) {
            return class_1799.field_8037;
        }
    }

    private void refreshIcons() {
        for (int i = 0; i < resourceIcons.length; i++) {
            resourceIcons[i] = i < resources.size() ? icon(resource(i)) : class_1799.field_8037;
        }
        // The tool icon and name follow the tools entry at the current tool index.
        JsonObject data = state.getAsJsonArray("tools").get(state.get("tool").getAsInt()).getAsJsonObject();
        toolIcon = icon(data);
        toolFromInventory = false;
        class_310 game = class_310.method_1551();
        class_634 handler = game.method_1562();
        // The decoder yields null when method_1562() is null, so toolName falls back to plain
        // names.
        Function<JsonElement, class_2561> decoder = json -> handler == null
                ? null : class_2561.class_2562.method_10872(json, handler.method_29091());
        toolName = ButcheringTooltip.toolName(data, decoder, toolIcon.method_7964());
        if (game.field_1724 != null && data.has("slot")) {
            int slot = data.get("slot").getAsInt();
            // Only slots 0–35 and 40 are looked up in the player's inventory; any other slot value
            // keeps the JSON icon.
            if (slot >= 0 && (slot < 36 || slot == 40)) {
                class_1799 actual = game.field_1724.method_31548().method_5438(slot);
                // The inventory stack replaces the JSON icon only when the item, the cmd component
                // and the displayed name all match. For example, a tool whose displayed name
                // differs keeps the JSON icon.
                if (actual.method_31574(toolIcon.method_7909())
                        && Objects.equals(actual.method_57824(class_9334.field_49637),
                        toolIcon.method_57824(class_9334.field_49637))
                        && actual.method_7964().getString().equals(toolName.getString())) {
                    toolIcon = actual.method_7972();
                    toolName = toolIcon.method_7964();
                    toolFromInventory = true;
                }
            }
        }
    }

    private List<class_5481> tooltip(JsonObject data, Integer limit) {
        class_634 handler = class_310.method_1551().method_1562();
        // Without a handler no text can be decoded, so the tooltip is empty.
        if (handler == null) return List.of();
        // Width is capped at 320 and at field_22789 - 24, and the line count at (field_22790 - 20)
        // / 10, both at least 1; a height of 240 allows 22 lines.
        int maxWidth = Math.max(1, Math.min(320, field_22789 - 24));
        return ButcheringTooltip.wrap(ButcheringTooltip.read(data,
                json -> class_2561.class_2562.method_10872(json, handler.method_29091()), limit),
                line -> field_22793.method_1728(line, maxWidth), Math.max(1, (field_22790 - 20) / 10));
    }

    private void refreshTooltips() {
        List<List<class_5481>> cached = new ArrayList<>();
        for (int i = 0; i < resources.size(); i++) {
            // Passing the limit adds the collectable line under each resource tooltip.
            cached.add(tooltip(resource(i), resource(i).get("limit").getAsInt()));
        }
        resourceTooltips = List.copyOf(cached);
        // An unresolved tool icon gets no tooltip, and the hover check in method_25394 then skips
        // it.
        if (toolIcon.method_7960()) {
            toolTooltip = List.of();
            return;
        }
        class_634 handler = class_310.method_1551().method_1562();
        JsonObject data = state.getAsJsonArray("tools").get(state.get("tool").getAsInt()).getAsJsonObject();
        // An inventory-matched tool shows the stack's own method_25408 lines. Otherwise the lines
        // come from JSON, with toolName as the title.
        List<class_2561> lines = toolFromInventory ? method_25408(class_310.method_1551(), toolIcon)
                : ButcheringTooltip.readTool(data,
                json -> handler == null ? null : class_2561.class_2562.method_10872(json, handler.method_29091()), toolName);
        int maxWidth = Math.max(1, Math.min(320, field_22789 - 24));
        toolTooltip = ButcheringTooltip.wrap(lines, line -> field_22793.method_1728(line, maxWidth),
                Math.max(1, (field_22790 - 20) / 10));
    }

    /**
     * Cuts s to fit w via method_27523. w is kept at least 1 so that narrow panels never pass zero
     * or less.
     */
    private String fit(String s, int w) { return field_22793.method_27523(s, Math.max(1, w)); }

    private void drawPaperCentered(class_332 graphics, class_2561 text, int centerX, int top, int color) {
        graphics.method_51439(field_22793, text, centerX - field_22793.method_27525(text) / 2, top, color, true);
    }

    private void renderDecoration(class_332 graphics) {
        // Draws the background frame, footer rule, list divider, row backgrounds and tool slot
        // before any text.
        graphics.method_51741(() -> {
            ButcheringFrame.panel(graphics, x, y, panelWidth, panelHeight);
            ButcheringFrame.rule(graphics, x + 9, footerTop + 2, panelWidth - 18);
            // A 1-pixel divider between the list and the tool column.
            graphics.method_25294(listRight + 1, y + 31, listRight + 2, footerTop - 2, 0x554F3B34);
            for (int i = 0; i < DISPLAY_ROWS; i++) {
                int top = y + 31 + i * rowStep;
                ButcheringFrame.row(graphics, x + 12, top, listRight - x - 20, rowStep - 2);
            }
            ButcheringFrame.slot(graphics, toolCenter - 13, y + 56, 26, 26);
        });
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        renderDecoration(graphics);
        // The title is trimmed to the panel width minus 32.
        graphics.method_51439(field_22793, class_2561.method_43470(fit("Разделка: " + state.get("name").getAsString(),
                panelWidth - 32)), x + 8, y + 7, ButcheringFrame.ACCENT, true);
        int hovered = -1;
        for (int i = 0; i < DISPLAY_ROWS; i++) {
            int centerY = rowCenter(i);
            if (i < resources.size()) {
                JsonObject r = resource(i);
                graphics.method_51427(resourceIcons[i], x + 15, centerY - 8);
                // Rows without a name use NAMES by index.
                String name = r.has("name") ? r.get("name").getAsString() : NAMES[i];
                graphics.method_51439(field_22793, class_2561.method_43470(fit(name, listRight - x - 118)),
                        x + 38, centerY - 4, ButcheringFrame.TEXT, true);
                drawPaperCentered(graphics, class_2561.method_43470(resources.amount(i) + "/" + r.get("stock").getAsInt()),
                        listRight - 43, centerY - 4, ButcheringFrame.TEXT);
                // The hover box is 18×18 around the 16-pixel icon drawn at x + 15.
                if (mouseX >= x + 14 && mouseX < x + 32 && mouseY >= centerY - 9 && mouseY < centerY + 9) hovered = i;
            } else {
                // Empty rows show a placeholder with 0/0, so the list always has six lines.
                drawPaperCentered(graphics, UNKNOWN, x + 23, centerY - 4, 0xFFD77E6A);
                graphics.method_51439(field_22793, class_2561.method_43470("Особое"), x + 38, centerY - 4, ButcheringFrame.MUTED, true);
                drawPaperCentered(graphics, class_2561.method_43470("0/0"), listRight - 43,
                        centerY - 4, ButcheringFrame.MUTED);
            }
        }
        drawPaperCentered(graphics, class_2561.method_43470("Инструмент"), toolCenter, y + 34, ButcheringFrame.ACCENT);
        graphics.method_51427(toolIcon, toolCenter - 8, y + 61);
        drawPaperCentered(graphics, class_2561.method_43470(fit(toolName.getString(), x + panelWidth - listRight - 16)),
                toolCenter, y + 93, ButcheringFrame.TEXT);
        // efficiency is shown as a percentage under the tool name.
        drawPaperCentered(graphics, class_2561.method_43470("Добыча: " + state.get("efficiency").getAsInt() + "%"),
                toolCenter, y + 112, 0xFFA5B58E);
        if (state.get("hunter").getAsBoolean()) {
            drawPaperCentered(graphics, class_2561.method_43470("Охотник +40%"), x + panelWidth / 2, y + panelHeight - 47, 0xFFA5B58E);
        }
        // Widgets are drawn after the panel text, and tooltips after the widgets so they lie on
        // top. A hovered resource wins over the tool slot.
        super.method_25394(graphics, mouseX, mouseY, delta);
        if (hovered >= 0 && hovered < resourceTooltips.size()) {
            graphics.method_51447(field_22793, resourceTooltips.get(hovered), mouseX, mouseY);
        } else if (mouseX >= toolCenter - 13 && mouseX < toolCenter + 13
                && mouseY >= y + 56 && mouseY < y + 82 && !toolTooltip.isEmpty()) {
            graphics.method_51447(field_22793, toolTooltip, mouseX, mouseY);
        }
        // The notice is drawn last.
        renderHunterActionBar(graphics);
    }

    private void renderHunterActionBar(class_332 graphics) {
        long remaining = hunterNoticeUntil - class_156.method_658();
        // Drawn only while the timer runs, for players without the hunter skill, and while
        // field_1842 is false.
        if (remaining <= 0 || state.get("hunter").getAsBoolean()
                || field_22787 == null || field_22787.field_1690.field_1842) return;
        // Fully opaque until the last 300 units, then fading: remaining 150 gives alpha 127. At
        // alpha 8 or below nothing is drawn.
        int alpha = (int) Math.min(255, remaining * 255 / 300);
        if (alpha <= 8) return;
        // Lines stack upward from 72 above the bottom, rising 10 for each extra line.
        int top = field_22790 - 72 - (hunterNoticeLines.size() - 1) * 10;
        graphics.method_51448().method_22903();
        // The 500 offset applied by method_46416 lifts the notice above earlier drawing, and
        // method_22903 and method_22909 bracket it.
        graphics.method_51448().method_46416(0.0f, 0.0f, 500.0f);
        // Backdrop alpha is 3/5 of the text alpha, for example 153 when the text alpha is 255.
        graphics.method_25294((field_22789 - hunterNoticeWidth) / 2 - 4, top - 2,
                (field_22789 + hunterNoticeWidth) / 2 + 4, top + hunterNoticeLines.size() * 10,
                (alpha * 3 / 5) << 24);
        for (int i = 0; i < hunterNoticeLines.size(); i++) {
            class_5481 line = hunterNoticeLines.get(i);
            graphics.method_51430(field_22793, line, (field_22789 - field_22793.method_30880(line)) / 2, top + i * 10,
                    (alpha << 24) | 0xFFFFFF, true);
        }
        graphics.method_51448().method_22909();
    }
}
