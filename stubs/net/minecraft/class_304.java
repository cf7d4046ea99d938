// Stand-in for a key binding: a GLFW key code and whether it is held.
package net.minecraft;

public class class_304 {
    public final String name;
    public final int code;
    private boolean held;

    public class_304(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public boolean method_1434() { return held; }

    public void method_23481(boolean value) {
        if (value && !held) System.out.println("key " + name + " held");
        held = value;
    }

    public boolean method_1417(int keyCode, int scanCode) { return keyCode == code; }
}
