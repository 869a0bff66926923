/*
 * Sends a fixed about block to any sender with the user permission, written with § formatting
 * codes directly rather than Lang messages.
 */
package ru.CyneNo.SynthCrates.Commands;

import org.bukkit.command.CommandSender;

import ru.CyneNo.SynthCrates.SCrates;

public class InfoCommand extends CommandBase {

    @Override
    public void perform(CommandSender sender, String[] args) {
        sender.sendMessage("§8§m--------§8§l[ §6SynthCrates - About §8§l]§8§m--------");
        sender.sendMessage("§6> §7Created by: §6ExampleDev §8aka §6SampleAuthor");
        // The version is read from the plugin description through the static instance set in
        // onEnable.
        sender.sendMessage("§6> §7Version: §6"+ SCrates.instance.getDescription().getVersion());
        sender.sendMessage("§6> §7Type §a/synthcrates help §7for help.");
        sender.sendMessage("§r");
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
