// Stand-in for the emotes mod's client API: the player's emotes, and playing or stopping one on the
// local player, which turns the camera to third person while it plays.
package io.github.kosmx.emotes.api.events.client;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import io.github.kosmx.emotes.executor.emotePlayer.IEmotePlayer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_310;
import net.minecraft.class_5498;

public final class ClientEmoteAPI {
    private static final List<KeyframeAnimation> EMOTES = new ArrayList<>();

    public static List<KeyframeAnimation> clientEmoteList() { return EMOTES; }

    /** Plays on a living local player; false where there is none. */
    public static boolean playEmote(KeyframeAnimation animation) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || !client.field_1724.method_5805()) return false;
        IEmotePlayer.Player player = client.field_1724.emotecraft$getEmote();
        player.data = animation;
        player.perspective = 1;
        System.out.println("emote: " + animation.extraData.get("name"));
        client.field_1690.method_31043(class_5498.THIRD_PERSON_BACK);
        return true;
    }

    public static void stopEmote() {
        class_310 client = class_310.method_1551();
        IEmotePlayer.Player player = client.field_1724 == null ? null : client.field_1724.emotecraft$getEmote();
        if (player == null || player.data == null) return;
        player.data = null;
        System.out.println("emote: none");
        if (player.perspective == 1) client.field_1690.method_31043(class_5498.FIRST_PERSON);
        player.perspective = 0;
    }
}
