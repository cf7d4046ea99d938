// Stand-in for playerAnimator's keyframe animation: body parts with keyframed axes, built by AnimationBuilder.
package dev.kosmx.playerAnim.core.data;

import dev.kosmx.playerAnim.core.util.Ease;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class KeyframeAnimation {
    public final AnimationFormat animationFormat;
    public final Map<String, Object> extraData;
    public final int beginTick, endTick, stopTick, returnTick;
    public final boolean isLooped;
    private final Map<String, StateCollection> bodyParts;
    private final UUID uuid;

    private KeyframeAnimation(AnimationBuilder builder) {
        animationFormat = builder.format;
        extraData = Map.copyOf(builder.extraData);
        beginTick = builder.beginTick;
        endTick = builder.endTick;
        stopTick = builder.stopTick;
        returnTick = builder.returnTick;
        isLooped = builder.isLooped;
        bodyParts = Map.copyOf(builder.parts);
        uuid = builder.uuid;
    }

    public Map<String, StateCollection> getBodyParts() { return bodyParts; }

    public UUID getUuid() { return uuid; }

    public static final class KeyFrame {
        public final int tick;
        public final float value;
        public final Ease ease;

        KeyFrame(int tick, float value, Ease ease) {
            this.tick = tick;
            this.value = value;
            this.ease = ease;
        }
    }

    public static final class StateCollection {
        public final State x = new State(0), y = new State(0), z = new State(0);
        public final State pitch = new State(0), yaw = new State(0), roll = new State(0);
        public final State bend = new State(0), bendDirection = new State(0);
        public final State scaleX = new State(1), scaleY = new State(1), scaleZ = new State(1);

        public static final class State {
            public final float defaultValue;
            private boolean enabled;
            private final List<KeyFrame> keyFrames = new ArrayList<>();

            State(float defaultValue) { this.defaultValue = defaultValue; }

            public boolean isEnabled() { return enabled; }

            public void setEnabled(boolean value) { enabled = value; }

            public List<KeyFrame> getKeyFrames() { return keyFrames; }

            /**
             * Appends in call order with no check and returns nothing, whereas playerAnimator's
             * State places each frame at its tick's position among the others.
             */
            public void addKeyFrame(int tick, float value, Ease ease) { keyFrames.add(new KeyFrame(tick, value, ease)); }
        }
    }

    public static final class AnimationBuilder {
        public int beginTick, endTick, stopTick, returnTick;
        public boolean isLooped;
        private final AnimationFormat format;
        private final Map<String, Object> extraData = new HashMap<>();
        private final Map<String, StateCollection> parts = new LinkedHashMap<>();
        private UUID uuid = UUID.randomUUID();

        public AnimationBuilder(AnimationFormat format) { this.format = format; }

        public void setName(String name) { extraData.put("name", name); }

        public void setAuthor(String author) { extraData.put("author", author); }

        public void setUuid(UUID value) { uuid = value; }

        public StateCollection getOrCreatePart(String name) { return parts.computeIfAbsent(name, n -> new StateCollection()); }

        public KeyframeAnimation build() { return new KeyframeAnimation(this); }
    }
}
