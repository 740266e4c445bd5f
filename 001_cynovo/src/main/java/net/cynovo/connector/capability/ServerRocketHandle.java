/*
 * Keeps one player's roles, social profile and mute current from gateway feeds on the server. The
 * constructor subscribes to the game-profile, role, punishment and social-profile feeds and loads
 * the active mutes. The handlers update the inherited fields, refresh the player's display name
 * where names depend on them, and call setChanged so the next sync carries the change. dispose
 * cancels the stored subscriptions, and setPlayer swaps the player that later handler calls act
 * on.
 */
package net.cynovo.connector.capability;

import it.unimi.dsi.fastutil.objects.ReferenceArraySet;

import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.cynovo.api.gateway.GameServerGateway;
import net.cynovo.common.payload.GameProfilePayload;
import net.cynovo.common.payload.PunishmentPayload;
import net.cynovo.common.payload.RolePayload;
import net.cynovo.common.payload.SocialProfilePayload;
import net.cynovo.connector.RocketConnector;

import org.bson.types.ObjectId;

import reactor.core.Disposable;
import reactor.core.publisher.Flux;
import reactor.math.MathFlux;

public class ServerRocketHandle extends CommonRocketHandle {
    private ServerPlayer player;
    private final GameServerGateway gateway;

    /**
     * Holds the feed subscriptions added in the constructor, which dispose cancels.
     */
    private final Set<Disposable> listeners = new ReferenceArraySet<>();

    public ServerRocketHandle(ObjectId userId, ServerPlayer player, GameServerGateway gateway) {
        super(userId);
        this.player = player;
        this.gateway = gateway;

        // Each game-profile update first clears roles, then re-subscribes to a feed for every role
        // it lists, cancelling the previous profile's role feeds, so roles are rebuilt from the
        // current profile.
        this.listeners.add(gateway.getGameProfileFeed(this.getUserId())
                .doOnNext(this::handleProjectMember)
                .switchMap(profile -> Flux.fromIterable(profile.roles()).flatMap(gateway::getRoleFeed))
                .subscribe(this::replaceRole));

        this.listeners.add(gateway.getPunishmentFeed(this.getUserId()).subscribe(this::handlePunishment));
        this.listeners.add(gateway.getSocialProfileFeed(this.getUserId()).subscribe(this::handleSocialProfile));
        // Start with the longest-lasting active mute
        gateway.getActivePunishments(userId).filter(punishment -> punishment.type().isMute()).as(MathFlux::max)
                        .subscribe(this::setMute);
    }

    public ServerPlayer getPlayer() {
        return this.player;
    }

    public void setPlayer(ServerPlayer player) {
        this.player = player;
    }

    private void setMute(@Nullable PunishmentPayload mute) {
        // If the current mute's expiresAfter check against the incoming one is true, the incoming
        // mute is dropped and nothing is marked changed.
        if (this.mute != null && this.mute.expiresAfter(mute)) {
            return;
        }

        this.mute = mute;
        this.setChanged();
    }

    private void handlePunishment(PunishmentPayload punishment) {
        // Only BAN and MUTE are acted on; a ban hands the player's f_8906_ a message built from
        // the reason and expiry and leaves this handle's state unchanged, and any other type is
        // ignored.
        switch(punishment.type()) {
            case BAN -> {
                this.player.f_8906_.m_9942_(RocketConnector.createBanMessage(punishment.reason(), punishment.expiresAt()));
            }
            case MUTE -> {
                this.setMute(punishment);
            }
        }
    }

    private void handleSocialProfile(SocialProfilePayload socialProfile) {
        // Set before refreshDisplayName so anything the refresh reads from this handle already
        // sees the new profile and guild.
        this.socialProfile = socialProfile;
        this.player.refreshDisplayName();
        this.setChanged();
    }

    private void handleProjectMember(GameProfilePayload projectMember) {
        this.roles.clear();
        this.player.refreshDisplayName();
        this.setChanged();
    }

    private void replaceRole(RolePayload role) {
        // add returns false when a role equal under the set's ordering is present, and TreeSet
        // then keeps the old element, so it is removed and re-added to store the newer payload.
        if (!this.roles.add(role)) {
            this.roles.remove(role);
            this.roles.add(role);
        }

        this.player.refreshDisplayName();
        this.setChanged();
    }

    public void dispose() {
        this.listeners.forEach(Disposable::dispose);
    }

    public static Optional<ServerRocketHandle> get(Entity entity) {
        // On a side whose handle is a plain CommonRocketHandle, as the client registers, this
        // yields empty.
        return entity.getCapability(CAPABILITY)
                .filter(ServerRocketHandle.class::isInstance)
                .map(ServerRocketHandle.class::cast);
    }
}
