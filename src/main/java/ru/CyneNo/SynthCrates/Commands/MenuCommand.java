/*
 * Opens a configured menu by id for the calling player, as /synthcrates menu <id>; console senders
 * are stopped in execute() because the command is player-only.
 */
package ru.CyneNo.SynthCrates.Commands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.CyneNo.SynthCrates.Config.Lang;
import ru.CyneNo.SynthCrates.Manager.MenuManager;

public class MenuCommand extends CommandBase {

    @Override
    public void perform(CommandSender sender, String[] args) {

        // The count check runs before the cast and the id lookup, so a missing or extra argument
        // only prints usage.
        if (args.length != 2) {
            sender.sendMessage(Lang.Prefix.toMsg() + Lang.Command_Usage_Menu.toMsg());
            return;
        }

        Player p = (Player) sender;
        String id = args[1];

        // An unknown id is reported with %s% replaced by the id as typed.
        if(!MenuManager.isExist(id)) {
            sender.sendMessage(Lang.Prefix.toMsg() + Lang.Menu_Invalid.toMsg().replace("%s%", id));
            return;
        }

        MenuManager.openMenu(p, id);

    }

    @Override
    public String getPermission() {
        return "synthcrates.user";
    }

    @Override
    public boolean playersOnly() {
        return true;
    }
}
