/*
 * Prints each line of the Lang help list with & color codes translated; MainCommand also falls
 * back to it for empty or unknown subcommands.
 */
package ru.CyneNo.SynthCrates.Commands;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;

import ru.CyneNo.SynthCrates.Config.Lang;

public class HelpCommand extends CommandBase {

    @Override
    public void perform(CommandSender sender, String[] args) {
        // More than one argument prints nothing, so "/synthcrates foo bar" gives no output while
        // "/synthcrates foo" shows help.
        if(args.length > 1) return;

        for (String s : Lang.Help.getList())
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', s));
    }

    @Override
    public String getPermission() {
        return "synthcrates.user";
    }

    @Override
    public boolean playersOnly() {
        return false;
    }
}
