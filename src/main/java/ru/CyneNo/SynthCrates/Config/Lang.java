/*
 * Defines the plugin's messages as enum constants, each carrying a built-in default, and resolves
 * the text actually shown from a MyConfig whose keys come from the constant names. setConfig must
 * run before toMsg, getList or getCustom, because they read through the static config it sets. It
 * also writes missing defaults into that file and saves it, so a fresh file gets every message
 * while edited entries are kept.
 */
package ru.CyneNo.SynthCrates.Config;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

public enum Lang {
	Prefix("&6&lSYNTH CRATES &8›› &f"),
	
	Help("&8&m-----------&8&l[ &6Synth Crates &8&l]&8&m-----------\n&8›› &6/synthcrates editor &7- Open in-game crate editor.\n&8›› &6/synthcrates menu <menu_id> &7- Open crate menu.\n&8›› &6/synthcrates give <player> <crate> <amount> &7- Give a crate to player\n&8›› &6/synthcrates givekey <player> <crate> <amount> &7- Give a crate key to player\n&8›› &6/synthcrates info &7- About the plugin\n&8›› &6/synthcrates reload &7- Reload the plugin"),
	
	Crate_NotKey("This key is not requires key to open"),
	Crate_NotFound("Crate &c%s% &fnot found."),
	Crate_GetKey("You recieved &6%s% &fkey(s) for crate &6%crate%"),
	Crate_GetCrate("You recieved &6%s% &famount of &6%crate% &fcrate"),
	Crate_NoKey("&cYou don't have a key for this crate!"),
	Crate_Cancelled("&c&lCancelled."),
	Crate_OpenDelay("&f&lOpening a crate..."),
	Crate_Open("You have open a crate and got the reward: %reward%"),
	Crate_OpenWait("You're already opening a crate, please wait."),
	Crate_Cooldown("Crate is on a cooldown. Time left: &6%s"),
	Crate_NoMoney("You don't have enough money to open this crate!"),
	
	Crate_Preview_Title("&4&lCrate Preview "),
	Crate_Preview_Next("&aNext >"),
	Crate_Preview_Back("&6< Back"),
	Crate_Preview_Exit("&c&lEXIT"),
	
	Titles_CSGO("&lCS:GO Crate"),
	Titles_Mystery("&lMystery Crate"),
	Titles_Roulette("&lRoulette Crate"),
	
	Time_Sec("sec."),
	Time_Min("min."),
	Time_Hour("h."),
	
	Menu_Invalid("Menu &c'%s%' &fnot found!"),
	Menu_Open("You open a crate menu: '%s%'"),
	
	Command_Usage_Give("&fUsage: &6/synthcrates give <player> <crate> <amount>"),
	Command_Usage_GiveKey("&fUsage: &6/synthcrates givekey <player> <crate> <amount>"),
	Command_Usage_Menu("&fUsage: &6/synthcrates menu <menu_id>"),
	Admin_UnableToGive("This crate can not be given as item!"),
	Admin_CrateGiven("You gave &6%s% &famount of &6%crate% &fcrate to player &6%p%"),
	Admin_KeyGiven("You gave &6%s% &famount of &6%crate% &fcrate keys to player &6%p%"),
	
	Other_NoPerm("You don't have permissions to do that!"),
	Other_NoPlayer("Player not found"),
	;
	
	private String msg;
	private static MyConfig config;
	
	private Lang(String msg){
		this.msg = msg;
	}
	
	/**
	 * Maps a constant to its config key by turning underscores into dots, e.g. Crate_Preview_Title
	 * becomes Crate.Preview.Title.
	 */
	public String getPath(){
		return this.name().replace("_", ".");
	}
	
	public String getMsg(){
		return this.msg;
	}
	
	/**
	 * Returns the configured text, not the built-in default, with '&' color codes translated.
	 */
	public String toMsg(){
		return ChatColor.translateAlternateColorCodes('&', config.getConfig().getString(getPath()));
	}
	
	/**
	 * Used for entries stored as lists, such as the multi-line Help text that setup writes as one
	 * entry per line.
	 */
	public List<String> getList(){
		return config.getConfig().getStringList(getPath());
	}
	
	public static String getCustom(String path){
		return ChatColor.translateAlternateColorCodes('&', config.getConfig().getString(path));
	}
	
	public static void setConfig(MyConfig c){
		config = c;
		setup();
	}
	
	private static void setup(){
		for(Lang lang : Lang.values()){
			// Only paths for which getString returns null are filled, so values already in the
			// file are left as they are.
			if(config.getConfig().getString(lang.getPath()) == null){
				// A default containing a newline is split into lines and stored as a string list;
				// Help is the one such default here.
				if(lang.getMsg().contains("\n")){
					List<String> list = new ArrayList<String>();
					for(String s : lang.getMsg().split("\n"))
						list.add(s);
					config.getConfig().set(lang.getPath(), list);
				}else
					config.getConfig().set(lang.getPath(), lang.getMsg());
			}
		}
		// Saved once after the loop, even when nothing was added.
		config.save();
	}
}
