// Stand-in for the packet buffer, kept in a java.nio buffer.
package net.minecraft;

import java.nio.ByteBuffer;

public class class_9129 {
    private ByteBuffer data = ByteBuffer.allocate(0);

    public int readableBytes() { return data.remaining(); }

    public class_9129 method_52983(byte[] bytes) {
        data = ByteBuffer.allocate(data.remaining() + bytes.length).put(data).put(bytes).flip();
        return this;
    }

    public class_9129 method_52979(byte[] bytes) {
        data.get(bytes);
        return this;
    }
}
