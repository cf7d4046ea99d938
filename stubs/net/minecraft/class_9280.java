// Stand-in for the custom model data component.
package net.minecraft;

public record class_9280(int value) {}
