// Part of the gateway stand-in (see GatewayStandIn): users, roles, guilds, punishments, stats and
// server statuses in memory, seeded from a JSON file:
//   {"project": {"id", "name"}, "server": {"id", "name", "token", "official"},
//    "roles": [{"name", "weight", "permissions": [ProjectPermission names]}],
//    "users": [{"name", "roles": [role names]}],
//    "guilds": [{"name", "tag", "owner": user name, "members": {user name: rank name}}]}
// Feeds are live: each starts with the current value and follows every change.
package rocket.gateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.cynovo.common.ErrorCode;
import net.cynovo.common.GameProfile;
import net.cynovo.common.GameServer;
import net.cynovo.common.GameServerStatus;
import net.cynovo.common.Guild;
import net.cynovo.common.GuildEvent;
import net.cynovo.common.GuildInvite;
import net.cynovo.common.GuildMember;
import net.cynovo.common.GuildMemberLeaveEvent;
import net.cynovo.common.GuildMemberUpdateEvent;
import net.cynovo.common.GuildRank;
import net.cynovo.common.MinecraftProfile;
import net.cynovo.common.ProjectPermission;
import net.cynovo.common.Punishment;
import net.cynovo.common.PunishmentType;
import net.cynovo.common.Role;
import net.cynovo.common.SocialProfile;
import net.cynovo.common.User;
import net.cynovo.common.UserPresence;

import org.bson.types.ObjectId;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.publisher.Sinks;

public class Store {
    private final ObjectId projectId;
    private final String projectName;
    private final GameServer server;
    private final Map<ObjectId, Role> roles = new LinkedHashMap<>();
    private final Map<ObjectId, Account> accounts = new LinkedHashMap<>();
    private final Map<ObjectId, Team> guilds = new LinkedHashMap<>();
    private final Map<ObjectId, Punishment> punishments = new LinkedHashMap<>();
    private final Map<List<ObjectId>, Integer> stats = new HashMap<>();
    private final Map<ObjectId, GameServerStatus> statuses = new LinkedHashMap<>();
    private final Sinks.Many<ObjectId> changedUsers = Sinks.many().multicast().directBestEffort();
    private final Sinks.Many<Punishment> newPunishments = Sinks.many().multicast().directBestEffort();
    private final Sinks.Many<GuildEvent> guildEvents = Sinks.many().multicast().directBestEffort();

    public Store(Path seedFile) {
        JsonObject seed;
        try {
            seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonObject project = seed.getAsJsonObject("project");
        this.projectId = new ObjectId(project.get("id").getAsString());
        this.projectName = project.get("name").getAsString();
        JsonObject server = seed.getAsJsonObject("server");
        this.server = new GameServer(new ObjectId(server.get("id").getAsString()), projectId, projectId, server.get("name").getAsString(),
                server.get("token").getAsString(), server.has("official") && server.get("official").getAsBoolean());
        Map<String, ObjectId> roleIds = new HashMap<>();
        for (JsonElement element : seed.getAsJsonArray("roles")) {
            JsonObject role = element.getAsJsonObject();
            long permissions = 0;
            for (JsonElement permission : role.getAsJsonArray("permissions")) {
                permissions |= ProjectPermission.getByName(permission.getAsString()).orElseThrow().bits();
            }
            Role created = new Role(new ObjectId(), projectId, role.get("name").getAsString(), role.get("weight").getAsInt(), permissions);
            roles.put(created.id(), created);
            roleIds.put(created.name(), created.id());
        }
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            Account account = account(user.get("name").getAsString());
            user.getAsJsonArray("roles").forEach(role -> account.roles.add(roleIds.get(role.getAsString())));
        }
        for (JsonElement element : seed.getAsJsonArray("guilds")) {
            JsonObject guild = element.getAsJsonObject();
            Account owner = account(guild.get("owner").getAsString());
            Team team = found(owner, guild.get("name").getAsString(), guild.get("tag").getAsString());
            for (Map.Entry<String, JsonElement> member : guild.getAsJsonObject("members").entrySet()) {
                join(team, account(member.getKey()), GuildRank.getByName(member.getValue().getAsString()).orElseThrow());
            }
        }
    }

