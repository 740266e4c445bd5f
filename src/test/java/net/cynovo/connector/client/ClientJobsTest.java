/*
 * Drives a client built the same way `ClientExample` builds it, signed in as Carol, with Alice and
 * Dave also joined. Each test feeds it packets encoded by the mod's own `RegisterHandleMessage`,
 * `SyncHandleMessage` and `InvalidateHandleMessage`. A packet is one leading index byte followed
 * by the message body, written to a buffer, hex-dumped and passed to the example's "packet"
 * action. The tests then read the player's handle capability, display name, nameplate colour and
 * chat result. One gateway serves all tests and is disposed after them.
 */
package net.cynovo.connector.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.time.Instant;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.client.event.RenderNameplateEvent;
import net.minecraftforge.common.MinecraftForge;
import net.cynovo.common.Guild;
import net.cynovo.common.Punishment;
import net.cynovo.common.PunishmentType;
import net.cynovo.common.Role;
import net.cynovo.common.SocialProfile;
import net.cynovo.common.User;
import net.cynovo.connector.Hosts;
import net.cynovo.connector.capability.RocketHandle;
import net.cynovo.connector.network.InvalidateHandleMessage;
import net.cynovo.connector.network.RegisterHandleMessage;
import net.cynovo.connector.network.SyncHandleMessage;

import org.bson.types.ObjectId;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import example.ClientExample;
import reactor.core.Disposable;

/**
 * A client started as the client example starts it, signed in as Carol, fed the packets
 * a server sends, written by the mod's own message classes.
 */
class ClientJobsTest {
    private static final ObjectId PROJECT = new ObjectId(Hosts.PROJECT_ID);
    private static final Role ADMIN = new Role(new ObjectId(), PROJECT, "Admin", 100, 32);
    private static final Role MEMBER = new Role(new ObjectId(), PROJECT, "Member", 1, 0);
    private static final User ALICE = new User(new ObjectId());
    private static final Guild KNIGHTS = new Guild(new ObjectId(), ALICE, "Knights", "KN", Map.of());
    private static Disposable gateway;
    private static ClientExample client;

    @BeforeAll
    static void start() {
        // The gateway and the client config are set up before the example is constructed, and the
        // three join actions add the players that the tests look up by name.
        gateway = Hosts.startGateway();
        Hosts.clientConfig();
        client = new ClientExample("Carol");
        client.act(new String[] {"join", "Carol 2"});
        client.act(new String[] {"join", "Alice 1"});
        client.act(new String[] {"join", "Dave 3"});
    }

    @AfterAll
    static void stop() {
        gateway.dispose();
    }

    /** A packet as the server's channel writes it, handed to the client as the example does. */
    private static void receive(int index, Consumer<FriendlyByteBuf> message) {
        var out = new FriendlyByteBuf(Unpooled.buffer());
        // The leading byte selects the message type. This class uses 0 for register, 1 for sync
        // and 2 for invalidate.
        out.writeByte(index);
        message.accept(out);
        // The example's packet action takes the whole buffer as a hex string, so the bytes are
        // passed on exactly as encoded.
        client.act(new String[] {"packet", ByteBufUtil.hexDump(out)});
    }

    private static void register(String name, SocialProfile social, Punishment mute, Role... roles) {
        AbstractClientPlayer player = client.player(name);
        // Each call registers the player under a fresh user id and then syncs the given social
        // profile, mute and roles, in that order.
        receive(0, new RegisterHandleMessage(player.m_142081_(), new ObjectId())::encode);
        receive(1, new SyncHandleMessage(player.m_142049_(), Hosts.syncData(social, mute, roles))::encode);
    }

    private static RocketHandle handle(String name) {
        // An absent capability maps to null, so a test can assert that a handle is gone after
        // invalidation.
        return client.player(name).getCapability(RocketHandle.CAPABILITY).orElse(null);
    }

    @Test
    void packetsRegisterSyncAndInvalidateHandlesAndNamesFollowTheRoles() {
        AbstractClientPlayer alice = client.player("Alice");
        var userId = new ObjectId();
        receive(0, new RegisterHandleMessage(alice.m_142081_(), userId)::encode);
        // The register packet alone already sets the handle's user id.
        assertEquals(userId, handle("Alice").getUserId());
        receive(1, new SyncHandleMessage(alice.m_142049_(), Hosts.syncData(new SocialProfile(ALICE, KNIGHTS, Set.of()), null, MEMBER, ADMIN))::encode);
        assertEquals("Admin", handle("Alice").getRoles().last().name());
        assertEquals("KN", handle("Alice").getGuild().orElseThrow().tag());
        // Once synced, the display name is prefixed with the name of the last role, here Admin.
        assertEquals("Admin Alice", alice.getDisplayName().getString());
        receive(2, new InvalidateHandleMessage(alice.m_142081_())::encode);
        // The invalidate packet removes the capability, so `handle` returns null.
        assertNull(handle("Alice"));
    }

    @Test
    void guildMatesNameplatesTurnGreen() {
        // Carol, the local player, is put in KNIGHTS. Alice shares that guild and is expected to
        // render GREEN, while Dave has no social profile and keeps a null colour.
        register("Carol", new SocialProfile(new User(new ObjectId()), KNIGHTS, Set.of()), null, MEMBER);
        register("Alice", new SocialProfile(ALICE, KNIGHTS, Set.of()), null, ADMIN);
        register("Dave", null, null, MEMBER);
        for (String name : new String[] {"Alice", "Dave"}) {
            var event = new RenderNameplateEvent(client.player(name), client.player(name).getDisplayName());
            MinecraftForge.EVENT_BUS.post(event);
            assertEquals(name.equals("Alice") ? ChatFormatting.GREEN : null, event.getContent().getStyle().color(), name);
        }
    }

    @Test
    void mutedPlayersChatIsEmptied() {
        register("Carol", null, null, MEMBER);
        // `chat` returns the message unchanged while Carol is unmuted. After a sync carrying a
        // mute that expires 600 seconds later, it returns null.
        assertEquals("hello", Minecraft.m_91087_().f_91074_.chat("hello"));
        var mute = new Punishment(new ObjectId(), PROJECT, PunishmentType.MUTE, ALICE, ALICE, null, null, Instant.now().plusSeconds(600), false);
        register("Carol", null, mute, MEMBER);
        assertTrue(handle("Carol").isMuted());
        assertNull(Minecraft.m_91087_().f_91074_.chat("hello"));
    }
}
