// Stand-in for Minecraft (no registry here serves it): own contents, then the siblings' text.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public abstract class BaseComponent implements MutableComponent {
    protected final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    public abstract String getContents();

    protected abstract BaseComponent plainCopy();

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(getContents());
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }

    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public MutableComponent m_130938_(UnaryOperator<Style> operator) {
        this.style = operator.apply(style);
        return this;
    }

    @Override
    public MutableComponent m_6881_() {
        BaseComponent copy = plainCopy();
        copy.style = style;
        siblings.forEach(sibling -> copy.siblings.add(sibling.m_6881_()));
        return copy;
    }

    /**
     * Returns the plain text; Minecraft's BaseComponent.toString prints a debug form that lists
     * siblings and style instead.
     */
    @Override
    public String toString() {
        return getString();
    }
}
