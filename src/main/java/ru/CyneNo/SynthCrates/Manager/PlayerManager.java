/*
 * Keeps an in-memory table of crate users keyed by lower-cased UUID text, each holding a name and
 * a key count per crate, backed by one YAML file per user in the data folder. setupPlayers fills
 * the table through loadFromConfig, save writes a user and puts it in the table, delete removes
 * both, and isExist and getUserByUUID read the table case-insensitively.
 */
package ru.CyneNo.SynthCrates.Manager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;

import ru.CyneNo.SynthCrates.Crates.CrateUser;
import ru.CyneNo.SynthCrates.SCrates;
import ru.CyneNo.SynthCrates.Utils.Files;

public class PlayerManager {

	private static SCrates plugin = SCrates.instance;
	private static HashMap<String, CrateUser> users = new HashMap<String, CrateUser>();
	
	public static void setupPlayers(){
		// Unlike menu setup, the table is not cleared first, so repeated calls overwrite users
		// with the same UUID and keep all the others.
		for(String s : Files.getConfigs("data")){
			CrateUser cu = loadFromConfig(s);
			users.put(cu.getUUID().toLowerCase(), cu);
		}
		Bukkit.getConsoleSender().sendMessage("[§6SynthCrates§7] Loaded §6"+users.size()+"§7 users!");
	}
	
	public static CrateUser loadFromConfig(String ids){
		File f = new File(plugin.getDataFolder()+"/data/", ids);
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(f);
        
        String id = ids.replace(".yml", "");
        String name = cfg.getString("name");
        
        HashMap<String, Integer> keys = new HashMap<String, Integer>();
        
        // Each key under keys is a crate name with its key count; for example keys.Gold: 3 becomes
        // gold -> 3, lower-cased so that crate lookups ignore case.
        for(Object o : cfg.getConfigurationSection("keys").getKeys(false).toArray()){
        	String crate = o.toString();
        	int key = cfg.getInt("keys."+crate);
        	keys.put(crate.toLowerCase(), key);
        }
		
        CrateUser cu = new CrateUser(id, name, keys);
        
		return cu;
	}
	
	public static void save(CrateUser cu){
		File f = new File(plugin.getDataFolder() + "/data/", cu.getUUID()+".yml");
		if (!f.exists()) {
            f.getParentFile().mkdirs();
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(f);
        
        cfg.set("name", cu.getName());
        // Only crates in the user's map are written, and other crate entries already in the file
        // are kept.
        for(String s : cu.getKeys().keySet()){
        	cfg.set("keys." + s, cu.getKeys().get(s));
        }
        
		try {
            cfg.save(f);
        } catch (IOException e) {
            e.printStackTrace();
        }
		
		users.put(cu.getUUID().toLowerCase(), cu);
	}
	
	public static void delete(CrateUser cu){
		File f = new File(plugin.getDataFolder() + "/data/", cu.getUUID()+".yml");
		if (!f.exists()) {
            return;
        }
        f.delete();
        users.remove(cu.getUUID().toLowerCase());
	}
	
	public static boolean isExist(String id){
		return users.containsKey(id.toLowerCase());
	}
	
	public static CrateUser getUserByUUID(String id){
		return users.get(id.toLowerCase());
	}
}
