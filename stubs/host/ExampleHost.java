// The example host, a stand-in for Fabric Loader, the game and the server: it loads the client entry
// point named in fabric.mod.json, connects a player, and plays the commands read from standard input.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.kosmx.playerAnim.core.data.AnimationFormat;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import io.github.kosmx.emotes.api.events.client.ClientEmoteAPI;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9280;
import net.minecraft.class_9334;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ExampleHost {
    private static final class_2960 STATE = class_2960.method_60655("votivehunting", "state");
    private static final String[][] ITEMS = {{"beef", "Raw Beef"}, {"leather", "Leather"}, {"bone", "Bone"},
            {"rabbit_hide", "Rabbit Hide"}, {"iron_axe", "Iron Axe"}, {"iron_sword", "Iron Sword"}};
    /** The loader registers the items and starts the mod once in a process, as a game launch does. */
    private static boolean loaded;
    public final class_310 client = new class_310();

    static {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
    }

    public ExampleHost() throws Exception {
        if (!loaded) load();
        loaded = true;
        client.field_1724 = new class_746();
        ClientEmoteAPI.clientEmoteList().clear();
        ClientEmoteAPI.clientEmoteList().add(kneel());
        // Sent payloads are only printed as "-> " lines of UTF-8 text and never reach a server.
        client.connection = new class_634(bytes -> System.out.println("-> " + new String(bytes, UTF_8)));
    }

    private static void load() throws Exception {
        for (String[] item : ITEMS) {
            class_2960 id = class_2960.method_60654(item[0]);
            class_7923.field_41178.register(id, new class_1792(id, item[1]));
        }
        JsonObject mod;
        try (Reader in = new InputStreamReader(ExampleHost.class.getResourceAsStream("/fabric.mod.json"), UTF_8)) {
            mod = JsonParser.parseReader(in).getAsJsonObject();
        }
        // Only the client entrypoints are started, whereas Fabric Loader runs the main entrypoints
        // before them.
        for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitializeClient();
            System.out.println("loaded " + mod.get("id").getAsString() + ": " + entry.getAsString());
        }
    }

    /** The player's kneeling emote: the right knee down by tick 20, held to tick 30. */
    private static KeyframeAnimation kneel() {
        KeyframeAnimation.AnimationBuilder builder = new KeyframeAnimation.AnimationBuilder(AnimationFormat.JSON_EMOTECRAFT);
        builder.endTick = 30;
        builder.stopTick = 32;
        builder.isLooped = true;
        builder.returnTick = 20;
        builder.setName("spe_get_on_one_knee");
        keys(builder.getOrCreatePart("body").y, 0F, -0.3F, -0.45F, -0.45F);
        keys(builder.getOrCreatePart("rightLeg").pitch, 0F, -0.9F, -1.5F, -1.5F);
        keys(builder.getOrCreatePart("leftLeg").pitch, 0F, 0.5F, 0.8F, 0.8F);
        keys(builder.getOrCreatePart("rightArm").pitch, 0F, -0.2F, -0.35F, -0.35F);
        keys(builder.getOrCreatePart("leftArm").pitch, 0F, -0.2F, -0.35F, -0.35F);
        return builder.build();
    }

    private static void keys(KeyframeAnimation.StateCollection.State state, float... values) {
        state.setEnabled(true);
        for (int i = 0; i < values.length; i++) state.addKeyFrame(i * 10, values[i], Ease.INOUTSINE);
    }

    private class_304 binding(String name) {
        class_315 options = client.field_1690;
        return switch (name) {
            case "forward" -> options.field_1894;
            case "back" -> options.field_1881;
            case "left" -> options.field_1913;
            case "right" -> options.field_1849;
            case "jump" -> options.field_1903;
            case "sneak" -> options.field_1832;
            default -> throw new IllegalArgumentException("no key " + name);
        };
    }

    /** Plays one command, then the work it queued for the client thread. */
    public void command(String line) {
        String[] words = line.trim().split(" +", 2);
        String rest = words.length > 1 ? words[1] : "";
        String[] args = rest.split(" +", 4);
        class_437 screen = client.field_1755;
        if (screen == null && List.of("render", "click", "key").contains(words[0])) {
            System.out.println("no screen open");
            return;
        }
        try {
            switch (words[0]) {
                case "server" -> {
                    if (client.connection == null) throw new IllegalStateException("not connected");
                    ClientPlayNetworking.receive(STATE, rest.getBytes(UTF_8), client);
                }
                case "render" -> screen.method_25394(new class_332(), rest.isEmpty() ? 0 : Integer.parseInt(args[0]),
                        rest.isEmpty() ? 0 : Integer.parseInt(args[1]), 0F);
                case "click" -> screen.method_25402(Integer.parseInt(args[0]), Integer.parseInt(args[1]), 0);
                case "key" -> screen.method_25404(rest.equals("escape") ? 256 : binding(rest).code, 0, 0);
                case "hold" -> binding(rest).method_23481(true);
                case "release" -> {
                    for (String name : new String[] {"forward", "back", "left", "right", "jump", "sneak"}) binding(name).method_23481(false);
                }
                // A tick here fires only END_CLIENT_TICK, whereas the game also fires
                // START_CLIENT_TICK each tick.
                case "tick" -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                case "give" -> {
                    class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(args[1])));
                    if (args.length > 2) stack.method_57379(class_9334.field_49637, new class_9280(Integer.parseInt(args[2])));
                    if (args.length > 3) stack.method_57379(class_9334.field_49631, class_2561.method_43470(args[3]));
                    client.field_1724.method_31548().method_5447(Integer.parseInt(args[0]), stack);
                }
                case "inventory" -> client.method_1507(new class_437(class_2561.method_43470("Inventory")) {});
                case "die" -> client.field_1724.alive = false;
                case "disconnect" -> {
                    class_634 connection = client.connection;
                    client.connection = null;
                    ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, client);
                }
                default -> System.out.println("unknown command: " + words[0]);
            }
        } catch (RuntimeException e) {
            System.out.println("failed: " + e);
        }
        client.runTasks();
    }

    /** Plays the commands and returns what they printed. */
    public String run(String... commands) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, UTF_8));
        try {
            for (String line : commands) command(line);
        } finally {
            System.setOut(out);
        }
        return printed.toString(UTF_8);
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, UTF_8));
        ExampleHost host = new ExampleHost();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) host.command(line);
        }
    }
}
