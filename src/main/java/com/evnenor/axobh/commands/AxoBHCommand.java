/*
 * Handles /axobh by dispatching on the lower-cased first argument. The admin permission check
 * comes first. Next come list and leave, which need no arena name, then a usage check, then
 * create, which needs no existing arena. Every other subcommand looks up the arena named by the
 * second argument: delete works from any sender, while join and the four set subcommands need a
 * player. Each reply goes through reply, which adds the configured prefix. onCommand always
 * returns true, so the server never prints its own usage line.
 */
package com.evnenor.axobh.commands;

import com.evnenor.axobh.AxoBH;
import com.evnenor.axobh.arena.Arena;
import com.evnenor.axobh.arena.ArenaManager;
import com.evnenor.axobh.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * /axobh: join and leave for everyone; arena setup and list for axobh.admin.
 */
public class AxoBHCommand implements CommandExecutor, TabCompleter {
    private static final List<String> PLAYER_SUBCOMMANDS = List.of("join", "leave");
    /**
     * Any name in this list needs axobh.admin, list included. The check runs before the argument
     * count, so a non-admin typing create with no name is refused rather than shown the usage.
     */
    private static final List<String> ADMIN_SUBCOMMANDS = List.of("create", "delete", "setlobby", "sethiderspawn",
            "setseekerspawn", "setseekerwait", "list");
    private static final String USAGE = "Usage: /axobh <join|leave|create|delete|setlobby|sethiderspawn"
            + "|setseekerspawn|setseekerwait|list> [arena]";
    private static final String PLAYERS_ONLY = "<red>Only players can do that.";

    private final AxoBH plugin;

    public AxoBHCommand(AxoBH plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                             @NotNull String[] args) {
        ArenaManager manager = plugin.getArenaManager();
        // No arguments gives an empty string, which matches no subcommand and ends at the usage
        // reply below.
        String sub = args.length == 0 ? "" : args[0].toLowerCase();
        if (ADMIN_SUBCOMMANDS.contains(sub) && !sender.hasPermission("axobh.admin")) {
            reply(sender, "<red>You do not have permission to do that.");
            return true;
        }
        if (sub.equals("list")) {
            if (manager.getArenas().isEmpty()) reply(sender, "There are no arenas.");
            for (Arena arena : manager.getArenas()) {
                reply(sender, "<white>" + arena.getName() + "</white> " + arena.getState() + ", "
                        + arena.getPlayerCount() + " player(s)");
            }
            return true;
        }
        if (sub.equals("leave")) {
            if (!(sender instanceof Player player)) reply(sender, PLAYERS_ONLY);
            else if (manager.leaveArena(player, true)) reply(sender, "You left the arena.");
            else reply(sender, "<red>You are not in an arena.");
            return true;
        }
        // && binds tighter than ||, so this reads: fewer than two arguments, or an unknown
        // subcommand. For example, join with no name, or frobnicate alone, gets the usage.
        if (args.length < 2 || !PLAYER_SUBCOMMANDS.contains(sub) && !ADMIN_SUBCOMMANDS.contains(sub)) {
            reply(sender, USAGE);
            return true;
        }

        String name = args[1];
        if (sub.equals("create")) {
            reply(sender, manager.createArena(name) ? "Arena <white>" + name + "</white> created."
                    : "<red>An arena named " + name + " already exists.");
            return true;
        }
        Arena arena = manager.getArena(name);
        if (arena == null) {
            reply(sender, "<red>There is no arena named " + name + ".");
        } else if (sub.equals("delete")) {
            manager.deleteArena(name);
            reply(sender, "Arena <white>" + arena.getName() + "</white> deleted.");
        } else if (!(sender instanceof Player player)) {
            reply(sender, PLAYERS_ONLY);
        } else if (sub.equals("join")) {
            // On success the arena's join broadcast already tells the player.
            reply(sender, switch (manager.joinArena(player, arena)) {
                case SUCCESS -> "";
                case ALREADY_IN_ARENA -> "<red>You are already in an arena.";
                case NOT_CONFIGURED -> "<red>That arena is not set up yet.";
                case NOT_JOINABLE -> "<red>A game is running in that arena; join after it restarts.";
                case ARENA_FULL -> "<red>That arena is full.";
            });
        } else {
            Location here = player.getLocation();
            switch (sub) {
                case "setlobby" -> manager.setLobby(arena, here);
                case "sethiderspawn" -> manager.setHiderSpawn(arena, here);
                case "setseekerspawn" -> manager.setSeekerSpawn(arena, here);
                // By this point only setseekerwait can remain, since every other known subcommand
                // was handled above.
                default -> manager.setSeekerWait(arena, here);
            }
            // substring(3) drops the leading "set", so sethiderspawn on arena a reports "Set
            // hiderspawn of a here."
            reply(sender, "Set " + sub.substring(3) + " of <white>" + arena.getName() + "</white> here.");
        }
        return true;
    }

    /**
     * The subcommands the sender may use, then arena names.
     */
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command,
                                      @NotNull String alias, @NotNull String[] args) {
        List<String> options = new ArrayList<>();
        if (args.length == 1) {
            options.addAll(PLAYER_SUBCOMMANDS);
            if (sender.hasPermission("axobh.admin")) options.addAll(ADMIN_SUBCOMMANDS);
        } else if (args.length == 2 && !List.of("create", "leave", "list").contains(args[0].toLowerCase())) {
            plugin.getArenaManager().getArenas().forEach(arena -> options.add(arena.getName()));
        }
        // Only the last word is matched, as a case-insensitive prefix; an admin typing "set" is
        // left with the four set subcommands.
        String typed = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
        options.removeIf(option -> !option.toLowerCase().startsWith(typed));
        return options;
    }

    /**
     * The prefix defaults to empty when messages.prefix is missing, and an empty text sends
     * nothing.
     */
    private void reply(CommandSender sender, String text) {
        MessageUtil.send(sender, plugin.getConfig().getString("messages.prefix", ""), text);
    }
}
