/*
 * Keeps an in-memory table of inventory menus keyed by lower-cased id, loaded from and saved to
 * YAML files in the plugin's menu folder. setupMenus empties the table and refills it through
 * loadFromConfig, save and delete change a file and the table together, and isExist, getMenuById,
 * getMenus and openMenu only read the table. Every key and every lookup is lower-cased, so ids
 * match regardless of case.
 */
package ru.CyneNo.SynthCrates.Manager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.CyneNo.SynthCrates.Config.Lang;
import ru.CyneNo.SynthCrates.Crates.CrateMenu;
import ru.CyneNo.SynthCrates.Crates.CrateMenuItem;
import ru.CyneNo.SynthCrates.SCrates;
import ru.CyneNo.SynthCrates.Utils.ErrorLog;
import ru.CyneNo.SynthCrates.Utils.Files;

public class MenuManager {

	private static SCrates plugin = SCrates.instance;
	private static HashMap<String, CrateMenu> menus = new HashMap<String, CrateMenu>();
	
	public static void setupMenus(){
		// Cleared first so that menus whose files were removed do not survive a reload.
		menus.clear();
		for(String s : Files.getConfigs("menu")){
			CrateMenu m = loadFromConfig(s);
			menus.put(m.getId().toLowerCase(), m);
		}
		Bukkit.getConsoleSender().sendMessage("[§6SynthCrates§7] Loaded §6"+menus.size()+"§7 menus!");
	}
	
	public static CrateMenu loadFromConfig(String ids){
		File f = new File(plugin.getDataFolder()+"/menu/", ids);
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(f);
        
        // ids is a file name in the menu folder; for example "shop.yml" gives the id "shop".
        String id = ids.replace(".yml", "");
        String title = ChatColor.translateAlternateColorCodes('&', cfg.getString("Title"));
        int size = cfg.getInt("Size");
        
        Set<CrateMenuItem> items = new HashSet<CrateMenuItem>();
        
        for(Object o : cfg.getConfigurationSection("Items").getKeys(false).toArray()){
        	
        	String path = "Items."+o.toString()+".";
        	
        	// Material is NAME:data:amount; for example "STONE:1:5" makes five STONE with damage
        	// value 1, since mat[1] becomes the damage and mat[2] the amount below.
        	String[] mat = cfg.getString(path+"Material").split(":");
        	String disp = ChatColor.translateAlternateColorCodes('&', cfg.getString(path+"Display"));
        	List<String> lore = new ArrayList<String>();
        	for(String s : cfg.getStringList(path+"Lore")){
        		lore.add(ChatColor.translateAlternateColorCodes('&', s));
        	}
        	ItemStack it = new ItemStack(Material.getMaterial(mat[0]), Integer.parseInt(mat[2]), (short) Integer.parseInt(mat[1]));
        	
        	ItemMeta meta =  it.getItemMeta();
        	meta.setDisplayName(disp);
        	meta.setLore(lore);
        	it.setItemMeta(meta);
        	
        	String arr = cfg.getString(path+"Slots");
        	// Slots text such as "[1, 2,3]" loses its brackets and whitespace and is split on
        	// commas into {1,2,3}; the trailing comma that save writes adds no entry, because
        	// split drops trailing empty strings.
        	String slots[] = arr.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\s", "").split(",");
        	int[] results = new int[slots.length];
        	for (int idx = 0; idx < slots.length; ++idx) {
        		try {
        			results[idx] = Integer.parseInt(slots[idx]);
        		} catch (NumberFormatException nfe) {
        			// A bad entry is logged with the file and path, and its slot stays 0, the int
        			// array default; "[]" also ends up here, because splitting an empty string
        			// gives one empty entry.
        			ErrorLog.sendError(ids, path, "Invalid Integer Number!");
        		};
        	}
        	CrateMenuItem cmi = new CrateMenuItem(it, results);
        	
        	items.add(cmi);
        }
        
        CrateMenu cm = new CrateMenu(id, title, size, items);
        
		return cm;
	}
	
	public static void save(CrateMenu cm){
		File f = new File(plugin.getDataFolder() + "/menu/", cm.getId()+".yml");
		if (!f.exists()) {
            f.getParentFile().mkdirs();
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(f);
        
        cfg.set("Title", cm.getTitle());
        cfg.set("Size", cm.getSize());
        
        // Items are written as Item_0, Item_1 and so on in getItems order; loadFromConfig reads
        // whatever section keys it finds, so the keys only need to be unique.
        int i = 0;
        
        for(CrateMenuItem cmi : cm.getItems()){
        	cfg.set("Items.Item_"+i+".Material", cmi.getItem().getType().name()+":"+cmi.getItem().getData().getData()+":"+cmi.getItem().getAmount());
        	cfg.set("Items.Item_"+i+".Display", cmi.getItem().getItemMeta().getDisplayName());
        	cfg.set("Items.Item_"+i+".Lore", cmi.getItem().getItemMeta().getLore());
        	// Builds, for example, "[3,5,]" for slots 3 and 5, which is the form loadFromConfig
        	// parses back.
        	String k = "[";
        	for(int j : cmi.getSlots()){
        		k += j+",";
        	}
        	k += "]";
        	cfg.set("Items.Item_"+i+".Slots", k);
        	i++;
        }
		
		try {
            cfg.save(f);
        } catch (IOException e) {
            e.printStackTrace();
        }
		
        // The table is updated even when saving failed, because IO errors are only printed.
        menus.put(cm.getId().toLowerCase(), cm);
	}
	
	public static void delete(CrateMenu cm){
		File f = new File(plugin.getDataFolder() + "/menu/", cm.getId()+".yml");
		if (!f.exists()) {
            return;
        }
        // The table entry is removed only if the file existed.
        f.delete();
        menus.remove(cm.getId().toLowerCase());
	}
	
	public static void openMenu(Player p, String id){
		if(!isExist(id)){
			p.sendMessage(Lang.Prefix.toMsg()+Lang.Menu_Invalid.toMsg().replace("%s%", id));
			return;
		}
		// The inventory is built from a new CrateMenu made from the stored one, not from the
		// cached instance itself.
		CrateMenu cm  = new CrateMenu(getMenuById(id));
		Inventory inv = cm.build(p);
		p.openInventory(inv);
		p.sendMessage(Lang.Prefix.toMsg()+Lang.Menu_Open.toMsg().replace("%s%", id));
	}
	
	public static boolean isExist(String id){
		return menus.containsKey(id.toLowerCase());
	}
	
	public static CrateMenu getMenuById(String id){
		return menus.get(id.toLowerCase());
	}
	
	public static Collection<CrateMenu> getMenus(){
		// This is a live view, so later setup, save and delete calls show through it.
		return menus.values();
	}
	
}
