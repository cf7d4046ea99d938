// Stand-in for a button: bounds, message, active flag and a press action run by a left click inside it.
package net.minecraft;

import java.util.function.Supplier;

public class class_4185 {
    protected static final class_7841 field_40754 = Supplier::get;
    public boolean field_22763 = true;
    private final int x, y, width, height;
    private class_2561 message;
    private final class_4241 onPress;
    private boolean hovered;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narration) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    public void method_25355(class_2561 next) { message = next; }

    public class_2561 method_25369() { return message; }

    public int method_46426() { return x; }

    public int method_46427() { return y; }

    public int method_25368() { return width; }

    public int method_25364() { return height; }

    public boolean method_49606() { return hovered; }

    /**
     * Always false; the game's widget tracks focus.
     */
    public boolean method_25370() { return false; }

    private boolean inside(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        hovered = inside(mouseX, mouseY);
        method_48579(graphics, mouseX, mouseY, delta);
    }

    /**
     * Draws nothing here; the game's button draws its frame and message.
     */
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {}

    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Here no visibility check or click sound, unlike the game's widget.
        if (!field_22763 || button != 0 || !inside(mouseX, mouseY)) return false;
        onPress.onPress(this);
        return true;
    }

    public interface class_4241 { void onPress(class_4185 button); }

    public interface class_7841 { class_5250 createNarrationMessage(Supplier<class_5250> message); }
}
