/*
 * Handles /synthcrates givekey. It checks the argument count and reads the amount, then requires
 * an online player and an existing crate that needs a key. It then gives keys through CrateManager
 * and reports to the sender.
 */
package ru.CyneNo.SynthCrates.Commands;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.CyneNo.SynthCrates.Config.Lang;
import ru.CyneNo.SynthCrates.Crates.Crate;
import ru.CyneNo.SynthCrates.Manager.CrateManager;

public class GivekeyCommand extends CommandBase {

    @Override
    public void perform(CommandSender sender, String[] args) {

        // /synthcrates givekey <player> <crate> <amount>

        if (args.length != 4) {
            sender.sendMessage(Lang.Prefix.toMsg() + Lang.Command_Usage_GiveKey.toMsg());
            return;
        }
        int amount = 0;
        String name = args[1];
        String id = args[2];

        // A failed parse is swallowed and amount stays 0; for example "givekey p1 basic ten" gives
        // and reports 0 keys.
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

        // Crates that do not need a key are refused before any key is given.
        if(!crate.isKeyNeed()) {
            sender.sendMessage(Lang.Prefix.toMsg() + Lang.Crate_NotKey.toMsg());
            return;
        }

        CrateManager.giveKey(player, crate, amount);

        // %p% is the name as typed, %s% the amount and %crate% the crate's name.
        sender.sendMessage(Lang.Prefix.toMsg() + Lang.Admin_KeyGiven.toMsg().replace("%p%", name).replace("%s%", amount+"").replace("%crate%", crate.getName()));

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
