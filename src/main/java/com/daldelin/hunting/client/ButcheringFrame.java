/*
 * Drawing helpers for the butchering screen. Panels, rows and wide buttons use textures drawn by
 * the nine-slice frame method. Rules, slots and narrow buttons are drawn as plain coloured
 * rectangles through method_25294. The colour constants are full-alpha ARGB values for text drawn
 * on these shapes.
 */
package com.daldelin.hunting.client;

import net.minecraft.class_2960;
import net.minecraft.class_332;

final class ButcheringFrame {
    static final int TEXT = 0xffe8d5b4;
    static final int ACCENT = 0xffd8b078;
    static final int MUTED = 0xff9a8672;
    static final int ACTION_TEXT = 0xfff4ddae;

    private static final class_2960 PANEL = texture("panel.png");
    private static final class_2960 ROW = texture("row.png");
    private static final class_2960 BUTTON_IDLE = texture("btn_idle.png");
    private static final class_2960 BUTTON_HOVER = texture("btn_hover.png");
    private static final class_2960 BUTTON_OFF = texture("btn_off.png");

    private static class_2960 texture(String name) {
        // Every texture resolves under the votivehunting namespace in textures/gui/butchering.
        return class_2960.method_60655("votivehunting", "textures/gui/butchering/" + name);
    }

    static void panel(class_332 context, int x, int y, int width, int height) {
        // The panel texture is 360×234 with a 6-pixel border, and the rule sits 23 pixels down,
        // inset 9 pixels from each side.
        frame(context, PANEL, x, y, width, height, 360, 234, 6);
        rule(context, x + 9, y + 23, width - 18);
    }

    static void rule(class_332 context, int x, int y, int width) {
        // Two one-pixel lines, the first dark and the second lighter and translucent, together
        // form a two-tone divider.
        context.method_25294(x, y, x + width, y + 1, 0x99493328);
        context.method_25294(x, y + 1, x + width, y + 2, 0x304f3b34);
    }

    static void row(class_332 context, int x, int y, int width, int height) {
        frame(context, ROW, x, y, width, height, 224, 20, 1);
    }

    static void slot(class_332 context, int x, int y, int width, int height) {
        context.method_25294(x, y, x + width, y + height, 0xff473529);
        // The inner fill is inset by one pixel, which leaves a one-pixel outline of the first
        // colour.
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xff2a1f19);
    }

    static void button(class_332 context, int x, int y, int width, int height,
                       boolean enabled, boolean highlighted) {
        // Buttons 20 pixels wide or narrower get no texture; they draw only a hover fill with an
        // underline, and only when both enabled and highlighted.
        if (width <= 20) {
            if (enabled && highlighted) {
                context.method_25294(x, y, x + width, y + height, 0xff4a3822);
                context.method_25294(x + 2, y + height - 1, x + width - 2, y + height, 0xffc59a66);
            }
            return;
        }
        // A disabled button takes the off texture even when highlighted.
        frame(context, !enabled ? BUTTON_OFF : highlighted ? BUTTON_HOVER : BUTTON_IDLE,
                x, y, width, height, 104, 18, 2);
    }

    // Nine-slice draw: corners keep their size, edges and centre are stretched.
    private static void frame(class_332 context, class_2960 texture, int x, int y, int width, int height,
                              int sourceWidth, int sourceHeight, int border) {
        if (width <= 0 || height <= 0) return;
        // If the target matches the source size, or is too small to hold two borders, the whole
        // texture is drawn stretched in one call.
        if (width == sourceWidth && height == sourceHeight || width < border * 2 || height < border * 2) {
            context.method_25293(texture, x, y, width, height, 0, 0, sourceWidth, sourceHeight,
                    sourceWidth, sourceHeight);
            return;
        }
        // A dimension that matches the source gets a single full-size piece, so it is not split
        // into three.
        int columns = width == sourceWidth ? 1 : 3;
        int rows = height == sourceHeight ? 1 : 3;
        for (int row = 0; row < rows; row++) {
            // For example, a 200×100 panel from the 360×234 texture with border 6 gets columns at
            // dx 0, 6 and 194 with widths 6, 188 and 6. These are taken from sx 0, 6 and 354 with
            // source widths 6, 348 and 6.
            int dy = rows == 1 ? 0 : row == 0 ? 0 : row == 1 ? border : height - border;
            int sy = rows == 1 ? 0 : row == 0 ? 0 : row == 1 ? border : sourceHeight - border;
            int dh = rows == 1 ? height : row == 1 ? height - border * 2 : border;
            int sh = rows == 1 ? sourceHeight : row == 1 ? sourceHeight - border * 2 : border;
            for (int column = 0; column < columns; column++) {
                int dx = columns == 1 ? 0 : column == 0 ? 0 : column == 1 ? border : width - border;
                int sx = columns == 1 ? 0 : column == 0 ? 0 : column == 1 ? border : sourceWidth - border;
                int dw = columns == 1 ? width : column == 1 ? width - border * 2 : border;
                int sw = columns == 1 ? sourceWidth : column == 1 ? sourceWidth - border * 2 : border;
                // A centre piece can be zero-sized, for example when the width is exactly twice
                // the border, so such pieces are skipped.
                if (dw > 0 && dh > 0) context.method_25293(texture, x + dx, y + dy, dw, dh,
                        sx, sy, sw, sh, sourceWidth, sourceHeight);
            }
        }
    }

    private ButcheringFrame() {}
}
