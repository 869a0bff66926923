/*
 * Common gate for every subcommand. execute() records whether the sender is a player, then checks
 * access before calling the subclass's perform(). Non-players are dropped from player-only
 * commands without a message. A sender missing a set permission gets the no-permission message
 * instead. The stored flag is what error(), inform() and isPlayer() read afterwards.
 */
package ru.CyneNo.SynthCrates.Commands;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.CyneNo.SynthCrates.Config.Lang;

public abstract class CommandBase {

    /**
     * Holds the sender type of the latest execute() call on this instance; each command object is
     * built once and reused, so the value only describes the sender while perform() runs.
     */
    private boolean isPlayer;

    public final void execute(CommandSender sender, String[] args) {

        isPlayer = sender instanceof Player;

        if(playersOnly() && !isPlayer) return;

        // A null permission lets any sender through this check.
        if (getPermission() != null && !sender.hasPermission(getPermission())) {
            sender.sendMessage(Lang.Prefix.toMsg() + Lang.Other_NoPerm.toMsg());
            return;
        }

        perform(sender, args);
    }

    void error(CommandSender sender, String msg) {
        // Color codes are added only for players, so console output stays plain.
        String color = isPlayer ? ChatColor.RED.toString() : "";
        sender.sendMessage(color+msg);
    }

    void inform(CommandSender sender, String msg) {
        String color = isPlayer ? ChatColor.GREEN.toString() : "";
        sender.sendMessage(color+msg);
    }

    boolean isPlayer() {
        return isPlayer;
    }

    public abstract void perform(CommandSender sender, String[] args);

    public abstract String getPermission();

    public abstract boolean playersOnly();

}
