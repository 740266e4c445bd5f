/*
 * Minecraft client screen that takes a guild payload and passes a fixed text component to the base
 * screen as its title.
 */
package net.cynovo.connector.client.gui.screen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.TextComponent;
import net.cynovo.common.payload.GuildPayload;

public class GuildScreen extends Screen {

  public GuildScreen(GuildPayload guild) {
    super(new TextComponent("nothing"));
  }
}