    public static UUID offlinePlayerId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public ObjectId projectId() {
        return projectId;
    }

    public synchronized boolean checkServer(ObjectId id, String token) {
        return server.id().equals(id) && server.token().equals(token);
    }

    /** The user of that name, made on first login; it is online from now on. */
    public synchronized User login(String name) {
        Account account = account(name);
        setOnline(account.user.id(), true);
        return account.user;
    }

    public synchronized void setOnline(ObjectId userId, boolean online) {
        accounts.get(userId).online = online;
        changed(userId);
    }

    /* LOOKUPS AND FEEDS */

    public synchronized User user(ObjectId userId) {
        Account account = accounts.get(userId);
        return account == null ? null : account.user;
    }

    public synchronized ObjectId userId(String name) {
        return accounts.values().stream().filter(a -> a.user.displayName().equalsIgnoreCase(name)).map(a -> a.user.id()).findFirst().orElse(null);
    }

    public synchronized ObjectId userId(UUID minecraftId) {
        return accounts.values().stream().filter(a -> a.user.minecraftProfile().id().equals(minecraftId)).map(a -> a.user.id()).findFirst().orElse(null);
    }

    public synchronized Role role(ObjectId roleId) {
        return roles.get(roleId);
    }

    public synchronized UserPresence presence(ObjectId userId) {
        Account account = accounts.get(userId);
        return account == null ? null : new UserPresence(account.user, account.online, account.online ? projectName : null);
    }

    public synchronized SocialProfile socialProfile(ObjectId userId) {
        Account account = accounts.get(userId);
        return account == null ? null : new SocialProfile(account.user, account.guild == null ? null : account.guild.guild, new HashSet<>(account.invites.values()));
    }

    public synchronized GameProfile gameProfile(ObjectId userId) {
        Account account = accounts.get(userId);
        return account == null ? null : new GameProfile(account.user, projectId, new HashSet<>(account.roles));
    }

    public synchronized GuildMember membership(ObjectId userId) {
        Account account = accounts.get(userId);
        return account == null || account.guild == null ? null : new GuildMember(account.user, account.guild.members.get(account));
    }

    /** The current value, then the value again each time something about the user changes. */
    public <T> Flux<T> watch(ObjectId userId, Supplier<T> current) {
        return Flux.create(sink -> {
            Runnable emit = () -> {
                T value = current.get();
                if (value != null) {
                    sink.next(value);
                }
            };
            sink.onDispose(changedUsers.asFlux().filter(userId::equals).subscribe(id -> emit.run()));
            emit.run();
        });
    }

    /* STATS AND STATUS */

    public synchronized int stat(ObjectId statId, ObjectId userId) {
        return stats.getOrDefault(List.of(statId, userId), 0);
    }

    public synchronized void setStat(ObjectId statId, ObjectId userId, int value) {
        stats.put(List.of(statId, userId), value);
    }

    public synchronized int incrementStat(ObjectId statId, ObjectId userId) {
        return stats.merge(List.of(statId, userId), 1, Integer::sum);
    }

    public synchronized void updateStatus(String host, int port, String gameId) {
        statuses.put(server.id(), new GameServerStatus(server.id(), projectId, server.official(), host, port, gameId));
    }

    public synchronized List<GameServerStatus> statuses() {
        return List.copyOf(statuses.values());
    }

    /* PUNISHMENTS */

    public synchronized List<Punishment> activePunishments(ObjectId userId) {
        return punishments.values().stream().filter(p -> p.punished().id().equals(userId) && p.isActive()).toList();
    }

    /** Punishments of the user made from now on. */
    public Flux<Punishment> punishmentFeed(ObjectId userId) {
        return newPunishments.asFlux().filter(p -> p.punished().id().equals(userId));
    }

