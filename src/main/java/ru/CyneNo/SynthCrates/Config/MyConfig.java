package ru.CyneNo.SynthCrates.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import ru.CyneNo.SynthCrates.Utils.Files;

/**
 * One YAML file in the plugin's data folder. A missing file is written from the plugin's resource
 * of the same name, or made empty when the jar holds none.
 */
public class MyConfig {
	private File file;
	private FileConfiguration config;
	
	public MyConfig(JavaPlugin plugin, String folder, String name){
		file = new File(plugin.getDataFolder() + "/" + folder, name);
		if(!file.exists()){
			file.getParentFile().mkdirs();
			InputStream in = plugin.getResource(name);
			if(in != null){
				Files.copy(in, file);
			}else{
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		config = YamlConfiguration.loadConfiguration(file);
	}
	
	public FileConfiguration getConfig(){
		return config;
	}
	
	public void save(){
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
