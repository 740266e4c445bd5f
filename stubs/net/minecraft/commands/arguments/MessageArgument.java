// Stand-in for Minecraft (no registry here serves it): the rest of the command line as text.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;

public class MessageArgument implements ArgumentType<Component> {
    public static MessageArgument m_96832_() {
        return new MessageArgument();
    }

    public static Component m_96835_(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Component.class);
    }

    /**
     * The text is kept verbatim; Minecraft's version also expands entity selectors within it.
     */
    @Override
    public Component parse(StringReader reader) {
        String text = reader.getRemaining();
        reader.setCursor(reader.getString().length());
        return new TextComponent(text);
    }
}
