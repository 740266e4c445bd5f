/*
 * Settings read from a properties file: server id, server token and two boolean flags, each with a
 * default. Fields are initialised in declaration order during construction, reading from the
 * Properties passed to super. fromFile loads a path; m_6764_ builds a fresh instance from a given
 * Properties object.
 */
package net.cynovo.connector.server;

import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.dedicated.Settings;

public class RocketProperties extends Settings<RocketProperties> {
    /**
     * Empty defaults for the id and token make ServerDist.setup return false until both are filled
     * in.
     */
    public final String serverId = m_139811_("server-id", "");
    public final String serverToken = m_139811_("server-token", "");
    public final boolean addToServerList = m_139836_("add-to-server-list", false);
    public final boolean displayMutedMessage = m_139836_("display-muted-message", true);

    private RocketProperties(Properties properties) {
        super(properties);
    }

    public static RocketProperties fromFile(Path path) {
        return new RocketProperties(m_139839_(path));
    }

    @Override
    protected RocketProperties m_6764_(RegistryAccess registries, Properties properties) {
        return new RocketProperties(properties);
    }
}
