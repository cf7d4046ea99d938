// Stand-in for the local player, carrying the emote player as the emotes mod's mixin would.
package net.minecraft;

import io.github.kosmx.emotes.executor.emotePlayer.IEmotePlayer;
import io.github.kosmx.emotes.main.mixinFunctions.IPlayerEntity;

public class class_746 implements IPlayerEntity {
    public boolean alive = true;
    private final class_1661 inventory = new class_1661();
    private final IEmotePlayer.Player emote = new IEmotePlayer.Player();

    public boolean method_5805() { return alive; }

    public class_1661 method_31548() { return inventory; }

    @Override
    public IEmotePlayer.Player emotecraft$getEmote() { return emote; }
}
