/*
 * Sets up the client side of the hunting menu: it registers the two payload channels, parses each
 * incoming State as UTF-8 JSON with version 1, and routes it by "op" to the ButcheringScreen held
 * in client.field_1755. "close" and "working" only reach a screen with the same session. "open"
 * updates a matching screen or replaces it, and states that cannot be shown are answered with a
 * close message through send. On disconnect the screen gets serverClose and HuntingPose is reset.
 * At the end of each tick, method_25419 is called on the screen when field_1724 is null, fails
 * method_5805, or any of six field_1690 bindings reports method_1434.
 */
package com.daldelin.hunting.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HuntingClient implements ClientModInitializer {
    private static final Logger LOG = LoggerFactory.getLogger("votivehunting");

    @Override
    public void onInitializeClient() {
        // Installs HuntingCamera as the view that HuntingPose consults around emote calls, before
        // any pose can play.
        HuntingPose.setView(new HuntingCamera());
        PayloadTypeRegistry.playS2C().register(HuntingPayload.State.ID, HuntingPayload.State.CODEC);
        PayloadTypeRegistry.playC2S().register(HuntingPayload.Input.ID, HuntingPayload.Input.CODEC);
        ClientPlayNetworking.registerGlobalReceiver(HuntingPayload.State.ID, (payload, context) -> {
            try {
                JsonObject state = JsonParser.parseString(new String(payload.data(), StandardCharsets.UTF_8)).getAsJsonObject();
                // Any version other than 1 is dropped silently; a missing "v" or non-object JSON
                // throws and is logged below.
                if (state.get("v").getAsInt() != 1) return;
                // Parsing happens here, but every screen check and change is posted through
                // execute.
                context.client().execute(() -> receive(context.client(), state));
            } catch (RuntimeException e) {
                LOG.warn("Invalid hunting state: {}", e.toString());
            }
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            if (client.field_1755 instanceof ButcheringScreen screen) screen.serverClose();
            HuntingPose.reset();
        });
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (!(client.field_1755 instanceof ButcheringScreen screen)) return;
            if (client.field_1724 == null || !client.field_1724.method_5805()
                    || client.field_1690.field_1894.method_1434() || client.field_1690.field_1881.method_1434()
                    || client.field_1690.field_1913.method_1434() || client.field_1690.field_1849.method_1434()
                    || client.field_1690.field_1903.method_1434() || client.field_1690.field_1832.method_1434()) screen.method_25419();
        });
    }

    private static void receive(class_310 client, JsonObject state) {
        try {
            if (state.get("op").getAsString().equals("close")) {
                // A close for another session, or with no ButcheringScreen present, is ignored, so
                // a stale close cannot shut a newer menu.
                if (client.field_1755 instanceof ButcheringScreen screen && screen.session().equals(state.get("session").getAsString())) screen.serverClose();
                return;
            }
            if (state.get("op").getAsString().equals("working")) {
                if (client.field_1755 instanceof ButcheringScreen screen && screen.session().equals(state.get("session").getAsString())) screen.working(state);
                else reject(state);
                return;
            }
            // Every other op, including unknown ones, is dropped here; open also needs field_1724
            // to be set.
            if (!state.get("op").getAsString().equals("open") || client.field_1724 == null) return;
            if (client.field_1755 instanceof ButcheringScreen screen) {
                // The same session refreshes the screen in place; a different session first closes
                // the old screen.
                if (screen.session().equals(state.get("session").getAsString())) {
                    screen.update(state);
                    return;
                }
                screen.serverClose();
            }
            // A new screen is opened only if field_1755 is null at this point; otherwise the open
            // is refused.
            if (client.field_1755 == null) client.method_1507(new ButcheringScreen(state));
            else reject(state);
        } catch (RuntimeException e) {
            LOG.warn("Rejected hunting menu state: {}", e.toString());
        }
    }

    /**
     * Echoes the session and revision of the refused state in a close message; Gson adds an absent
     * field as JSON null.
     */
    private static void reject(JsonObject state) {
        JsonObject out = new JsonObject();
        out.addProperty("op", "close");
        out.add("session", state.get("session"));
        out.add("revision", state.get("revision"));
        send(out);
    }

    static void send(JsonObject message) {
        // Messages are dropped without notice when the input channel cannot be sent; "v" is
        // stamped onto the caller's object here, so callers never set it.
        if (!ClientPlayNetworking.canSend(HuntingPayload.Input.ID)) return;
        message.addProperty("v", 1);
        ClientPlayNetworking.send(new HuntingPayload.Input(message.toString().getBytes(StandardCharsets.UTF_8)));
    }
}
