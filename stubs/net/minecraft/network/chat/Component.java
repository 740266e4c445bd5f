// Stand-in for Minecraft (no registry here serves it): text whose getString() renders it.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    Style getStyle();

    MutableComponent m_6881_();
}
