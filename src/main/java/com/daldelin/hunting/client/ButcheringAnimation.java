/*
 * Builds a looping 48-tick working animation from a kneeling one, in the same format. Each body
 * part's enabled axes are copied and held at the value the kneel pose has at tick 20. For the two
 * arms, the pose then eases toward a fixed reaching pose and adds a sine pulse on pitch, roll and
 * bend. Each axis State is read by field name through reflection, on both the source collection
 * and the new one.
 */
package com.daldelin.hunting.client;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

final class ButcheringAnimation {
    /**
     * These must match public field names of StateCollection, since getField throws
     * NoSuchFieldException out of working for any name it cannot find.
     */
    private static final String[] AXES = {"x", "y", "z", "pitch", "yaw", "roll",
            "bend", "bendDirection", "scaleX", "scaleY", "scaleZ"};

    static KeyframeAnimation working(KeyframeAnimation kneel) throws ReflectiveOperationException {
        KeyframeAnimation.AnimationBuilder builder =
                new KeyframeAnimation.AnimationBuilder(kneel.animationFormat);
        builder.beginTick = 0;
        builder.endTick = 48;
        builder.stopTick = 50;
        builder.isLooped = true;
        builder.returnTick = 0;
        builder.setName("DaldelinHunting:butchering");
        builder.setAuthor("Hollowfen / pose Brackenridge");
        // nameUUIDFromBytes is deterministic, so every build gets the same UUID.
        builder.setUuid(UUID.nameUUIDFromBytes("votivehunting:butchering-v1".getBytes(StandardCharsets.UTF_8)));

        for (Map.Entry<String, KeyframeAnimation.StateCollection> entry : kneel.getBodyParts().entrySet()) {
            KeyframeAnimation.StateCollection source = entry.getValue();
            KeyframeAnimation.StateCollection target = builder.getOrCreatePart(entry.getKey());
            boolean arm = entry.getKey().equals("rightArm") || entry.getKey().equals("leftArm");
            // The right arm gets +1 and every other part -1, which mirrors the left arm's offsets;
            // non-arm parts never use it.
            float side = entry.getKey().equals("rightArm") ? 1F : -1F;
            for (String axis : AXES) {
                Field field = KeyframeAnimation.StateCollection.class.getField(axis);
                KeyframeAnimation.StateCollection.State from =
                        (KeyframeAnimation.StateCollection.State) field.get(source);
                KeyframeAnimation.StateCollection.State to =
                        (KeyframeAnimation.StateCollection.State) field.get(target);
                if (from == null || to == null || !from.isEnabled()) continue;
                // Take the kneel pose as it stands at tick 20 as the base value.
                float value = from.defaultValue;
                // A frame at the same tick as the last one still wins because of the >= test, so
                // with duplicate ticks the later frame in the list sets the value.
                int last = Integer.MIN_VALUE;
                for (KeyframeAnimation.KeyFrame frame : from.getKeyFrames())
                    if (frame.tick <= 20 && frame.tick >= last) {
                        value = frame.value;
                        last = frame.tick;
                    }
                to.setEnabled(true);
                // Gives nine keyframes at ticks 0, 6, …, 48.
                for (int tick = 0; tick <= 48; tick += 6) {
                    // The period is 24 ticks: tick 6 gives 1, tick 18 gives -1, and ticks 0, 12,
                    // 24, 36 and 48 give about 0, so the loop ends where it starts.
                    float pulse = arm ? (float) Math.sin(tick * Math.PI / 12D) * side : 0F;
                    float offset = switch (axis) {
                        case "pitch" -> pulse * 0.13F;
                        case "roll" -> pulse * 0.045F;
                        case "bend" -> pulse * 0.08F;
                        default -> 0F;
                    };
                    float targetValue = arm ? switch (axis) {
                        case "pitch" -> -1.12F;
                        case "yaw" -> -0.12F * side;
                        case "roll" -> 0.10F * side;
                        case "bend" -> -0.55F * side;
                        default -> value;
                    } : value;
                    // The blend is 0 at ticks 0 and 48 and 1 from tick 6 to 42, so both ends of
                    // the loop sit on the kneel pose.
                    float blend = Math.min(1F, Math.min(tick, 48 - tick) / 6F);
                    // For example, right arm pitch at tick 6 from a base of 0 gives 0 + (-1.12 -
                    // 0) × 1 + 1 × 0.13 = -0.99.
                    to.addKeyFrame(tick, value + (targetValue - value) * blend + offset, Ease.INOUTSINE);
                }
            }
        }
        return builder.build();
    }
}
