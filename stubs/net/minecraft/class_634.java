// Stand-in for the client network handler: the connection's registries and the bytes sent to the server.
package net.minecraft;

import java.util.function.Consumer;

public class class_634 {
    private final class_7225.class_7874 registries = new class_7225.class_7874() {};
    public final Consumer<byte[]> server;

    public class_634(Consumer<byte[]> server) { this.server = server; }

    public class_7225.class_7874 method_29091() { return registries; }
}
