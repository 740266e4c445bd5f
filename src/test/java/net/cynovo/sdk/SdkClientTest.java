/*
 * Calls Rocket's game client interface the way another mod would. Dave's interface comes from a
 * `ClientExample`, and Bob's from a second client built by Hosts. A single test runs a guild
 * through creation, invite and accept, a rank change, a rename, a kick, a leave and deletion.
 * Members are compared as "name:rank" strings in the order `getGuildMembers` returns them. Feed
 * waits are capped at WAIT.
 */
package net.cynovo.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.Duration;
import java.util.List;

import net.cynovo.common.ErrorCode;
import net.cynovo.common.Guild;
import net.cynovo.common.GuildMemberUpdateEvent;
import net.cynovo.common.GuildRank;
import net.cynovo.common.RocketException;
import net.cynovo.connector.Hosts;
import net.cynovo.sdk.interf.GameClientInterface;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import example.ClientExample;
import reactor.core.Disposable;

/**
 * What another mod on a client signed in as Dave gets through Rocket, with Bob on a second
 * client.
 */
class SdkClientTest {
    private static final Duration WAIT = Duration.ofSeconds(5);
    private static Disposable gateway;
    private static GameClientInterface dave;
    private static GameClientInterface bob;

    @BeforeAll
    static void start() {
        gateway = Hosts.startGateway();
        Hosts.clientConfig();
        new ClientExample("Dave");
        dave = Rocket.gameClientInterface().orElseThrow();
        bob = Hosts.otherClient("Bob");
    }

    @AfterAll
    static void stop() {
        gateway.dispose();
    }

    private static List<String> members(Guild guild) {
        return dave.getGuildMembers(guild.id()).map(member -> member.user().displayName() + ":" + member.rank()).collectList().block();
    }

    private static void errorCode(ErrorCode code, Runnable call) {
        assertEquals(code, assertThrows(RocketException.class, () -> {
            try {
                call.run();
            } catch (RuntimeException e) {
                // Errors wrapped in a RuntimeException are unwrapped one level, so `assertThrows`
                // sees the RocketException itself and its error code can be compared. Errors
                // without a cause are rethrown as they are.
                throw e.getCause() == null ? e : e.getCause();
            }
        }).getError());
    }

    @Test
    void guildLifeCycleThroughTheClientCalls() {
        // KN is the seeded guild's tag, so creating a guild with it fails with TAG_IN_USE.
        errorCode(ErrorCode.TAG_IN_USE, () -> dave.createGuild("Rogues", "KN").block());
        Guild guild = dave.createGuild("Rogues", "RG").block();
        assertEquals("Dave", guild.owner().displayName());
        // Dave already owns Rogues, so creating a second guild fails with ALREADY_IN_GUILD.
        errorCode(ErrorCode.ALREADY_IN_GUILD, () -> dave.createGuild("Other", "OT").block());

        dave.sendGuildInvite(bob.user().id()).block();
        // Bob accepts only after his social profile feed shows the invite has arrived.
        bob.getSocialProfileFeed().filter(profile -> !profile.guildInvites().isEmpty()).blockFirst(WAIT);
        bob.acceptGuildInvite(guild.id()).block();
        assertEquals("[Dave:dignitary, Bob:none]", members(guild).toString());

        // The event future subscribes before the rank change, so the update event cannot be
        // missed.
        var rankEvent = dave.getGuildEventFeed().ofType(GuildMemberUpdateEvent.class).next().toFuture();
        assertEquals(GuildRank.NONE, dave.getGuildMemberFeed(bob.user().id()).blockFirst(WAIT).rank());
        dave.setGuildMemberRank(bob.user().id(), GuildRank.ENVOY).block();
        assertEquals(GuildRank.ENVOY, rankEvent.join().guildMember().rank());
        assertEquals("[Dave:dignitary, Bob:envoy]", members(guild).toString());

        dave.renameGuild("Rogues United").block();
        assertEquals("Rogues United", dave.getSocialProfileFeed().filter(p -> p.guild().name().equals("Rogues United")).blockFirst(WAIT).guild().name());

        dave.kickGuildMember(bob.user().id()).block();
        assertEquals("[Dave:dignitary]", members(guild).toString());
        dave.sendGuildInvite(bob.user().id()).block();
        bob.acceptGuildInvite(guild.id()).block();
        // Bob rejoins and then leaves, so leaving is checked separately from being kicked.
        bob.leaveGuild().block();
        assertEquals("[Dave:dignitary]", members(guild).toString());

        dave.deleteGuild().block();
        // After deletion, Dave's profile eventually shows a null guild, and the old guild id lists
        // no members.
        assertNull(dave.getSocialProfileFeed().filter(p -> p.guild() == null).blockFirst(WAIT).guild());
        assertEquals(List.of(), members(guild));
    }
}
