/*
 * Declares the common config values: an enabled switch that defaults to true, and a service name
 * string with a fixed default.
 */
package net.cynovo.connector;

import net.minecraftforge.common.ForgeConfigSpec;

public class CommonConfig {

	public final ForgeConfigSpec.BooleanValue enabled;
	public final ForgeConfigSpec.ConfigValue<String> serviceName;

	public CommonConfig(ForgeConfigSpec.Builder builder) {
		this.enabled = builder.define("enabled", () -> true);
		this.serviceName = builder.comment("Internal").define("serviceName", "_gateway._tcp.service.example");
	}

}
