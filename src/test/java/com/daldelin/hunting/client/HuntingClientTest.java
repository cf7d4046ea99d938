/*
 * Starts the client entry point through ExampleHost and checks its behaviour with scripted server
 * messages, clicks, keys, ticks, deaths and disconnects. What the client sends back appears as
 * printed "-> " lines, which sent collects in order. The helpers build protocol version 1 open
 * messages with four stock-4 resource rows and three tools, bare control messages, clicks on a
 * row's + arrow, and the exact close text the client is expected to send.
 */
package com.daldelin.hunting.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ExampleHost;
import io.github.kosmx.emotes.api.events.client.ClientEmoteAPI;
import java.util.List;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import org.junit.jupiter.api.Test;

/** The mod as the example host starts it: server states, the player's requests and closing. */
class HuntingClientTest {
    // With "hunter" true the screen lays out at x 33, y 11: row i's arrows at (208|262, 53 + 22i),
    // the tool arrows at (302|360, 80) and the action button at (213, 204).
    static final String HARVEST = "click 213 204";

    /**
     * Clicks the + arrow of a row. Row 4 lands at y 141, the special row when the open message has
     * one.
     */
    static String plus(int row) { return "click 262 " + (53 + 22 * row); }

    /**
     * hunter is true so the screen uses the layout described above. The row limits are limit, 1, 0
     * and 2. more is spliced in just before the closing brace, for example ",\"special\":{...}".
     */
    static String open(String session, int revision, int limit, String more) {
        return "server {\"v\":1,\"op\":\"open\",\"session\":\"" + session + "\",\"revision\":" + revision
                + ",\"name\":\"Олень\",\"hunter\":true,\"efficiency\":75,\"tool\":0,\"tools\":[{\"material\":\"minecraft:iron_axe\"},"
                + "{\"material\":\"minecraft:iron_sword\"},{\"material\":\"minecraft:bone\"}],\"resources\":[" + row(limit)
                + "," + row(1) + "," + row(0) + "," + row(2) + "]" + more + "}";
    }

    /**
     * Every row is beef with stock 4, so a limit above 4 makes the message invalid.
     */
    static String row(int limit) { return "{\"material\":\"minecraft:beef\",\"stock\":4,\"limit\":" + limit + "}"; }

    static String message(String op, String session, int revision) {
        return "server {\"v\":1,\"op\":\"" + op + "\",\"session\":\"" + session + "\",\"revision\":" + revision + "}";
    }

    /**
     * The sent lines are compared as strings, so the key order op, session, revision, v must match
     * what the client writes.
     */
    static String close(String session, int revision) {
        return "{\"op\":\"close\",\"session\":\"" + session + "\",\"revision\":" + revision + ",\"v\":1}";
    }

    /**
     * ExampleHost's connection prefixes each outgoing payload with "-> ".
     */
    static List<String> sent(String out) {
        return out.lines().filter(line -> line.startsWith("-> ")).map(line -> line.substring(3)).toList();
    }

    @Test
    void startRegistersPayloadsAndDeliversStates() throws Exception {
        ExampleHost host = new ExampleHost();
        // Loading the mod must register both payload codecs: the server-to-client state and the
        // client-to-server input.
        assertNotNull(PayloadTypeRegistry.playS2C().codec(HuntingPayload.State.ID.id()));
        assertNotNull(PayloadTypeRegistry.playC2S().codec(HuntingPayload.Input.ID.id()));
        host.run(open("a", 1, 3, ""));
        // An open message makes the butchering screen the current screen.
        assertInstanceOf(ButcheringScreen.class, host.client.field_1755);
    }

    @Test
    void serverOpensMarksWorkingUpdatesAndCloses() throws Exception {
        ExampleHost host = new ExampleHost();
        // After the working message at revision 4 the harvest click is ignored, and the button
        // reads Разделка….
        String out = host.run(open("a", 1, 3, ""), plus(0), plus(0), plus(0), message("working", "a", 4), HARVEST, "render");
        assertTrue(out.contains("screen: Разделка") && out.contains("\"Разделка…\""));
        assertEquals(List.of(), sent(out));
        // Reopening the same session with limit 1 cuts row 0's amount from 3 to 1, shown as 1/4.
        // The harvest then goes out with the latest revision, 5, and the close message shuts the
        // screen.
        out = host.run(open("a", 5, 1, ""), "render", HARVEST, message("close", "a", 6));
        assertTrue(out.contains("\"1/4\"") && out.contains("\"Разделать\"") && out.contains("screen: none"));
        assertEquals(List.of("{\"op\":\"harvest\",\"session\":\"a\",\"revision\":5,\"amounts\":[1,0,0,0],\"v\":1}"), sent(out));
    }

