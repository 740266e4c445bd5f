/*
 * Checks the parsers of the two command argument types directly on brigadier StringReaders, with
 * one valid input and one rejected input each.
 */
package net.cynovo.connector.commands.arguments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.time.Instant;

import org.bson.types.ObjectId;
import org.junit.jupiter.api.Test;

class CommandArgumentsTest {

    @Test
    void instantReadsOneIsoWordAndRejectsOthers() throws CommandSyntaxException {
        var reader = new StringReader("2027-01-31T12:00:00Z spamming");
        assertEquals(Instant.parse("2027-01-31T12:00:00Z"), InstantArgument.instant().parse(reader));
        // The parser consumes a single word, leaving the space and the reason text for the
        // arguments that follow.
        assertEquals(" spamming", reader.getRemaining());
        assertThrows(CommandSyntaxException.class, () -> InstantArgument.instant().parse(new StringReader("tomorrow")));
    }

    @Test
    void objectIdReadsTwentyFourHexDigitsAndRejectsOthers() throws CommandSyntaxException {
        var id = new ObjectId();
        assertEquals(id, ObjectIdArgument.objectId().parse(new StringReader(id.toHexString())));
        // Five digits are not a valid ObjectId, so parsing fails with a CommandSyntaxException.
        assertThrows(CommandSyntaxException.class, () -> ObjectIdArgument.objectId().parse(new StringReader("12345")));
    }
}
