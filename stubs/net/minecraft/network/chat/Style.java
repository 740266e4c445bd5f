// Stand-in for Minecraft (no registry here serves it): a component's colour, events and insertion.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, ClickEvent clickEvent, HoverEvent hoverEvent, String insertion) {
    public static final Style EMPTY = new Style(null, null, null, null);

    public Style m_131140_(ChatFormatting color) {
        return new Style(color, clickEvent, hoverEvent, insertion);
    }

    public Style m_131142_(ClickEvent clickEvent) {
        return new Style(color, clickEvent, hoverEvent, insertion);
    }

    public Style m_131144_(HoverEvent hoverEvent) {
        return new Style(color, clickEvent, hoverEvent, insertion);
    }

    public Style m_131138_(String insertion) {
        return new Style(color, clickEvent, hoverEvent, insertion);
    }
}
