// Stand-in for a data component type.
package net.minecraft;

public final class class_9331<T> {}
