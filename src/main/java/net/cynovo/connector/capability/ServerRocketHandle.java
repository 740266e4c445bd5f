/*
 * Server-side handle that keeps a player's roles, permissions, social profile and mute up to date
 * from gateway feeds. The constructor clears the gateway's caches for the user and subscribes to
 * the profile, punishment and social profile feeds. It also takes, once, the greatest active mute
 * by Punishment's ordering. Updates run on the server thread and mark the handle for sync.
 * dispose() cancels the feed subscriptions kept in listeners.
 */
package net.cynovo.connector.capability;

import it.unimi.dsi.fastutil.objects.ReferenceArraySet;

import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.cynovo.common.GameProfile;
import net.cynovo.common.Punishment;
import net.cynovo.common.Role;
import net.cynovo.common.SocialProfile;
import net.cynovo.connector.server.ServerDist;
import net.cynovo.sdk.interf.GameServerInterface;
import net.cynovo.sdk.network.protocol.gameserver.GameServerConnectionHandler;

import org.bson.types.ObjectId;

import reactor.core.Disposable;
import reactor.core.publisher.Flux;
import reactor.core.scheduler.Schedulers;
import reactor.math.MathFlux;

public class ServerRocketHandle extends CommonRocketHandle {

	private ServerPlayer player;
	private final GameServerInterface gateway;
	/**
	 * Identity-based set of feed subscriptions, filled only in the constructor.
	 */
	private final Set<Disposable> listeners = new ReferenceArraySet<>();

	public ServerRocketHandle(ObjectId userId, ServerPlayer player, GameServerInterface gateway) {
		super(userId);
		this.player = player;
		// The gateway must be a GameServerConnectionHandler, because the next statement casts it.
		this.gateway = gateway;
		((GameServerConnectionHandler) gateway).clearUserCaches(userId);
		// The feeds are handled on the server thread, since the handlers change the player.
		var serverThread = Schedulers.fromExecutor(player.m_20194_());
		// Each profile update clears roles and then subscribes to every listed role's feed,
		// cancelling the previous profile's role feeds.
		this.listeners.add(this.gateway.getGameProfileFeed(this.getUserId())
				.publishOn(serverThread)
				.doOnNext(this::handleProjectMember)
				.switchMap(profile -> Flux.fromIterable(profile.roles()).flatMap(this.gateway::getRoleFeed))
				.publishOn(serverThread)
				.subscribe(this::replaceRole));
		this.listeners.add(this.gateway.getPunishmentFeed(this.getUserId())
				.publishOn(serverThread)
				.subscribe(this::handlePunishment));
		this.listeners.add(this.gateway.getSocialProfileFeed(this.getUserId())
				.publishOn(serverThread)
				.subscribe(this::handleSocialProfile));
		// Only mute punishments count here, and when there are none the consumer is never called.
		gateway.getActivePunishments(userId)
				.filter(punishment -> punishment.type().isMute())
				.as(MathFlux::max)
				.publishOn(serverThread)
				.subscribe(this::setMute);
	}

	public ServerPlayer getPlayer() {
		return this.player;
	}

	public GameServerInterface getGateway() {
		return this.gateway;
	}

	public void setPlayer(ServerPlayer player) {
		this.player = player;
	}

	private void setMute(@Nullable Punishment mute) {
		// Keep the current mute if it lasts longer
		if(this.mute != null && this.mute.expiresAfter(mute)) {
			return;
		}
		// With no current mute, any given value is stored and a sync is flagged.
		this.mute = mute;
		this.setChanged();
	}

	private void handlePunishment(Punishment punishment) {
		switch(punishment.type()) {
			// Bans act on the player through f_8906_, mutes go through setMute, and all other
			// types are ignored.
			case BAN -> this.player.f_8906_.m_9942_(ServerDist.createBanMessage(punishment.reason(), punishment.expiresAt()));
			case MUTE -> setMute(punishment);
			default -> {
			}
		}
	}

	private void handleSocialProfile(SocialProfile socialProfile) {
		this.socialProfile = socialProfile;
		this.player.refreshDisplayName();
		this.setChanged();
	}

	private void handleProjectMember(GameProfile projectMember) {
		// Roles are dropped on each profile update and refilled by replaceRole as the new role
		// feeds emit, so permissions read 0 in between.
		this.roles.clear();
		computePermissions();
		this.player.refreshDisplayName();
		this.setChanged();
	}

	private void replaceRole(Role role) {
		// TreeSet treats a role that compares equal as already present, so add returns false and
		// keeps the old object; removing it first stores the newer one.
		if(!this.roles.add(role)) {
			this.roles.remove(role);
			this.roles.add(role);
		}
		this.computePermissions();
		this.player.refreshDisplayName();
		this.setChanged();
	}

	private void computePermissions() {
		// No roles give 0; roles with 0b01 and 0b10 give 0b11.
		this.computedPermissions = this.roles.stream()
				.mapToLong(Role::permissions)
				.reduce((result, element) -> result | element)
				.orElse(0);
		// Runs after every recompute, including the one right after roles are cleared.
		this.player.m_20194_().m_129892_().m_82095_(this.player);
	}

	public void dispose() {
		this.listeners.forEach(Disposable::dispose);
	}

	public static Optional<ServerRocketHandle> get(Entity entity) {
		// Empty when the entity has no handle or holds a different RocketHandle implementation.
		return entity.getCapability(RocketHandle.CAPABILITY)
				.filter(ServerRocketHandle.class::isInstance)
				.map(ServerRocketHandle.class::cast);
	}

}
