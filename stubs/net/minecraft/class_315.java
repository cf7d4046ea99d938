// Stand-in for the game options: the six watched key bindings, the HUD flag and the camera perspective.
package net.minecraft;

public class class_315 {
    public final class_304 field_1894 = new class_304("forward", 87);
    public final class_304 field_1881 = new class_304("back", 83);
    public final class_304 field_1913 = new class_304("left", 65);
    public final class_304 field_1849 = new class_304("right", 68);
    public final class_304 field_1903 = new class_304("jump", 32);
    public final class_304 field_1832 = new class_304("sneak", 340);
    public boolean field_1842;
    private class_5498 perspective = class_5498.FIRST_PERSON;

    public class_5498 method_31044() { return perspective; }

    public void method_31043(class_5498 next) {
        if (next != perspective) System.out.println("camera: " + next);
        perspective = next;
    }
}
