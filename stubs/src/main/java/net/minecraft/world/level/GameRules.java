// Stand-in for Minecraft's game rules.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    private final Map<Key<?>, Object> rules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getRule(final Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> k.defaultValue().get());
    }

    public record Key<T>(Supplier<T> defaultValue) {
    }

    public static class BooleanValue {
        private boolean value;

        public BooleanValue(final boolean value) {
            this.value = value;
        }

        public boolean get() {
            return value;
        }

        /**
         * The server is ignored; Minecraft's set also notifies rule-change listeners through it.
         */
        public void set(final boolean value, final MinecraftServer server) {
            this.value = value;
        }
    }
}
