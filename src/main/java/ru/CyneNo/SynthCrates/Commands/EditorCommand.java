/*
 * Opens the crate editor for the calling player, with the admin permission required.
 */
package ru.CyneNo.SynthCrates.Commands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.CyneNo.SynthCrates.Crates.CrateEditor;

public class EditorCommand extends CommandBase {

    @Override
    public void perform(CommandSender sender, String[] args) {

        // The cast relies on playersOnly() returning true, so execute() has already ended the call
        // for console senders.
        Player p = (Player) sender;
        CrateEditor.open(p, 1);

    }

    @Override
    public String getPermission() {
        return "synthcrates.admin";
    }

    @Override
    public boolean playersOnly() {
        return true;
    }




}
