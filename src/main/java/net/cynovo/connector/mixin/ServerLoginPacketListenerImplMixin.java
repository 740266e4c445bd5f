/*
 * Mixin into the server login listener that, on a dedicated server with Rocket active, holds the
 * login in the NEGOTIATING state once the profile is complete. It waits there until an
 * asynchronous Rocket ban lookup clears the player. Each tick asks tickRocketLogin for a decision:
 * the first call starts the lookup, and later calls report whether the lookup has cleared the
 * player. Banned players, lookup errors and a missing gateway lead to a disconnect.
 */
package net.cynovo.connector.mixin;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;

import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.network.ServerLoginPacketListenerImpl;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.cynovo.api.Rocket;
import net.cynovo.connector.RocketConnector;
import net.cynovo.connector.server.ServerDist;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import reactor.core.scheduler.Schedulers;

@Mixin(ServerLoginPacketListenerImpl.class)
public class ServerLoginPacketListenerImplMixin {

  private static final Logger logger = LogUtils.getLogger();

  /**
   * Set after the first check so the lookup is started only once per login listener.
   */
  private boolean loaded;
  /**
   * Volatile because the reactive callback sets it on a bounded-elastic thread while the server
   * tick thread reads it.
   */
  private volatile boolean authenticated;
  @Shadow private ServerLoginPacketListenerImpl.State f_10019_;
  @Shadow private GameProfile f_10021_;

  /**
   * Holds back the vanilla login tick on a dedicated server until the Rocket ban check has passed
   * @param callbackInfo cancelled while the player has not been cleared yet
   */
  @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
  public void tick(CallbackInfo callbackInfo) {
    if (FMLEnvironment.dist.isDedicatedServer() && RocketConnector.isActive()
        && this.f_10019_ == ServerLoginPacketListenerImpl.State.NEGOTIATING && this.f_10021_.isComplete()
        && !this.tickRocketLogin()) {
      // Skips the vanilla tick so the login does not advance; this repeats every tick until
      // authenticated becomes true.
      callbackInfo.cancel();
    }
  }

  /**
   * Starts the ban check on the first call and disconnects banned players or on errors
   * @return whether the player has been cleared to log in
   */
  private boolean tickRocketLogin() {
    ServerLoginPacketListenerImpl self = (ServerLoginPacketListenerImpl) (Object) this;
    if (!this.loaded) {
      Rocket.getGameServerGateway().ifPresentOrElse(api -> {
        // next() completes empty when no active punishment is a ban, so doOnSuccess then receives
        // null.
        api.getUserId(this.f_10021_.getId())
            .flatMapMany(api::getActivePunishments)
            .filter(p -> p.type().isBan())
            .next()
            .doOnSubscribe(__ -> logger.info("Checking {}'s punishment records...", this.f_10021_.getName()))
            .doOnError(err -> {
              logger.error("Login error occurred, disconnecting: {}", this.f_10021_.getName());
              logger.error("Error: ", err);
              self.m_10053_(new TranslatableComponent("multiplayer.disconnect.authservers_down"));
            }).doOnSuccess(ban -> {
              if (ban == null) {
                logger.info("{} has no active bans", this.f_10021_.getName());
                this.authenticated = true;
              } else {
                logger.info("{} is banned (Punishment ID: {})", this.f_10021_.getName(), ban.id());
                self.m_10053_(ServerDist.createBanMessage(ban.reason(), ban.expiresAt()));
              }
            }).subscribeOn(Schedulers.boundedElastic())
            .subscribe();
      }, () -> {
        logger.error("Not connected to Rocket, disconnecting: {}", this.f_10021_.getName());
        self.m_10053_(new TranslatableComponent("multiplayer.disconnect.authservers_down"));
      });
      // Set whether or not a gateway was present; without one the player was already disconnected
      // above.
      this.loaded = true;
      return false;
    }
    // Stays false after a ban or an error, so the login never advances past this point.
    return this.authenticated;
  }
}
