// Stand-in for a screen: its clickable children, init, drawing, keys and closing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    public class_310 field_22787;
    public int field_22789, field_22790;
    protected class_327 field_22793;
    private final List<class_4185> children = new ArrayList<>();

    protected class_437(class_2561 title) { field_22785 = title; }

    public final void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = client.field_1772;
        method_41843();
    }

    protected void method_25426() {}

    protected void method_41843() {
        children.clear();
        method_25426();
    }

    protected <T extends class_4185> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        method_25420(graphics, mouseX, mouseY, delta);
        for (class_4185 child : children) child.method_25394(graphics, mouseX, mouseY, delta);
    }

    public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
        // One translucent fill here, not the game's gradient or blur.
        graphics.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    public void method_25419() { field_22787.method_1507(null); }

    public void method_25432() {}

    public boolean method_25421() { return true; }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here; the game asks the screen first.
        if (keyCode != 256) return false;
        method_25419();
        return true;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_4185 child : List.copyOf(children)) {
            if (child.method_25402(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    /** The item's tooltip: its name, then its id in gray. */
    public static List<class_2561> method_25408(class_310 client, class_1799 stack) {
        // The game's tooltip is fuller, adding the id only with advanced tooltips.
        return List.of(stack.method_7964(), class_2561.method_43470(stack.method_7909().id().toString()).method_27692(class_124.field_1080));
    }
}
