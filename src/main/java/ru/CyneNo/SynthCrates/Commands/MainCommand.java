/*
 * Bukkit executor for /synthcrates. It maps the first argument to one of the subcommand objects
 * built once in the constructor. The full argument array is passed on, so each subcommand reads
 * its own values from index 1 onward.
 */
package ru.CyneNo.SynthCrates.Commands;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class MainCommand implements CommandExecutor {

    private Map<String, CommandBase> commands;
    private HelpCommand help;

    public MainCommand() {
        commands = new HashMap<>();
        help = new HelpCommand();

        commands.put("editor", new EditorCommand());
        commands.put("give", new GiveCommand());
        commands.put("givekey", new GivekeyCommand());
        commands.put("info", new InfoCommand());
        commands.put("menu", new MenuCommand());
        commands.put("reload", new ReloadCommand());

    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Help is the default, so no arguments or an unknown first argument shows help; the lookup
        // is case-sensitive, as HashMap keys are.
        CommandBase commandClass = help;

        if(args.length > 0 && commands.containsKey(args[0]) ) {
            commandClass = commands.get(args[0]);
        }

        commandClass.execute(sender,  args);

        // Returning true keeps Bukkit from printing the command's usage line; subcommands send
        // their own messages.
        return true;
    }
}
