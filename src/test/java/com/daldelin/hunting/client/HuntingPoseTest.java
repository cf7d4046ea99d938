/*
 * Checks the kneeling pose the client plays during butchering and the looping working animation
 * that ButcheringAnimation builds from a kneel. kneel builds a test kneel whose arm and body pitch
 * passes -0.4 at tick 20 and whose yaw axes are enabled but hold no frames. values reads one axis
 * of a part by its public field name through reflection, after asserting the nine ticks 0 to 48 in
 * steps of 6. The host tests look the kneel up in the emote list, watch the camera turns, and
 * count the warning printed when no kneel is found.
 */
package com.daldelin.hunting.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.kosmx.playerAnim.core.data.AnimationFormat;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import host.ExampleHost;
import io.github.kosmx.emotes.api.events.client.ClientEmoteAPI;
import java.util.List;
import net.minecraft.class_5498;
import org.junit.jupiter.api.Test;

/** The kneeling pose through the emotes API, and the working animation derived from it. */
class HuntingPoseTest {
    /**
     * One open message for session a at revision 1 with limit 3, shared by the host tests.
     */
    static final String OPEN = HuntingClientTest.open("a", 1, 3, "");

    static KeyframeAnimation kneel(String name) {
        KeyframeAnimation.AnimationBuilder builder = new KeyframeAnimation.AnimationBuilder(AnimationFormat.JSON_EMOTECRAFT);
        builder.setName(name);
        for (String part : List.of("rightArm", "leftArm", "body")) {
            KeyframeAnimation.StateCollection.State pitch = builder.getOrCreatePart(part).pitch;
            pitch.setEnabled(true);
            pitch.addKeyFrame(10, -0.2F, Ease.INOUTSINE);
            pitch.addKeyFrame(20, -0.4F, Ease.INOUTSINE);
            // The pitch goes -0.2, -0.4, -0.9 at ticks 10, 20 and 30. Only tick 20's -0.4
            // reappears in the working animation.
            pitch.addKeyFrame(30, -0.9F, Ease.INOUTSINE);
            builder.getOrCreatePart(part).yaw.setEnabled(true);
        }
        return builder.build();
    }

    static List<Float> values(KeyframeAnimation animation, String part, String axis) throws ReflectiveOperationException {
        KeyframeAnimation.StateCollection.State state = (KeyframeAnimation.StateCollection.State)
                KeyframeAnimation.StateCollection.class.getField(axis).get(animation.getBodyParts().get(part));
        assertEquals(List.of(0, 6, 12, 18, 24, 30, 36, 42, 48), state.getKeyFrames().stream().map(frame -> frame.tick).toList());
        return state.getKeyFrames().stream().map(frame -> frame.value).toList();
    }

    @Test
    void workingAnimationRocksTheArmsOverTheKneel() throws ReflectiveOperationException {
        KeyframeAnimation working = ButcheringAnimation.working(kneel("kneel"));
        assertTrue(working.isLooped);
        assertEquals(48, working.endTick);
        List<Float> right = values(working, "rightArm", "yaw"), left = values(working, "leftArm", "yaw");
        // The two arms' yaw values are mirror images at every one of the nine frames.
        for (int i = 0; i < 9; i++) assertEquals(-right.get(i), left.get(i), 1e-6);
        List<Float> pitch = values(working, "rightArm", "pitch");
        assertEquals(-0.4F, pitch.getFirst(), 1e-6);
        // The right arm's pitch starts and ends at -0.4, the kneel's value at tick 20 rather than
        // its final -0.9, so the loop joins without a jump.
        assertEquals(-0.4F, pitch.getLast(), 1e-6);
        // Tick 6 is expected at -0.99, written as -1.12 + 0.13.
        assertEquals(-1.12F + 0.13F, pitch.get(1), 1e-5);
        // The body keeps the kneel's -0.4 in every frame while the arms move.
        assertTrue(values(working, "body", "pitch").stream().allMatch(value -> value == -0.4F));
        // An axis the kneel never enabled stays disabled and empty.
        assertFalse(working.getBodyParts().get("body").roll.isEnabled());
        assertTrue(working.getBodyParts().get("body").roll.getKeyFrames().isEmpty());
    }

    @Test
    void kneelFoundByEitherSpellingAndRestoresTheCamera() throws Exception {
        ExampleHost host = new ExampleHost();
        // Clears the pose state left by earlier tests in the same process.
        HuntingPose.reset();
        // Replaces the host's kneel with one named in the display spelling, which must still be
        // found.
        ClientEmoteAPI.clientEmoteList().set(0, kneel("Поза: Встать на колено"));
        String out = host.run(OPEN);
        // The stub turns the camera to third person when the emote starts, and the client turns it
        // straight back to first person.
        assertTrue(out.contains("emote: Поза: Встать на колено\ncamera: THIRD_PERSON_BACK\ncamera: FIRST_PERSON"), out);
        // A perspective of 0 means the stub's stopEmote will not turn the camera again.
        assertEquals(0, host.client.field_1724.emotecraft$getEmote().perspective);
        // Closing prints only the emote stop and the screen close, with no camera line.
        assertEquals("emote: none\nscreen: none\n", host.run(HuntingClientTest.message("close", "a", 2)));
        assertEquals(class_5498.FIRST_PERSON, host.client.field_1690.method_31044());
    }

    @Test
    void stopLeavesAnEmoteItDidNotStart() throws Exception {
        ExampleHost host = new ExampleHost();
        KeyframeAnimation own = kneel("wave");
        // The player plays an emote of their own before any butchering.
        ClientEmoteAPI.playEmote(own);
        // die makes the stub's playEmote fail, so the open starts no kneel, and escape then closes
        // the screen.
        host.run("die", OPEN, "key escape");
        // Stopping the pose left the player's own emote in place.
        assertSame(own, host.client.field_1724.emotecraft$getEmote().getData());
    }

    @Test
    void missingKneelWarnsOnceUntilReset() throws Exception {
        ExampleHost host = new ExampleHost();
        HuntingPose.reset();
        // With an empty emote list no kneel can be found.
        ClientEmoteAPI.clientEmoteList().clear();
        String out = host.run(OPEN, HuntingClientTest.message("working", "a", 2), "key escape", OPEN, "disconnect");
        // Splitting with limit -1 keeps trailing pieces, so pieces minus one counts the warnings.
        // Two opens and a working message give one.
        assertEquals(1, out.split("Butchering pose unavailable", -1).length - 1);
        // The screen still opens without the pose.
        assertTrue(out.contains("screen: Разделка"));
        ExampleHost next = new ExampleHost();
        ClientEmoteAPI.clientEmoteList().clear();
        // After the disconnect, a new host's first open warns again.
        assertEquals(1, next.run(OPEN).split("Butchering pose unavailable", -1).length - 1);
    }
}