    /** Made by this server, on behalf of the punisher; an expiry must lie ahead. */
    public synchronized Mono<Punishment> punish(ObjectId userId, ObjectId punisherId, String reason, Instant expiresAt, PunishmentType type) {
        Account punished = accounts.get(userId);
        Account punisher = accounts.get(punisherId);
        if (punished == null || punisher == null) {
            return ErrorCode.NOT_FOUND.toMono();
        }
        if (expiresAt != null && expiresAt.isBefore(Instant.now())) {
            return ErrorCode.BAD_REQUEST.toMono("Expiry is in the past.");
        }
        var punishment = new Punishment(new ObjectId(), projectId, type, punished.user, punisher.user, server.withoutToken(), reason, expiresAt, false);
        punishments.put(punishment.id(), punishment);
        newPunishments.tryEmitNext(punishment);
        return Mono.just(punishment);
    }

    /** Empty for an unknown id; the pardoner needs the type's pardon permission. */
    public synchronized Mono<Punishment> pardon(ObjectId userId, ObjectId punishmentId) {
        Punishment p = punishments.get(punishmentId);
        if (p == null) {
            return Mono.empty();
        }
        Account pardoner = accounts.get(userId);
        long permissions = pardoner == null ? 0 : pardoner.roles.stream().mapToLong(id -> roles.get(id).permissions()).reduce(0, (a, b) -> a | b);
        if (!ProjectPermission.ADMINISTRATOR.contains(permissions) && !p.type().getPardonPermission().contains(permissions)) {
            return ErrorCode.FORBIDDEN.toMono();
        }
        var pardoned = new Punishment(p.id(), p.projectId(), p.type(), p.punished(), p.punisher(), p.server(), p.reason(), p.expiresAt(), true);
        punishments.put(p.id(), pardoned);
        return Mono.just(pardoned);
    }

    /* GUILDS, acting as the caller */

    /** Events of the guild the user is in when each happens. */
    public Flux<GuildEvent> guildEvents(ObjectId userId) {
        return guildEvents.asFlux().filter(event -> {
            synchronized (this) {
                Team team = accounts.get(userId).guild;
                return team != null && team.guild.id().equals(event.getGuildId());
            }
        });
    }

    public synchronized List<GuildMember> members(ObjectId guildId) {
        Team team = guilds.get(guildId);
        List<GuildMember> members = new ArrayList<>();
        if (team != null) {
            team.members.forEach((account, rank) -> members.add(new GuildMember(account.user, rank)));
        }
        return members;
    }

    public synchronized Mono<Guild> createGuild(ObjectId callerId, String name, String tag) {
        Account caller = accounts.get(callerId);
        if (caller.guild != null) {
            return ErrorCode.ALREADY_IN_GUILD.toMono();
        }
        if (guilds.values().stream().anyMatch(team -> team.guild.tag().equalsIgnoreCase(tag))) {
            return ErrorCode.TAG_IN_USE.toMono();
        }
        return Mono.just(found(caller, name, tag).guild);
    }

    public synchronized Mono<Void> deleteGuild(ObjectId callerId) {
        Team team = accounts.get(callerId).guild;
        if (team != null) {
            List.copyOf(team.members.keySet()).forEach(member -> leave(team, member));
            guilds.remove(team.guild.id());
            accounts.values().stream().filter(a -> a.invites.remove(team.guild.id()) != null).forEach(a -> changed(a.user.id()));
        }
        return Mono.empty();
    }

    public synchronized Mono<Void> invite(ObjectId callerId, ObjectId userId) {
        Account caller = accounts.get(callerId);
        Account invited = accounts.get(userId);
        if (caller.guild != null && invited != null) {
            invited.invites.put(caller.guild.guild.id(), new GuildInvite(caller.guild.guild, caller.user));
            changed(userId);
        }
        return Mono.empty();
    }

    public synchronized Mono<Void> acceptInvite(ObjectId callerId, ObjectId guildId) {
        Account caller = accounts.get(callerId);
        if (caller.guild != null) {
            return ErrorCode.ALREADY_IN_GUILD.toMono();
        }
        Team team = guilds.get(guildId);
        if (caller.invites.remove(guildId) != null && team != null) {
            join(team, caller, GuildRank.NONE);
        }
        return Mono.empty();
    }

