// Stand-in for the emotes mod's emote player: the playing animation and the perspective it asked for.
package io.github.kosmx.emotes.executor.emotePlayer;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

public interface IEmotePlayer {
    KeyframeAnimation getData();

    final class Player implements IEmotePlayer {
        /** 1 while the playing emote has turned the camera and turns it back when it stops. */
        public int perspective;
        public KeyframeAnimation data;

        @Override
        public KeyframeAnimation getData() { return data; }
    }
}
