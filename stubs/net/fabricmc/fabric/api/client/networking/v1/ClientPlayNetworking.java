// Stand-in for Fabric API's client networking: receivers by payload id, and sending through the
// registered codec to the host's server side.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(id.id(), handler) == null;
    }

    public static boolean canSend(class_8710.class_9154<?> id) {
        // Fabric API also needs the server to accept the channel; here a connection and codec
        // suffice.
        return class_310.method_1551().method_1562() != null && PayloadTypeRegistry.playC2S().codec(id.id()) != null;
    }

    public static <T extends class_8710> void send(T payload) {
        class_634 connection = class_310.method_1551().method_1562();
        class_9129 buf = new class_9129();
        PayloadTypeRegistry.playC2S().<T>codec(payload.method_56479().id()).encode(buf, payload);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.method_52979(bytes);
        connection.server.accept(bytes);
    }

    /** What the connection does with a payload from the server: decode it, hand it to its receiver. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(class_2960 id, byte[] bytes, class_310 client) {
        T payload = PayloadTypeRegistry.playS2C().<T>codec(id).decode(new class_9129().method_52983(bytes));
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(id);
        if (handler != null) handler.receive(payload, () -> client);
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Only the client here; Fabric API's context also gives the player and response sender.
     */
    public interface Context {
        class_310 client();
    }
}
