// Stand-in for Forge (no registry here serves it): only what this project calls.
package net.minecraftforge.fml.loading;

import java.util.Optional;

public class JarVersionLookupHandler {
    public static Optional<String> getImplementationVersion(Class<?> type) {
        return Optional.ofNullable(type.getPackage().getImplementationVersion());
    }
}
