// Stand-in for Minecraft (no registry here serves it): only what this project calls.
package net.minecraft.network.chat;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public record Action<T>(String name) {
        public static final Action<Component> f_130831_ = new Action<>("show_text");
    }
}
