/*
 * Parses an `Instant` argument for commands by taking the text up to the next space and handing it
 * to `Instant.parse`. On failure it moves the cursor back to where the argument began, so the
 * syntax error points at the start of the bad text.
 */
package net.cynovo.connector.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.time.Instant;
import java.time.format.DateTimeParseException;

import net.minecraft.network.chat.TranslatableComponent;

/**
 * An ISO-8601 instant such as 2027-01-31T12:00:00Z, read up to the next space.
 */
public class InstantArgument implements ArgumentType<Instant> {

    private static final SimpleCommandExceptionType ERROR_INVALID = new SimpleCommandExceptionType(new TranslatableComponent("commands.rocket.invalid_instant"));

    public static InstantArgument instant() {
        return new InstantArgument();
    }

    @Override
    public Instant parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // The space is left unread, so "2027-01-31T12:00:00Z griefing" consumes only the
        // timestamp. With the cursor already at a space the token is empty and parsing fails.
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        try {
            return Instant.parse(reader.getString().substring(start, reader.getCursor()));
        } catch (DateTimeParseException e) {
            reader.setCursor(start);
            throw ERROR_INVALID.create();
        }
    }
}
