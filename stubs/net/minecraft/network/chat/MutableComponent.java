// Stand-in for Minecraft (no registry here serves it): only what this project calls.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public interface MutableComponent extends Component {
    MutableComponent m_7220_(Component sibling);

    default MutableComponent m_130946_(String text) {
        return m_7220_(new TextComponent(text));
    }

    MutableComponent m_130938_(UnaryOperator<Style> style);

    default MutableComponent m_130940_(ChatFormatting formatting) {
        return m_130938_(style -> style.m_131140_(formatting));
    }
}
