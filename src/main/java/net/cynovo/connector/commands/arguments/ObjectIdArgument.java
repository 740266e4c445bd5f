/*
 * Parses an ObjectId argument for commands by taking the text up to the next space and checking it
 * with `ObjectId.isValid`. When the check fails, the cursor is reset to where the argument began
 * before the syntax error is thrown.
 */
package net.cynovo.connector.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.network.chat.TranslatableComponent;

import org.bson.types.ObjectId;

/**
 * An ObjectId written as its 24 hex digits.
 */
public class ObjectIdArgument implements ArgumentType<ObjectId> {

    private static final SimpleCommandExceptionType ERROR_INVALID = new SimpleCommandExceptionType(new TranslatableComponent("commands.rocket.invalid_object_id"));

    public static ObjectIdArgument objectId() {
        return new ObjectIdArgument();
    }

    @Override
    public ObjectId parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        String hex = reader.getString().substring(start, reader.getCursor());
        // A token of the wrong length or one holding a non-hex character, for example only 23
        // digits, fails here, so the constructor below only sees valid text.
        if (!ObjectId.isValid(hex)) {
            reader.setCursor(start);
            throw ERROR_INVALID.create();
        }
        return new ObjectId(hex);
    }
}
