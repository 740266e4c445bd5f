// Stand-in for Minecraft (no registry here serves it): settings on a java Properties file; a key
// read with its default is written back with it.
package net.minecraft.server.dedicated;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.core.RegistryAccess;

public abstract class Settings<T extends Settings<T>> {
    protected final Properties f_139798_;

    public Settings(Properties properties) {
        this.f_139798_ = properties;
    }

    public static Properties m_139839_(Path path) {
        Properties properties = new Properties();
        if (Files.exists(path)) {
            try (InputStream in = Files.newInputStream(path)) {
                properties.load(in);
            } catch (IOException e) {
                // Read and write failures throw here. Minecraft only logs them and goes on with
                // empty properties when a read fails.
                throw new UncheckedIOException(e);
            }
        }
        return properties;
    }

    public void m_139876_(Path path) {
        try (OutputStream out = Files.newOutputStream(path)) {
            f_139798_.store(out, "Minecraft server properties");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected String m_139811_(String key, String defaultValue) {
        String value = f_139798_.getProperty(key);
        if (value == null) {
            f_139798_.setProperty(key, defaultValue);
            return defaultValue;
        }
        return value;
    }

    protected boolean m_139836_(String key, boolean defaultValue) {
        return Boolean.parseBoolean(m_139811_(key, Boolean.toString(defaultValue)));
    }

    protected abstract T m_6764_(RegistryAccess registries, Properties properties);
}
