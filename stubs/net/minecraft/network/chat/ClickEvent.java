// Stand-in for Minecraft (no registry here serves it): only what this project calls.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
    public enum Action {
        COPY_TO_CLIPBOARD
    }
}
