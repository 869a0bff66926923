/*
 * Plugin entry point. onEnable sets the static instance, registers the command and copies example
 * crate and menu files on first run. It loads messages.yml and config.yml into Lang and Config and
 * enables hooks for plugins that are present. It then picks the server-version adapter, builds
 * menus, crates and players, registers listeners and starts the block task. rel() repeats the
 * config and rebuild part at runtime, and onDisable removes crate holograms and cancels the
 * plugin's tasks.
 */
package ru.CyneNo.SynthCrates;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import ru.CyneNo.SynthCrates.Commands.MainCommand;
import ru.CyneNo.SynthCrates.Config.Config;
import ru.CyneNo.SynthCrates.Config.Lang;
import ru.CyneNo.SynthCrates.Config.MyConfig;
import ru.CyneNo.SynthCrates.Crates.Crate;
import ru.CyneNo.SynthCrates.Crates.CrateEditor;
import ru.CyneNo.SynthCrates.Hooks.HD;
import ru.CyneNo.SynthCrates.Hooks.Hook;
import ru.CyneNo.SynthCrates.Listeners.CrateListener;
import ru.CyneNo.SynthCrates.Listeners.MenuListener;
import ru.CyneNo.SynthCrates.Listeners.NPCListener;
import ru.CyneNo.SynthCrates.Manager.CrateManager;
import ru.CyneNo.SynthCrates.Manager.MenuManager;
import ru.CyneNo.SynthCrates.Manager.PlayerManager;
import ru.CyneNo.SynthCrates.NMS.CB_1_10_1;
import ru.CyneNo.SynthCrates.NMS.CB_1_11_1;
import ru.CyneNo.SynthCrates.NMS.CB_1_12_1;
import ru.CyneNo.SynthCrates.NMS.CB_1_9_1;
import ru.CyneNo.SynthCrates.NMS.CB_1_9_2;
import ru.CyneNo.SynthCrates.NMS.NMS;
import ru.CyneNo.SynthCrates.Tasks.BlockTask;
import ru.CyneNo.SynthCrates.Utils.Files;
import ru.CyneNo.SynthCrates.Utils.Money;

public class SCrates extends JavaPlugin {


    /**
     * Assigned first in onEnable and read by classes such as InfoCommand and ReloadCommand; it is
     * null before the plugin is enabled.
     */
    public static SCrates instance;

    public MyConfig configLang;
    public MyConfig configMain;

    /**
     * Adapter chosen by setNMS() from the server package version; it stays null on unmatched
     * versions.
     */
    NMS nms;

    @Override
    public void onEnable() {
        instance = this;

        // getCommand returns null if synthcrates is not declared in plugin.yml, so that
        // declaration is required here.
        getCommand("synthcrates").setExecutor(new MainCommand());

        configLang = new MyConfig(this, "", "messages.yml");
        configMain = new MyConfig(this, "", "config.yml");

        // Example crate files are copied only when the crates folder is missing, so deleting an
        // example while keeping the folder does not bring it back.
        File ffolder = new File(getDataFolder()+"/crates/");
        if (!ffolder.exists()) {
            ffolder.mkdirs();

            File file = new File(getDataFolder()+"/crates/example_item.yml");
            if (!file.exists()){
                file.getParentFile().mkdirs();
                Files.copy(SCrates.class.getResourceAsStream("/crates/example_item.yml"), file);
            }

            file = new File(getDataFolder()+"/crates/example_menu.yml");
            if (!file.exists()){
                file.getParentFile().mkdirs();
                Files.copy(SCrates.class.getResourceAsStream("/crates/example_menu.yml"), file);
            }

            file = new File(getDataFolder()+"/crates/example_block.yml");
            if (!file.exists()){
                file.getParentFile().mkdirs();
                Files.copy(SCrates.class.getResourceAsStream("/crates/example_block.yml"), file);
            }

        }

        // Menus follow the same rule: example_menu.yml is copied only when the menu folder is
        // created.
        File mfolder = new File(getDataFolder()+"/menu/");
        if (!mfolder.exists()) {
            mfolder.mkdirs();

            File file = new File(getDataFolder()+"/menu/example_menu.yml");
            if (!file.exists()){
                file.getParentFile().mkdirs();
                Files.copy(SCrates.class.getResourceAsStream("/menu/example_menu.yml"), file);
            }
        }

        // Lang and Config receive their files before the hooks, managers and listeners below are
        // set up.
        Lang.setConfig(configLang);
        Config.setConfig(configMain);

        final PluginManager pm = Bukkit.getPluginManager();
        // Each hook is enabled only when its plugin is loaded, and NPCListener is registered only
        // alongside Citizens.
        if (pm.getPlugin("HolographicDisplays") != null) {
            Hook.HOLOGRAPHIC_DISPLAYS.enable();
        }
        if (pm.getPlugin("Citizens") != null) {
            Hook.CITIZENS.enable();
            pm.registerEvents(new NPCListener(), this);
        }
        // The Vault hook is enabled only when Vault is present and an economy provider is registered.
        if (pm.getPlugin("Vault") != null && Money.setup()) {
            Hook.VAULT.enable();
        }

        setNMS();


        // Menus are set up before crates both here and in rel(); players are set up only here.
        MenuManager.setupMenus();
        CrateManager.setupCrates();
        PlayerManager.setupPlayers();

        pm.registerEvents(new CrateListener(), this);
        pm.registerEvents(new MenuListener(), this);
        pm.registerEvents(new CrateEditor(), this);

        // All plugin tasks are cancelled on disable; on reload this task alone is cancelled and
        // restarted in rel().
        BlockTask.start();


    }

    @Override
    public void onDisable() {
        // Holograms are removed for every crate before the scheduler tasks are cancelled.
        for (Crate c : CrateManager.getCrates()) {
            HD.remove(c);
        }
        Bukkit.getScheduler().cancelTasks(this);
    }

    /**
     * Reload steps run in this order: remove holograms, reread both YAML files, cancel the block
     * task, rebuild menus and crates, restart the block task. Openings in progress run on. Players
     * are not set up again and listeners are not registered again.
     */
    public void rel() {
        // Holograms are removed for the crates currently held, before any config or crate is
        // rebuilt.
        for (Crate c : CrateManager.getCrates()) {
            HD.remove(c);
        }

        configLang = new MyConfig(this, "", "messages.yml");
        configMain = new MyConfig(this, "", "config.yml");

        Lang.setConfig(configLang);
        Config.setConfig(configMain);

        // The block task is cancelled before BlockTask.start(), so only one block task runs after
        // a reload.
        Bukkit.getScheduler().cancelTask(BlockTask.task);

        MenuManager.setupMenus();
        CrateManager.setupCrates();

        BlockTask.start();
    }


    private boolean setNMS() {
        // The CraftBukkit server class sits in a package such as org.bukkit.craftbukkit.v1_12_R1;
        // dots become commas, and index 3 of the split is v1_12_R1.
        String version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
        // Any version not listed leaves nms null, and getNMS() then returns null.
        if(version.equals("v1_9_R1"))
            nms = new CB_1_9_1();
        else if (version.equals("v1_9_R2"))
            nms = new CB_1_9_2();
        else if(version.equals("v1_10_R1"))
            nms = new CB_1_10_1();
        else if(version.equals("v1_11_R1"))
            nms = new CB_1_11_1();
        else if(version.equals("v1_12_R1"))
            nms = new CB_1_12_1();

        return nms != null;
    }

    public NMS getNMS() {
        return nms;
    }

}
