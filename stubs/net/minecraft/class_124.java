// Stand-in for text formatting.
package net.minecraft;

public enum class_124 {
    field_1080("gray");

    private final String name;

    class_124(String name) { this.name = name; }

    /**
     * Gives the name here, not the game's section-sign formatting code.
     */
    @Override
    public String toString() { return name; }
}
