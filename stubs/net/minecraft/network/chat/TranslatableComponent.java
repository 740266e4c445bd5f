// Stand-in for Minecraft (no registry here serves it): a key rendered from the mods' en_us lang
// files (else the key itself), with %s and %1$s filled from the arguments.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslatableComponent extends BaseComponent {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?s");
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static Map<String, String> language;

    private final String key;
    private final Object[] args;

    public TranslatableComponent(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String getContents() {
        String pattern = language().getOrDefault(key, key);
        // FORMAT leaves "%%" as two percent signs, while Minecraft renders one.
        Matcher matcher = FORMAT.matcher(pattern);
        StringBuilder builder = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            int index = matcher.group(1) == null ? next++ : Integer.parseInt(matcher.group(1)) - 1;
            // An index past the arguments gives an empty string here, while Minecraft treats such
            // a pattern as invalid and shows it raw.
            Object arg = index < args.length ? args[index] : "";
            matcher.appendReplacement(builder, Matcher.quoteReplacement(arg instanceof Component component ? component.getString() : String.valueOf(arg)));
        }
        matcher.appendTail(builder);
        return builder.toString();
    }

    @Override
    protected BaseComponent plainCopy() {
        return new TranslatableComponent(key, args);
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> entries = new HashMap<>();
            try {
                ClassLoader loader = TranslatableComponent.class.getClassLoader();
                for (URL modsToml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                    Matcher matcher = MOD_ID.matcher(new String(modsToml.openStream().readAllBytes(), StandardCharsets.UTF_8));
                    while (matcher.find()) {
                        URL lang = loader.getResource("assets/" + matcher.group(1) + "/lang/en_us.json");
                        if (lang != null) {
                            try (var reader = new InputStreamReader(lang.openStream(), StandardCharsets.UTF_8)) {
                                JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            language = entries;
        }
        return language;
    }
}
