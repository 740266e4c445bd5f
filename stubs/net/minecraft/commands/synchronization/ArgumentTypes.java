// Stand-in for Minecraft (no registry here serves it): argument types by id, so client and server
// can match them.
package net.minecraft.commands.synchronization;

import com.mojang.brigadier.arguments.ArgumentType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ArgumentTypes {
    private static final Map<String, Class<?>> byId = new ConcurrentHashMap<>();

    public static <T extends ArgumentType<?>> void m_121601_(String id, Class<T> type, ArgumentSerializer<T> serializer) {
        // Drops the serializer, which Minecraft stores with the type.
        if (byId.putIfAbsent(id, type) != null) {
            throw new IllegalArgumentException("Argument type " + id + " is already registered");
        }
    }

    public static Class<?> get(String id) {
        return byId.get(id);
    }
}
