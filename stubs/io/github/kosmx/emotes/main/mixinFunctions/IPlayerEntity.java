// Stand-in for the emotes mod's player mixin interface.
package io.github.kosmx.emotes.main.mixinFunctions;

import io.github.kosmx.emotes.executor.emotePlayer.IEmotePlayer;

public interface IPlayerEntity {
    IEmotePlayer emotecraft$getEmote();
}
