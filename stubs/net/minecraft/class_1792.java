// Stand-in for an item: its id and its own name.
package net.minecraft;

public record class_1792(class_2960 id, String name) {
    public static final class_1792 AIR = new class_1792(class_2960.method_60654("air"), "Air");
}
