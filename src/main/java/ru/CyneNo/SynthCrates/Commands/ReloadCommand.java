/*
 * Admin subcommand that runs the plugin's rel() and then confirms with the prefix and a fixed,
 * untranslated word.
 */
package ru.CyneNo.SynthCrates.Commands;

import org.bukkit.command.CommandSender;

import ru.CyneNo.SynthCrates.Config.Lang;
import ru.CyneNo.SynthCrates.SCrates;

public class ReloadCommand extends CommandBase {
    @Override
    public void perform(CommandSender sender, String[] args) {
        SCrates.instance.rel();
        sender.sendMessage(Lang.Prefix.toMsg()+"Reloaded");
    }

    @Override
    public String getPermission() {
        return "synthcrates.admin";
    }

    @Override
    public boolean playersOnly() {
        return false;
    }
}
