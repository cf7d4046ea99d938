// Stand-in for the text renderer: a fixed 6 pixels a character and 9 a line.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    /**
     * Every character is 6 wide here; the game measures each glyph.
     */
    public int method_27525(class_2561 text) { return text.getString().length() * 6; }

    public int method_30880(class_5481 line) { return line.string().length() * 6; }

    public String method_27523(String text, int width) { return text.substring(0, Math.min(text.length(), width / 6)); }

    /** Wraps at spaces into lines of at most width; a longer word is cut. */
    public List<class_5481> method_1728(class_2561 text, int width) {
        int max = Math.max(1, width / 6);
        List<class_5481> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            String next = line.isEmpty() ? word : line + " " + word;
            if (next.length() <= max) {
                line = next;
                continue;
            }
            if (!line.isEmpty()) lines.add(new class_5481(line, text.formatting));
            for (line = word; line.length() > max; line = line.substring(max)) lines.add(new class_5481(line.substring(0, max), text.formatting));
        }
        if (!line.isEmpty() || lines.isEmpty()) lines.add(new class_5481(line, text.formatting));
        return lines;
    }
}