    public synchronized Mono<Void> declineInvite(ObjectId callerId, ObjectId guildId) {
        if (accounts.get(callerId).invites.remove(guildId) != null) {
            changed(callerId);
        }
        return Mono.empty();
    }

    public synchronized Mono<Void> kick(ObjectId callerId, ObjectId memberId) {
        Team team = accounts.get(callerId).guild;
        Account member = accounts.get(memberId);
        if (team != null && member != null && member.guild == team && !team.guild.isOwner(member.user)) {
            leave(team, member);
        }
        return Mono.empty();
    }

    /** An owner who leaves takes the guild with them. */
    public synchronized Mono<Void> leave(ObjectId callerId) {
        Account caller = accounts.get(callerId);
        if (caller.guild != null && caller.guild.guild.isOwner(caller.user)) {
            return deleteGuild(callerId);
        }
        if (caller.guild != null) {
            leave(caller.guild, caller);
        }
        return Mono.empty();
    }

    public synchronized Mono<Void> rename(ObjectId callerId, String name) {
        Team team = accounts.get(callerId).guild;
        if (team != null) {
            Guild guild = team.guild;
            update(team, new Guild(guild.id(), guild.owner(), name, guild.tag(), guild.permissions()));
        }
        return Mono.empty();
    }

    public synchronized Mono<Void> transfer(ObjectId callerId, ObjectId memberId) {
        Team team = accounts.get(callerId).guild;
        Account member = accounts.get(memberId);
        if (team != null && member != null && member.guild == team) {
            Guild guild = team.guild;
            update(team, new Guild(guild.id(), member.user, guild.name(), guild.tag(), guild.permissions()));
        }
        return Mono.empty();
    }

    public synchronized Mono<Void> setRank(ObjectId callerId, ObjectId memberId, GuildRank rank) {
        Team team = accounts.get(callerId).guild;
        Account member = accounts.get(memberId);
        if (team != null && member != null && member.guild == team) {
            join(team, member, rank);
        }
        return Mono.empty();
    }

    /* INTERNALS, called with the lock held */

    private void changed(ObjectId userId) {
        changedUsers.tryEmitNext(userId);
    }

    private Account account(String name) {
        ObjectId id = userId(name);
        if (id != null) {
            return accounts.get(id);
        }
        Account account = new Account(new User(new ObjectId(), new MinecraftProfile(offlinePlayerId(name), name)));
        accounts.put(account.user.id(), account);
        return account;
    }

    private Team found(Account owner, String name, String tag) {
        Map<GuildRank, Long> permissions = new EnumMap<>(GuildRank.class);
        for (GuildRank rank : GuildRank.values()) {
            permissions.put(rank, rank.getDefaultPermissions());
        }
        Team team = new Team(new Guild(new ObjectId(), owner.user, name, tag, permissions));
        guilds.put(team.guild.id(), team);
        join(team, owner, GuildRank.values()[GuildRank.values().length - 1]);
        return team;
    }

    private void join(Team team, Account account, GuildRank rank) {
        account.guild = team;
        team.members.put(account, rank);
        changed(account.user.id());
        guildEvents.tryEmitNext(new GuildMemberUpdateEvent(team.guild.id(), new GuildMember(account.user, rank)));
    }

    private void leave(Team team, Account account) {
        guildEvents.tryEmitNext(new GuildMemberLeaveEvent(team.guild.id(), account.user));
        team.members.remove(account);
        account.guild = null;
        changed(account.user.id());
    }

    private void update(Team team, Guild guild) {
        team.guild = guild;
        team.members.keySet().forEach(member -> changed(member.user.id()));
    }

    private static final class Account {
        private final User user;
        private final Set<ObjectId> roles = new HashSet<>();
        private final Map<ObjectId, GuildInvite> invites = new LinkedHashMap<>();
        private Team guild;
        private boolean online;

        private Account(User user) {
            this.user = user;
        }
    }

    private static final class Team {
        private final Map<Account, GuildRank> members = new LinkedHashMap<>();
        private Guild guild;

        private Team(Guild guild) {
            this.guild = guild;
        }
    }
}
