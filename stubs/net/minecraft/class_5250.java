// Stand-in for a mutable text component.
package net.minecraft;

public class class_5250 extends class_2561 {
    class_5250(String string) { super(string); }

    public class_5250 method_27692(class_124 next) {
        formatting = next;
        return this;
    }
}
