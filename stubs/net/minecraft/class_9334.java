// Stand-in for the data component types: custom model data and custom name.
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_9280> field_49637 = new class_9331<>();
    public static final class_9331<class_2561> field_49631 = new class_9331<>();
}
