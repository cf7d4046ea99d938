/*
 * Declares the two custom payloads: State, registered server-to-client, and Input, registered
 * client-to-server. Each wraps a raw byte array under an id in the votivehunting namespace. Both
 * codecs decode through read, which takes all remaining readable bytes up to a size limit.
 */
package com.daldelin.hunting.client;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

final class HuntingPayload {
    private HuntingPayload() {}

    record State(byte[] data) implements class_8710 {
        static final class_8710.class_9154<State> ID = new class_8710.class_9154<>(class_2960.method_60655("votivehunting", "state"));
        static final class_9139<class_9129, State> CODEC = new class_9139<>() {
            // The whole readable remainder becomes the payload; no length prefix is read.
            public State decode(class_9129 buf) { return new State(HuntingPayload.read(buf)); }
            public void encode(class_9129 buf, State value) { buf.method_52983(value.data); }
        };
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    record Input(byte[] data) implements class_8710 {
        static final class_8710.class_9154<Input> ID = new class_8710.class_9154<>(class_2960.method_60655("votivehunting", "input"));
        static final class_9139<class_9129, Input> CODEC = new class_9139<>() {
            public Input decode(class_9129 buf) { return new Input(HuntingPayload.read(buf)); }
            public void encode(class_9129 buf, Input value) { buf.method_52983(value.data); }
        };
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    private static byte[] read(class_9129 buf) {
        // For example, 32767 readable bytes pass, while 32768 throw IllegalArgumentException
        // before any array is allocated.
        if (buf.readableBytes() > 32767) throw new IllegalArgumentException("Oversized hunting payload");
        byte[] bytes = new byte[buf.readableBytes()];
        buf.method_52979(bytes);
        return bytes;
    }
}
