// Stand-in for Minecraft (no registry here serves it): only what this project calls.
package net.minecraft.network.chat;

public class TextComponent extends BaseComponent {
    public static final Component f_131282_ = new TextComponent("");

    private final String text;

    public TextComponent(String text) {
        this.text = text;
    }

    @Override
    public String getContents() {
        return text;
    }

    @Override
    protected BaseComponent plainCopy() {
        return new TextComponent(text);
    }
}
