/*
 * Handles /synthcrates give. It checks the argument count and reads the amount, then requires an
 * online player, an existing crate id and an item-type crate. Only then does it hand the crates
 * over through CrateManager and report back to the sender.
 */
package ru.CyneNo.SynthCrates.Commands;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.CyneNo.SynthCrates.Config.Lang;
import ru.CyneNo.SynthCrates.Crates.Crate;
import ru.CyneNo.SynthCrates.Crates.CrateType;
import ru.CyneNo.SynthCrates.Manager.CrateManager;

public class GiveCommand extends CommandBase {

    @Override
    public void perform(CommandSender sender, String[] args) {

        // /synthcrates give <player> <crate> <amount>

        if (args.length != 4) {
            sender.sendMessage(Lang.Prefix.toMsg() + Lang.Command_Usage_Give.toMsg());
            return;
        }
        // args[0] is the subcommand itself, so for "give p1 basic 3" name is p1, id is basic and
        // amount is 3.
        int amount = 0;
        String name = args[1];
        String id = args[2];

        // A non-numeric amount throws NumberFormatException, a subclass of
        // IllegalArgumentException, so amount stays 0 and the command still gives and reports 0
        // crates.
        try {
            amount = Integer.parseInt(args[3]);
        } catch (IllegalArgumentException ignored) {}

        Player player = Bukkit.getPlayer(name);

        if(player == null) {
            sender.sendMessage(Lang.Prefix.toMsg() + Lang.Other_NoPlayer.toMsg());
            return;
        }

        if(!CrateManager.isExist(id)) {
            sender.sendMessage(Lang.Prefix.toMsg() + Lang.Crate_NotFound.toMsg().replace("%s%", id));
            return;
        }

        Crate crate = CrateManager.getCrateById(id);

        if (crate.getType() != CrateType.ITEM_CRATE) {
            sender.sendMessage(Lang.Prefix.toMsg() + Lang.Admin_UnableToGive.toMsg());
            return;
        }

        CrateManager.giveCrate(player, crate, amount);

        // %p% gets the name as typed, %s% the amount and %crate% the crate's name.
        sender.sendMessage(Lang.Prefix.toMsg() + Lang.Admin_CrateGiven.toMsg().replace("%p%", name).replace("%s%", amount+"").replace("%crate%", crate.getName()));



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