    @Test
    void messagesForOtherScreensAreRefused() throws Exception {
        ExampleHost host = new ExampleHost();
        // With another screen already open, the open for b is refused with a close at b's
        // revision, and so is the working message for c.
        String out = host.run("inventory", open("b", 3, 3, ""), message("working", "c", 9));
        assertEquals(List.of(close("b", 3), close("c", 9)), sent(out));
        assertFalse(out.contains("screen: Разделка"));
        // Escape first closes the inventory screen. A close for an unknown session x gets no
        // reply. A second open for a different session replaces a without sending a close.
        out = host.run("key escape", open("a", 1, 3, ""), message("close", "x", 2), open("b", 2, 3, ""));
        assertEquals(List.of(), sent(out));
        assertEquals("b", ((ButcheringScreen) host.client.field_1755).session());
        // A working message for a session other than the open b is answered with a close carrying
        // that message's revision.
        assertEquals(List.of(close("x", 7)), sent(host.run(message("working", "x", 7))));
    }

    @Test
    void badPayloadsChangeNothing() throws Exception {
        ExampleHost host = new ExampleHost();
        // A message with version 2 is dropped without printing anything at all.
        assertEquals("", host.run(open("a", 1, 3, "").replace("\"v\":1", "\"v\":2")));
        // Truncated JSON and a limit of 5 over stock 4 each log one warning, and neither opens the
        // screen.
        String out = host.run("server {\"v\":1,", open("a", 1, 3, "").replace("\"limit\":3", "\"limit\":5"));
        assertEquals(2, out.lines().filter(line -> line.contains("WARN votivehunting")).count());
        assertFalse(out.contains("screen:"));
        // With 32767 padding characters the payload exceeds 32767 bytes, and the client reports it
        // as oversized.
        out = host.run("server {\"v\":1,\"pad\":\"" + "x".repeat(32767) + "\"}");
        assertTrue(out.contains("Oversized hunting payload"));
    }

    @Test
    void choicesReachTheServer() throws Exception {
        ExampleHost host = new ExampleHost();
        // Four + clicks on a row with limit 3 stop at 3, and plus(4) sets the special row to its
        // limit of 1. The left tool arrow from tool 0 wraps to 2 of the three tools. The harvest
        // that follows before the next revision sends nothing. After revision 2 picks tool 2, the
        // right arrow wraps to 0. Of the two harvest clicks after revision 3, only one is sent.
        String out = host.run(open("a", 1, 3, ",\"special\":" + row(1)), plus(0), plus(0), plus(0), plus(0), plus(4),
                "click 302 80", HARVEST, open("a", 2, 3, ",\"special\":" + row(1)).replace("\"tool\":0", "\"tool\":2"),
                "click 360 80", open("a", 3, 3, ",\"special\":" + row(1)), HARVEST, HARVEST, "render");
        assertEquals(List.of("{\"op\":\"tool\",\"session\":\"a\",\"revision\":1,\"tool\":2,\"v\":1}",
                "{\"op\":\"tool\",\"session\":\"a\",\"revision\":2,\"tool\":0,\"v\":1}",
                "{\"op\":\"harvest\",\"session\":\"a\",\"revision\":3,\"amounts\":[3,0,0,0],\"special\":1,\"v\":1}"), sent(out));
        // The amount of 3 survives revisions 2 and 3 of the same session.
        assertTrue(out.contains("\"3/4\""));
    }

    @Test
    void movementKeyClosesOnceAndIsHeld() throws Exception {
        ExampleHost host = new ExampleHost();
        // The close carries revision 7 from the working message. The tick after the key sends no
        // second close.
        String out = host.run(open("a", 1, 3, ""), message("working", "a", 7), "key forward", "tick");
        assertEquals(List.of(close("a", 7)), sent(out));
        assertTrue(out.contains("emote: none") && out.contains("screen: none"));
        // The forward binding is still pressed after the screen closes, so the movement key is not
        // swallowed.
        assertTrue(host.client.field_1690.field_1894.method_1434());
    }

    @Test
    void tickClosesForHeldKeyOrDeadPlayer() throws Exception {
        ExampleHost host = new ExampleHost();
        // A held sneak key closes the screen on the next tick.
        assertEquals(List.of(close("a", 1)), sent(host.run(open("a", 1, 3, ""), "hold sneak", "tick")));
        // After all keys are released, a tick sends nothing while the player lives. After die, the
        // next tick closes b.
        assertEquals(List.of(close("b", 2)), sent(host.run("release", open("b", 2, 3, ""), "tick", "die", "tick")));
    }

    @Test
    void disconnectClosesSilentlyAndResetsPose() throws Exception {
        String out = new ExampleHost().run(open("a", 1, 3, ""), "disconnect");
        // Nothing is sent on disconnect, yet the emote stops and the screen closes.
        assertEquals(List.of(), sent(out));
        assertTrue(out.contains("emote: none") && out.contains("screen: none"));
        ExampleHost next = new ExampleHost();
        next.run(open("b", 1, 3, ""));
        // The fresh host refills the emote list with a new kneel, and the new session plays that
        // entry rather than one found before the disconnect.
        assertSame(ClientEmoteAPI.clientEmoteList().getFirst(), next.client.field_1724.emotecraft$getEmote().getData());
    }
}
