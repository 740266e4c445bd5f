// Stand-in for Forge's capabilities (no registry here serves it): only what this project calls.
package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    private final List<Class<?>> registered = new ArrayList<>();

    /**
     * This only records the class, unlike Forge, which registers the capability.
     */
    public <T> void register(Class<T> type) {
        registered.add(type);
    }

    public List<Class<?>> getRegistered() {
        return registered;
    }
}
