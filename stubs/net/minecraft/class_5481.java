// Stand-in for a text line ready to draw.
package net.minecraft;

public record class_5481(String string, class_124 formatting) {
    @Override
    public String toString() { return '"' + string + '"' + (formatting == null ? "" : " (" + formatting + ")"); }
}
