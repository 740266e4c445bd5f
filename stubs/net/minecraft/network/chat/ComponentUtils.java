// Stand-in for Minecraft (no registry here serves it): only what this project calls.
package net.minecraft.network.chat;

public class ComponentUtils {
    public static MutableComponent m_130748_(Component component) {
        return new TextComponent("[").m_7220_(component).m_130946_("]");
    }
}
