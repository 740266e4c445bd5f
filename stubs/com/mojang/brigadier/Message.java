// Stand-in for Mojang's brigadier (no registry here serves it): only what this project calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
