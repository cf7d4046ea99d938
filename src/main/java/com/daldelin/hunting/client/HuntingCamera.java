/*
 * Implements HuntingPose.View for the local client. current reads the camera perspective option,
 * restore puts a saved perspective back, and release reaches the running emote through reflection.
 * Each method stops early when the client is absent, and release also stops when there is no
 * player.
 */
package com.daldelin.hunting.client;

import net.minecraft.class_310;
import net.minecraft.class_5498;

final class HuntingCamera implements HuntingPose.View {
    @Override
    public Object current() {
        class_310 client = class_310.method_1551();
        return client == null ? null : client.field_1690.method_31044();
    }

    @Override
    public void restore(Object previous) {
        class_310 client = class_310.method_1551();
        // Only a class_5498 value that differs from the current one is written.
        if (client != null && previous instanceof class_5498 perspective
                && client.field_1690.method_31044() != perspective) {
            client.field_1690.method_31043(perspective);
        }
    }

    @Override
    public void release(Object animation) throws ReflectiveOperationException {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) return;
        // The emote classes are reached by reflection, so a missing class or method surfaces as
        // ReflectiveOperationException to the caller.
        Class<?> api = Class.forName("io.github.kosmx.emotes.main.mixinFunctions.IPlayerEntity");
        if (!api.isInstance(client.field_1724)) return;
        Object player = api.getMethod("emotecraft$getEmote").invoke(client.field_1724);
        if (player == null) return;
        Object data = Class.forName("io.github.kosmx.emotes.executor.emotePlayer.IEmotePlayer")
                .getMethod("getData").invoke(player);
        // The emote is touched only when its data has the same getUuid() as animation, so any
        // other running emote is left alone.
        if (data == null || !animation.getClass().getMethod("getUuid").invoke(animation)
                .equals(data.getClass().getMethod("getUuid").invoke(data))) return;
        // Sets the emote player's perspective field to 0.
        player.getClass().getField("perspective").setInt(player, 0);
    }
}
