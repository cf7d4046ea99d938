/*
 * Plays a kneeling emote, and a working emote derived from it, through an emote API reached only
 * by reflection, so failures are caught and logged. Static state is shared: cached kneel and work
 * animations, an active flag set after a successful play and cleared by stop, and a warned flag
 * that limits logging to the first failure until reset. Around each play and stop, the View's
 * current value is captured and restored afterwards. The default View does nothing until setView
 * replaces it.
 */
package com.daldelin.hunting.client;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.slf4j.LoggerFactory;

final class HuntingPose {
    /**
     * current is taken before each emote call, and restore always gets it back afterwards; release
     * is called only once playEmote has returned true.
     */
    interface View {
        Object current();
        void restore(Object previous);
        void release(Object animation) throws ReflectiveOperationException;
    }

    private static Object kneel;
    private static Object work;
    private static boolean active;
    private static boolean warned;
    private static View view = new View() {
        public Object current() { return null; }
        public void restore(Object previous) {}
        public void release(Object animation) {}
    };

    static void setView(View next) { view = Objects.requireNonNull(next); }

    static void kneel() {
        try {
            // A failed search leaves kneel null, so each later call searches again.
            if (kneel == null) kneel = find();
            if (kneel != null) play(kneel);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            warn(e);
        }
    }

    static void work() {
        try {
            if (kneel == null) kneel = find();
            if (kneel == null) return;
            // The working animation is built from kneel once and cached; a list entry that is not
            // a KeyframeAnimation throws ClassCastException, which is caught below.
            if (work == null) work = ButcheringAnimation.working((KeyframeAnimation) kneel);
            play(work);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            warn(e);
        }
    }

    private static void play(Object animation) throws ReflectiveOperationException {
        Class<?> api = Class.forName("io.github.kosmx.emotes.api.events.client.ClientEmoteAPI");
        // The first public one-argument playEmote found is used; if there is none, nothing plays
        // and nothing is logged.
        for (Method method : api.getMethods()) {
            if (method.getName().equals("playEmote") && method.getParameterCount() == 1) {
                Object previous = view.current();
                try {
                    // Only an exact Boolean.TRUE marks the pose active; false or null leaves the
                    // flag unchanged.
                    if (Boolean.TRUE.equals(method.invoke(null, animation))) {
                        active = true;
                        view.release(animation);
                    }
                } finally {
                    // In finally, so the snapshot is restored even when invoke throws.
                    view.restore(previous);
                }
                return;
            }
        }
    }

    static void stop() {
        // Nothing happens unless a play succeeded; active is cleared before the call, so a failing
        // stopEmote is not tried twice.
        if (!active) return;
        active = false;
        Object previous = view.current();
        try {
            Class.forName("io.github.kosmx.emotes.api.events.client.ClientEmoteAPI").getMethod("stopEmote").invoke(null);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            warn(e);
        } finally {
            view.restore(previous);
        }
    }

    static void reset() {
        stop();
        kneel = null;
        work = null;
        // Clearing warned lets the next failure after a reset be logged again.
        warned = false;
    }

    private static Object find() throws ReflectiveOperationException {
        Object loaded = Class.forName("io.github.kosmx.emotes.api.events.client.ClientEmoteAPI").getMethod("clientEmoteList").invoke(null);
        if (loaded instanceof Collection<?> list) {
            for (Object animation : list) {
                if (animation == null) continue;
                // A list entry without a public extraData field throws NoSuchFieldException, which
                // reaches the caller's catch.
                Object extra = animation.getClass().getField("extraData").get(animation);
                if (extra instanceof Map<?, ?> map) {
                    // Missing name or description keys become the text "null"; the lowercased join
                    // is matched against two fragments.
                    String name = (String.valueOf(map.get("name")) + ' ' + String.valueOf(map.get("description"))).toLowerCase(Locale.ROOT);
                    if (name.contains("spe_get_on_one_knee") || name.contains("встать на колено")) return animation;
                }
            }
        }
        // Reached when the list is not a Collection or nothing matches.
        warn(new IllegalStateException("Kneeling animation unavailable"));
        return null;
    }

    private static void warn(Throwable e) {
        if (warned) return;
        warned = true;
        LoggerFactory.getLogger("votivehunting").warn("Butchering pose unavailable: {}", e.toString());
    }
}
