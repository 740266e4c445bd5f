package net.cynovo.connector.client;

import net.minecraftforge.common.ForgeConfigSpec;

public class ClientConfig {

	/**
	 * Both values are read with get() during login, so edits apply from the next login.
	 */
	public final ForgeConfigSpec.ConfigValue<String> projectId;
	public final ForgeConfigSpec.BooleanValue bypassAuthentication;

	public ClientConfig(ForgeConfigSpec.Builder builder) {
		// The project the client logs in to; login fails until it holds a valid ObjectId.
		this.projectId = builder.define("projectId", "");
		// Skips the session server join during login.
		this.bypassAuthentication = builder.define("bypassAuthentication", () -> false);
	}

}
