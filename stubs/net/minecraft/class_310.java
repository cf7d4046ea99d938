// Stand-in for the game client (MinecraftClient): screens, player, options and the client thread's queue.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

public class class_310 {
    private static class_310 instance;
    public class_437 field_1755;
    public class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    /** The network handler while connected, else null; set by the host. */
    public class_634 connection;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public class_310() { instance = this; }

    public static class_310 method_1551() { return instance; }

    public class_634 method_1562() { return connection; }

    public void execute(Runnable task) { tasks.add(task); }

    /** Runs the work queued for the client thread. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public void method_1507(class_437 screen) {
        class_437 old = field_1755;
        if (old != null) old.method_25432();
        field_1755 = screen;
        // Always 427 by 240 here; the game passes the scaled window size.
        if (screen != null) screen.init(this, 427, 240);
        if (old != screen) System.out.println("screen: " + (screen == null ? "none" : screen.field_22785.getString()));
    }
}
