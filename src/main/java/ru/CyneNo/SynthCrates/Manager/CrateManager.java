/*
 * Keeps every crate in memory, keyed by lower-cased id, and mirrors each one in a YAML file under
 * the plugin's crates folder: setupCrates and loadFromConfig read the files, while create and save
 * write them and refresh holograms through HD. Opening a crate follows preOpenCrate, which checks
 * that the player is not busy, not on cooldown and holds a key, then spends the key and, for item
 * crates, the crate item. It then either starts a delay in CrateListener or calls openCrate, which
 * hands the animation to CrateListener or pays rewards at once, then records a cooldown. Keys for
 * menu crates are counters stored through PlayerManager; keys for other crates are inventory
 * items. Cooldowns live only in the static map and are keyed by player name.
 */
package ru.CyneNo.SynthCrates.Manager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.CyneNo.SynthCrates.Config.Lang;
import ru.CyneNo.SynthCrates.Crates.Crate;
import ru.CyneNo.SynthCrates.Crates.CrateCooldown;
import ru.CyneNo.SynthCrates.Crates.CrateEffect;
import ru.CyneNo.SynthCrates.Crates.CrateEffectType;
import ru.CyneNo.SynthCrates.Crates.CrateReward;
import ru.CyneNo.SynthCrates.Crates.CrateSubType;
import ru.CyneNo.SynthCrates.Crates.CrateType;
import ru.CyneNo.SynthCrates.Crates.CrateUser;
import ru.CyneNo.SynthCrates.Effects.EffectManager;
import ru.CyneNo.SynthCrates.Effects.SEffectType;
import ru.CyneNo.SynthCrates.Hooks.HD;
import ru.CyneNo.SynthCrates.Hooks.Hook;
import ru.CyneNo.SynthCrates.Listeners.CrateListener;
import ru.CyneNo.SynthCrates.SCrates;
import ru.CyneNo.SynthCrates.Utils.ErrorLog;
import ru.CyneNo.SynthCrates.Utils.Files;
import ru.CyneNo.SynthCrates.Utils.ParticleEffect;
import ru.CyneNo.SynthCrates.Utils.SUtils;

public class CrateManager
{

	/**
	 * Read once when the class is first used, so SCrates.instance must already be set before any
	 * method here is called.
	 */
	private static SCrates plugin;
	/**
	 * Every put, get and remove lower-cases the id, so lookups ignore case.
	 */
	private static HashMap<String, Crate> crates;
	/**
	 * Player name to that player's active cooldowns, with at most one entry per crate because
	 * setCD clears the old one first.
	 */
	private static HashMap<String, List<CrateCooldown>> cd;

	static
	{
		plugin = SCrates.instance;
		crates = new HashMap<String, Crate>();
		cd = new HashMap<String, List<CrateCooldown>>();
	}

	public static void setupCrates()
	{
		// A reload holds exactly the crates whose files exist.
		crates.clear();
		// Each name is a file name such as "gold.yml"; loadFromConfig strips the extension to get
		// the crate id.
		for (String s : Files.getConfigs("crates"))
		{
			Crate c = loadFromConfig(s);
			// Lower-casing here matches isExist and getCrateById, so "Gold" and "gold" find the
			// same crate.
			crates.put(c.getId().toLowerCase(), c);
			if (c.getType() == CrateType.BLOCK_CRATE)
			{
				if (c.isHolo())
				{
					if (Hook.HOLOGRAPHIC_DISPLAYS.isEnabled())
					{
						// Any hologram for this crate is removed before a new one is built, the
						// same order save uses.
						HD.remove(c);
						HD.create(c);
					}
				}
			}
		}
		Bukkit.getConsoleSender().sendMessage("[§6SynthCrates§7] Loaded §6" + crates.size() + "§7 crates!");
	}

	public static Crate loadFromConfig(String ids)
	{
		// ids is the full file name, extension included.
		File f = new File(plugin.getDataFolder() + "/crates/", ids);
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(f);
		String id = ids.replace(".yml", "");
		String namez = ChatColor.translateAlternateColorCodes('&', cfg.getString("Name"));

		CrateType type = CrateType.ITEM_CRATE;
		try
		{
			// A Type value that names no constant leaves the ITEM_CRATE default in place and logs
			// the error.
			type = CrateType.valueOf(cfg.getString("Type"));
		}
		catch (IllegalArgumentException ex)
		{
			ErrorLog.sendError(ids, "Type", "Invalid crate type!");
		}

		CrateSubType stype = CrateSubType.CSGO;
		try
		{
			// Same fallback as the type: an unknown SubType leaves CSGO.
			stype = CrateSubType.valueOf(cfg.getString("SubType"));
		}
		catch (IllegalArgumentException ex)
		{
			ErrorLog.sendError(ids, "Type", "Invalid crate type!");
		}

		boolean iskey = cfg.getBoolean("NeedKey");
		int cd = cfg.getInt("Cooldown");

		// A file without NpcId gets -1 written back to disk, so loading can change the file.
		if (!cfg.contains("NpcId"))
		{
			cfg.set("NpcId", -1);
			try
			{
				cfg.save(f);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		int npc = cfg.getInt("NpcId");

		// Here comes the item
		String[] mat = cfg.getString("Item.Material").split(":");
		String display = ChatColor.translateAlternateColorCodes('&', cfg.getString("Item.Display"));
		List<String> lore = new ArrayList<String>();
		for (String s : cfg.getStringList("Item.Lore"))
		{
			lore.add(ChatColor.translateAlternateColorCodes('&', s));
		}

		ItemStack item = new ItemStack(Material.getMaterial(mat[0]), 1, (short) Integer.parseInt(mat[1]));
		for (String s : cfg.getStringList("Item.Enchants"))
		{
			// Each enchant entry is NAME:level, for example "DURABILITY:3".
			String[] ss = s.split(":");
			item.addUnsafeEnchantment(Enchantment.getByName(ss[0]), Integer.parseInt(ss[1]));
		}
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(display);
		meta.setLore(lore);
		item.setItemMeta(meta);

		// And the key
		mat = cfg.getString("Key.Material").split(":");
		display = ChatColor.translateAlternateColorCodes('&', cfg.getString("Key.Display"));
		lore = new ArrayList<String>();
		for (String s : cfg.getStringList("Key.Lore"))
		{
			lore.add(ChatColor.translateAlternateColorCodes('&', s));
		}

		ItemStack key = new ItemStack(Material.getMaterial(mat[0]), 1, (short) Integer.parseInt(mat[1]));
		for (String s : cfg.getStringList("Key.Enchants"))
		{
			String[] ss = s.split(":");
			key.addUnsafeEnchantment(Enchantment.getByName(ss[0]), Integer.parseInt(ss[1]));
		}
		meta = key.getItemMeta();
		meta.setDisplayName(display);
		meta.setLore(lore);
		key.setItemMeta(meta);

		int delay = cfg.getInt("Item.OpenDelay");

		// Block settings let's go
		Location b_loc = (Location) cfg.get("Block.Location");
		if (b_loc == null)
			b_loc = new Location(Bukkit.getWorlds().get(0), 0.0, 0.0, 0.0);	
		boolean push_use = cfg.getBoolean("Block.Pushback.Use");
		double push_x = cfg.getDouble("Block.Pushback.Modifiers.x");
		double push_y = cfg.getDouble("Block.Pushback.Modifiers.y");
		double push_z = cfg.getDouble("Block.Pushback.Modifiers.z");
		boolean holo_use = cfg.getBoolean("Block.Hologram.Use");
		List<String> holo_text = new ArrayList<String>();
		for (String s : cfg.getStringList("Block.Hologram.Lines"))
		{
			holo_text.add(ChatColor.translateAlternateColorCodes('&', s));
		}

		// Menu settings
		String menu_id = cfg.getString("Menu.MenuID");
		String[] m_mat = cfg.getString("Menu.Item.Material").split(":");
		String m_display = ChatColor.translateAlternateColorCodes('&', cfg.getString("Menu.Item.Display"));
		List<String> m_lore = new ArrayList<String>();
		for (String s : cfg.getStringList("Menu.Item.Lore"))
		{
			m_lore.add(ChatColor.translateAlternateColorCodes('&', s));
		}

		ItemStack m_item = new ItemStack(Material.getMaterial(m_mat[0]), 1, (short) Integer.parseInt(m_mat[1]));
		ItemMeta m_meta = m_item.getItemMeta();
		m_meta.setDisplayName(m_display);
		m_meta.setLore(m_lore);
		m_item.setItemMeta(m_meta);

		double cost = cfg.getDouble("Menu.Cost");
		int slot = cfg.getInt("Menu.Slot");

		// Effects finally
		HashMap<CrateEffectType, CrateEffect> effects = new HashMap<CrateEffectType, CrateEffect>();
		// Every effect type must have Type, Particle and Sound entries, since valueOf throws on a
		// missing or unknown name.
		for (CrateEffectType cet : CrateEffectType.values())
		{
			String path = "Effects." + cet.name() + ".";
			SEffectType set = SEffectType.valueOf(cfg.getString(path + "Type"));
			ParticleEffect pe = ParticleEffect.valueOf(cfg.getString(path + "Particle"));
			Sound s = Sound.valueOf(cfg.getString(path + "Sound"));
			CrateEffect ce = new CrateEffect(set, pe, s);
			effects.put(cet, ce);
		}

		// Rewards are going
		boolean broadcast = cfg.getBoolean("Rewards.Broadcast.Use");
		String bc = ChatColor.translateAlternateColorCodes('&', cfg.getString("Rewards.Broadcast.Value"));
		int r_min = cfg.getInt("Rewards.Min");
		int r_max = cfg.getInt("Rewards.Max");
		HashMap<Integer, CrateReward> rewards = new HashMap<Integer, CrateReward>();
		if (cfg.contains("Rewards.List"))
		{
			// The reward keys under Rewards.List must be integers; each one becomes the reward's
			// key in the map.
			for (Object o : cfg.getConfigurationSection("Rewards.List").getKeys(false).toArray())
			{
				int i = Integer.parseInt(o.toString());
				String path = "Rewards.List." + i + ".";
				double chance = cfg.getDouble(path + "chance");
				String name = ChatColor.translateAlternateColorCodes('&', cfg.getString(path + "name"));
				boolean item_b = cfg.getBoolean(path + "item.use");
				ItemStack ritem = new ItemStack(cfg.getItemStack(path + "item.stack"));
				boolean cmd_b = cfg.getBoolean(path + "cmd.use");
				String cmd = cfg.getString(path + "cmd.value");

				Material pmat = Material.getMaterial(cfg.getString(path + "preview.stack.type"));
				short pdat = (short) cfg.getInt(path + "preview.stack.data");
				String pnam = ChatColor.translateAlternateColorCodes('&', cfg.getString(path + "preview.stack.name"));
				List<String> plor = new ArrayList<String>();
				for (String s : cfg.getStringList(path + "preview.stack.lore"))
				{
					// "%s" in preview lore becomes the chance, for example chance 12.5 turns
					// "Chance: %s%" into "Chance: 12.5%".
					plor.add(ChatColor.translateAlternateColorCodes('&', s.replace("%s", chance + "")));
				}
				boolean en = cfg.getBoolean(path + "preview.stack.enchant");

				ItemStack preview = new ItemStack(pmat, 1, pdat);
				ItemMeta meta2 = preview.getItemMeta();
				meta2.setDisplayName(pnam);
				meta2.setLore(plor);
				// The LUCK enchant is added and then hidden by the flags, so the preview shows
				// only the enchanted look; save turns any enchantment back into enchant: true.
				if (en)
				{
					meta2.addEnchant(Enchantment.LUCK, 10, true);
					meta2.addItemFlags(ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_POTION_EFFECTS);
				}
				preview.setItemMeta(meta2);

				CrateReward cr = new CrateReward(chance, name, item_b, ritem, cmd_b, cmd, preview);
				rewards.put(i, cr);
			}
		}

		Crate c = new Crate(id, namez, type, stype, iskey, cd, npc, item, key, delay, b_loc, push_use, push_x, push_y, push_z, holo_use, holo_text, menu_id, m_item, cost, slot, effects, broadcast, bc, r_min, r_max, rewards);
		return c;
	}

	public static boolean create(String id)
	{
		// The id is lower-cased before the file name is built, so the file name and the map key
		// agree.
		id = id.toLowerCase();
		File f = new File(plugin.getDataFolder() + "/crates/", id + ".yml");
		// Returns false, writing nothing, when a crate file with this id already exists.
		if (f.exists())
			return false;
		else
		{
			f.getParentFile().mkdirs();
			try
			{
				f.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		// Defaults for a new item crate: no key needed, 5 second cooldown, no NPC, no rewards, 1
		// to 3 rewards per opening.
		String name = "§6New Crate";
		CrateType type = CrateType.ITEM_CRATE;
		CrateSubType stype = CrateSubType.CSGO;
		boolean iskey = false;
		int cd = 5;
		int npc = -1;

		ItemStack item = new ItemStack(Material.CHEST);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName("§6[Crate] §eNew Crate");
		meta.setLore(Arrays.asList("§7What's in the crate?"));
		item.setItemMeta(meta);

		ItemStack key = new ItemStack(Material.TRIPWIRE_HOOK);
		meta = key.getItemMeta();
		meta.setDisplayName("§6[Key] §eNew Crate");
		key.setItemMeta(meta);

		int delay = 0;

		Location b_loc = new Location(Bukkit.getWorlds().get(0), 0.0, 0.0, 0.0);
		boolean push_use = true;
		double push_x = 1.0;
		double push_y = 1.0;
		double push_z = 1.0;
		boolean holo_use = false;
		List<String> holo_text = Arrays.asList("§c§lMYSTERY CRATE", "§7Get the key at §cwww.crates.example");
		String menu_id = "none";
		ItemStack menu_item = new ItemStack(Material.CHEST);
		meta = menu_item.getItemMeta();
		meta.setDisplayName("§d[Crate] §5New Crate");
		meta.setLore(Arrays.asList("§7You have: §a%s% key(s)§7!", "§7Crate cost: §6%cost%$"));
		menu_item.setItemMeta(meta);
		double cost = 0.0;
		int slot = 10;

		HashMap<CrateEffectType, CrateEffect> effects = new HashMap<CrateEffectType, CrateEffect>();
		effects.put(CrateEffectType.BLOCK, new CrateEffect(SEffectType.SIMPLE, ParticleEffect.FLAME, Sound.BLOCK_WATER_AMBIENT));
		effects.put(CrateEffectType.USE, new CrateEffect(SEffectType.HELIX, ParticleEffect.CRIT_MAGIC, Sound.ENTITY_PLAYER_LEVELUP));
		effects.put(CrateEffectType.OPEN, new CrateEffect(SEffectType.FIREWORK, ParticleEffect.FLAME, Sound.ENTITY_FIREWORK_BLAST));

		boolean broadcast = true;
		String bc = "%prefix%Player §6%p §fjust opened %crate% §fand got the reward(s): §6%reward%";
		int r_min = 1;
		int r_max = 3;
		HashMap<Integer, CrateReward> rewards = new HashMap<Integer, CrateReward>();

		Crate c = new Crate(id, name, type, stype, iskey, cd, npc, item, key, delay, b_loc, push_use, push_x, push_y, push_z, holo_use, holo_text, menu_id, menu_item, cost, slot, effects, broadcast, bc, r_min, r_max, rewards);
		// save writes every default into the new file and registers the crate in the map.
		save(c);
		return true;
	}

	public static void save(Crate c)
	{
		File f = new File(plugin.getDataFolder() + "/crates/", c.getId() + ".yml");

		if (!f.exists())
		{
			f.getParentFile().mkdirs();
			try
			{
				f.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		// The existing file is loaded and overwritten key by key, so keys this method does not set
		// stay in the file.
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(f);
		cfg.set("Name", c.getName());
		cfg.set("Type", c.getType().name());
		cfg.set("SubType", c.getSubType().name());
		cfg.set("NeedKey", c.isKeyNeed());
		cfg.set("Cooldown", c.getCd());
		cfg.set("NpcId", c.getNpcId());

		cfg.set("Item.Material", c.getItem().getType().name() + ":" + c.getItem().getDurability());
		cfg.set("Item.Display", c.getItem().getItemMeta().getDisplayName());
		if (c.getItem().getItemMeta().getLore() != null)
		{
			cfg.set("Item.Lore", c.getItem().getItemMeta().getLore());
		}
		else
		{
			cfg.set("Item.Lore", new ArrayList<String>());
		}
		List<String> elist = new ArrayList<String>();
		// Enchantments at level 0 are left out of the item's list.
		for (Enchantment en : c.getItem().getEnchantments().keySet())
		{
			if (c.getItem().getEnchantments().get(en) != 0)
			{
				elist.add(en.getName().toUpperCase() + ":" + c.getItem().getEnchantments().get(en));
			}
		}
		cfg.set("Item.Enchants", elist);
		cfg.set("Item.OpenDelay", c.getOpenDelay());

		cfg.set("Key.Material", c.getKey().getType().name() + ":" + c.getKey().getDurability());
		cfg.set("Key.Display", c.getKey().getItemMeta().getDisplayName());
		if (c.getKey().getItemMeta().getLore() != null)
		{
			cfg.set("Key.Lore", c.getKey().getItemMeta().getLore());
		}
		else
		{
			cfg.set("Key.Lore", new ArrayList<String>());
		}
		elist = new ArrayList<String>();
		for (Enchantment en : c.getKey().getEnchantments().keySet())
		{
			elist.add(en.getName().toUpperCase() + ":" + c.getKey().getEnchantments().get(en));
		}
		cfg.set("Key.Enchants", elist);

		cfg.set("Block.Location", c.getBlockLocation());
		cfg.set("Block.Pushback.Use", c.isPushback());
		cfg.set("Block.Pushback.Modifiers.x", c.getPushX());
		cfg.set("Block.Pushback.Modifiers.y", c.getPushY());
		cfg.set("Block.Pushback.Modifiers.z", c.getPushZ());
		cfg.set("Block.Hologram.Use", c.isHolo());
		cfg.set("Block.Hologram.Lines", c.getHoloText());

		cfg.set("Menu.MenuID", c.getMenuID());
		cfg.set("Menu.Item.Material", c.getMenuItem().getType().name() + ":" + c.getMenuItem().getDurability());
		cfg.set("Menu.Item.Display", c.getMenuItem().getItemMeta().getDisplayName());
		if (c.getMenuItem().getItemMeta().getLore() != null)
		{
			cfg.set("Menu.Item.Lore", c.getMenuItem().getItemMeta().getLore());
		}
		else
		{
			cfg.set("Menu.Item.Lore", new ArrayList<String>());
		}
		cfg.set("Menu.Cost", c.getCost());
		cfg.set("Menu.Slot", c.getMenuSlot());

		for (CrateEffectType cet : c.getEffects().keySet())
		{
			CrateEffect ce = c.getEffects().get(cet);
			cfg.set("Effects." + cet.name() + ".Type", ce.getType().name());
			cfg.set("Effects." + cet.name() + ".Particle", ce.getEffect().name());
			cfg.set("Effects." + cet.name() + ".Sound", ce.getSound().name());
		}
		cfg.set("Rewards.Broadcast.Use", c.isBroadcast());
		cfg.set("Rewards.Broadcast.Value", c.getBC());
		cfg.set("Rewards.Min", c.getMinRewards());
		cfg.set("Rewards.Max", c.getMaxRewards());
		// The old reward list is cleared first; because the file is loaded rather than rebuilt,
		// rewards removed from the crate would otherwise stay on disk.
		cfg.set("Rewards.List", null);
		for (int i : c.getRewards().keySet())
		{
			CrateReward cr = c.getRewards().get(i);
			String path = "Rewards.List." + i + ".";
			cfg.set(path + "chance", cr.getChance());
			cfg.set(path + "name", cr.getName());
			cfg.set(path + "item.use", cr.isItemUsed());
			cfg.set(path + "item.stack", cr.getItem());
			cfg.set(path + "cmd.use", cr.isCmdUsed());
			cfg.set(path + "cmd.value", cr.getCmd());
			cfg.set(path + "preview.stack.type", cr.getPreview().getType().name());
			// Name and lore fall back to placeholders so that loadFromConfig always finds the keys
			// it reads.
			cfg.set(path + "preview.stack.data", cr.getPreview().getDurability());
			if (cr.getPreview().getItemMeta().hasDisplayName())
			{
				cfg.set(path + "preview.stack.name", cr.getPreview().getItemMeta().getDisplayName());
			}
			else
			{
				cfg.set(path + "preview.stack.name", "§cChange me!");
			}
			if (cr.getPreview().getItemMeta().hasLore())
			{
				cfg.set(path + "preview.stack.lore", cr.getPreview().getItemMeta().getLore());
			}
			else
			{
				cfg.set(path + "preview.stack.lore", new ArrayList<String>());
			}
			cfg.set(path + "preview.stack.enchant", cr.getPreview().getEnchantments().size() > 0);
		}

		// The hologram is removed for every crate and recreated only for block crates with
		// holograms on, so turning holograms off or changing the type clears the old one.
		if (Hook.HOLOGRAPHIC_DISPLAYS.isEnabled())
		{
			HD.remove(c);
			if (c.getType() == CrateType.BLOCK_CRATE && c.isHolo())
			{
				HD.create(c);
			}
		}

		try
		{
			cfg.save(f);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Adds the crate or replaces an older Crate with the same id in memory.
		crates.put(c.getId().toLowerCase(), c);
	}

	public static void delete(Crate c)
	{
		File f = new File(plugin.getDataFolder() + "/crates/", c.getId() + ".yml");
		// When the file is already gone nothing is done, and the crate stays in the map.
		if (!f.exists())
			return;
		else
		{
			f.delete();
		}

		if (c.getType() == CrateType.BLOCK_CRATE)
		{
			if (c.isHolo())
			{
				if (Hook.HOLOGRAPHIC_DISPLAYS.isEnabled())
				{
					HD.remove(c);
				}
			}
		}
		crates.remove(c.getId().toLowerCase());
	}

	public static boolean hasKey(Player p, Crate c)
	{
		// Menu crates count keys per player in PlayerManager; other types look for the key item in
		// the inventory.
		if (c.getType() == CrateType.MENU_CRATE)
		{
			String uuid = p.getUniqueId().toString();
			if (PlayerManager.isExist(uuid))
			{
				if (PlayerManager.getUserByUUID(uuid).getCrateKeys(c.getId()) > 0)
					return true;
			}
		}
		else
		{
			ItemStack key = c.getKey();
			// containsAtLeast matches items similar to the key, so a renamed or re-enchanted key
			// does not count.
			if (p.getInventory().containsAtLeast(key, 1))
				return true;
		}
		return false;
	}

	public static boolean takeKey(Player p, Crate c)
	{
		if (c.getType() == CrateType.MENU_CRATE)
		{
			if (!PlayerManager.isExist(p.getUniqueId().toString()))
				return false;

			CrateUser cu = PlayerManager.getUserByUUID(p.getUniqueId().toString());
			// A player with no entry for this crate is refused; the count is then lowered by one
			// and saved.
			if (!cu.getKeys().containsKey(c.getId().toLowerCase()))
				return false;
			else
			{
				int i = cu.getCrateKeys(c.getId().toLowerCase());
				cu.getKeys().put(c.getId().toLowerCase(), i - 1);
				PlayerManager.save(cu);
				return true;
			}
		}
		else
		{
			// removeItem takes items matching the key stack; the key built in loadFromConfig has
			// amount 1, so one key is taken.
			p.getInventory().removeItem(c.getKey());
			return true;
		}
	}

	public static void giveKey(Player p, Crate c, int amount)
	{
		if (c.getType() != CrateType.MENU_CRATE)
		{
			// Keys are added one at a time, each call adding one key stack.
			for (int i = 0; i < amount; i++)
			{
				p.getInventory().addItem(c.getKey());
			}
		}
		else
		{
			CrateUser cu = null;
			if (!PlayerManager.isExist(p.getUniqueId().toString()))
			{
				// A player with no saved data gets a fresh user, which PlayerManager.save then
				// stores.
				cu = new CrateUser(p.getUniqueId().toString(), p.getName(), new HashMap<String, Integer>());
			}
			else
			{
				cu = PlayerManager.getUserByUUID(p.getUniqueId().toString());
			}
			if (!cu.getKeys().containsKey(c.getId().toLowerCase()))
			{
				cu.getKeys().put(c.getId().toLowerCase(), amount);
			}
			else
			{
				int i = cu.getCrateKeys(c.getId().toLowerCase());
				cu.getKeys().put(c.getId().toLowerCase(), i + amount);
			}
			PlayerManager.save(cu);
		}
		// %s% in the message becomes the amount and %crate% the crate name.
		p.sendMessage(Lang.Prefix.toMsg() + Lang.Crate_GetKey.toMsg().replace("%s%", amount + "").replace("%crate%", c.getName()));
	}

	public static void giveCrate(Player p, Crate c, int amount)
	{
		for (int i = 0; i < amount; i++)
		{
			p.getInventory().addItem(c.getItem());
		}
		p.sendMessage(Lang.Prefix.toMsg() + Lang.Crate_GetCrate.toMsg().replace("%s%", amount + "").replace("%crate%", c.getName()));
	}

	/**
	 * Returns true when the opening starts (with an open delay, when the delay starts).
	 */
	public static boolean preOpenCrate(Player p, Crate c)
	{
		// A player listed in any CrateListener delay or animation map is still busy with an opening
		// and cannot start another.
		if (!CrateListener.delay.containsKey(p) && !CrateListener.roll.containsKey(p) && !CrateListener.ms.containsKey(p) && !CrateListener.csroll.containsKey(p))
		{
			// isCD sends the cooldown message itself before returning true.
			if (isCD(p, c))
				return false;
			if (c.isKeyNeed())
			{
				if (!hasKey(p, c))
				{
					if (c.getType() == CrateType.BLOCK_CRATE && c.isPushback())
					{
						// The player is thrown along the reversed facing direction of the eye
						// location, scaled by 1.25.
						p.setVelocity(p.getEyeLocation().add(c.getPushX(), c.getPushY(), c.getPushZ()).getDirection().multiply(-1.25));
					}
					p.sendMessage(Lang.Prefix.toMsg() + Lang.Crate_NoKey.toMsg());
					return false;
				}
				else
				{
					// The key is spent before the crate item is taken and before any animation
					// starts.
					takeKey(p, c);
				}
			}

			if (c.getType() == CrateType.ITEM_CRATE)
			{
				// Only item crates use up the crate item; block and menu crates are opened in
				// place.
				p.getInventory().removeItem(c.getItem());
				if (c.getOpenDelay() > 0)
				{
					// With an open delay, CrateListener takes over and opening continues later;
					// openCrate is not called here.
					CrateListener.goDelay(p, c, c.getItem());
					return true;
				}
			}

			openCrate(p, c);
			return true;
		}
		p.sendMessage(Lang.Prefix.toMsg() + Lang.Crate_OpenWait.toMsg());
		return false;
	}

	public static void openCrate(Player p, Crate c)
	{
		// The USE effect plays at the player for every subtype; NONE also plays OPEN because it
		// pays at once.
		playEffect(p.getLocation(), CrateEffectType.USE, c);
		if (c.getSubType() == CrateSubType.CSGO)
		{
			CrateListener.goCS(p, c);
		}
		else if (c.getSubType() == CrateSubType.ROULETTE)
		{
			CrateListener.goRoulette(p, c);
		}
		else if (c.getSubType() == CrateSubType.MYSTERY)
		{
			CrateListener.goMystery(p, c);
		}
		else if (c.getSubType() == CrateSubType.NONE)
		{
			playEffect(p.getLocation(), CrateEffectType.OPEN, c);
			// NONE draws a reward count from SUtils.randInt with the crate's min and max, then
			// picks each reward on its own, so one reward can come up more than once.
			int i = SUtils.randInt(c.getMinRewards(), c.getMaxRewards());
			for (int j = 0; j < i; j++)
			{
				CrateReward cr = getMorePowerful(c);
				giveReward(p, cr, c);
			}
		}
		// The cooldown starts when opening begins, before any animation in CrateListener has
		// ended.
		setCD(p, c);
	}

	public static void openPreview(Player p, Crate c, int page)
	{
		if (page < 1)
			page = 1;
		List<CrateReward> list = new ArrayList<CrateReward>(c.getRewards().values());

		// Rewards are split into pages of 45, for example 50 rewards give 2 pages, and page 2
		// holds 5 items in slots 0 to 4.
		int pages = SUtils.split(list, 45).size();
		if (pages < 1)
		{
			list = new ArrayList<CrateReward>();
		}
		else
		{
			list = SUtils.split(list, 45).get(page - 1);
		}
		// The title ends with the page number, after the crate name and the fixed suffix.
		Inventory inv = Bukkit.createInventory(null, 54, c.getName() + " §6§6§6§0" + page);
		ItemStack filler = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
		// The bottom row, slots 45 to 53, is filled with panes before the arrows and the exit
		// button are placed over it.
		for (int i = 45; i < 54; i++)
		{
			inv.setItem(i, filler);
		}

		int i = 0;
		for (CrateReward cr : list)
		{
			inv.setItem(i, cr.getPreview());
			i++;
		}

		// The next arrow shows only when a further page follows.
		if (page < pages)
		{
			ItemStack next = new ItemStack(Material.ARROW);
			ItemMeta meta = next.getItemMeta();
			meta.setDisplayName(Lang.Crate_Preview_Next.toMsg());
			next.setItemMeta(meta);
			inv.setItem(53, next);
		}

		// The back arrow goes in slot 45 on every page after the first.
		if (page > 1)
		{
			ItemStack next = new ItemStack(Material.ARROW);
			ItemMeta meta = next.getItemMeta();
			meta.setDisplayName(Lang.Crate_Preview_Back.toMsg());
			next.setItemMeta(meta);
			inv.setItem(45, next);
		}

		// The exit button sits in slot 49, the middle of the bottom row, on every page.
		ItemStack next = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
		ItemMeta meta = next.getItemMeta();
		meta.setDisplayName(Lang.Crate_Preview_Exit.toMsg());
		next.setItemMeta(meta);
		inv.setItem(49, next);

		p.openInventory(inv);
	}

	public static void giveReward(Player p, CrateReward cr, Crate c)
	{
		p.sendMessage(Lang.Prefix.toMsg() + Lang.Crate_Open.toMsg().replace("%reward%", cr.getName()));
		if (c.isBroadcast())
		{
			// %p is replaced last because replacing it earlier would break the %prefix%
			// placeholder, which begins with the same characters.
			Bukkit.broadcastMessage(c.getBC().replace("%crate%", c.getName()).replace("%reward%", cr.getName()).replace("%prefix%", Lang.Prefix.toMsg()).replace("%p", p.getName()));
		}
		if (cr.isItemUsed())
		{
			p.getInventory().addItem(cr.getItem());
		}
		if (cr.isCmdUsed())
		{
			// The reward command runs as the console, with %p replaced by the player's name.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cr.getCmd().replace("%p", p.getName()));
		}
	}

	public static void playEffect(Location loc, CrateEffectType cet, Crate c)
	{
		// The crate must have an effect for this type; loadFromConfig and create fill all types.
		CrateEffect ce = c.getEffects().get(cet);
		SEffectType set = ce.getType();
		EffectManager.play(set, ce, loc);
		// The sound plays at the same location with volume 1 and pitch 1.
		loc.getWorld().playSound(loc, ce.getSound(), 1.0f, 1.0f);
	}

	public static CrateReward getMorePowerful(Crate c)
	{
		List<Double> list = new ArrayList<Double>();
		List<CrateReward> list2 = new ArrayList<CrateReward>();
		for (CrateReward cr : c.getRewards().values())
		{
			list.add(cr.getChance());
		}
		
		// A number from 0 to 100 is drawn and SUtils.getClose chooses one of the chance values
		// from it.
		double number = SUtils.getRandDouble(0.0, 100.0);
		double get = SUtils.getClose(number, list);
		// Every reward whose chance equals the chosen value is collected, and one of them is
		// picked at random.
		for (CrateReward cr : c.getRewards().values())
		{
			if (cr.getChance() == get)
				list2.add(cr);
		}
		// When nothing matches, the reward stored under key 0 is returned.
		if (list2.isEmpty())
			return c.getRewards().get(0);
		return new CrateReward(list2.get(new Random().nextInt(list2.size())));
	}

	public static void setCD(Player p, Crate c)
	{
		// Clearing first keeps a single cooldown per crate for this player.
		resetCD(p, c);
		int i = c.getCd();
		// A cooldown of 0 or less records nothing, so the crate can be opened again at once.
		if (i <= 0)
			return;
		// The end time is in milliseconds, for example a cooldown of 5 gives now plus 5000.
		long end = System.currentTimeMillis() + 1000L * i;
		CrateCooldown cc = new CrateCooldown(c.getId(), end);
		List<CrateCooldown> list = cd.get(p.getName());
		if (list == null)
		{
			list = new ArrayList<CrateCooldown>();
		}
		list.add(cc);
		cd.put(p.getName(), list);
	}

	public static boolean isCD(Player p, Crate c)
	{
		if (!cd.containsKey(p.getName()))
			return false;

		for (CrateCooldown cc : cd.get(p.getName()))
		{
			if (cc.getId().equals(c.getId()))
			{
				// An expired entry is removed here and false is returned, so old cooldowns are
				// only cleaned up when checked.
				if (System.currentTimeMillis() < cc.getEndTime())
				{
					p.sendMessage(Lang.Prefix.toMsg() + Lang.Crate_Cooldown.toMsg().replace("%s", SUtils.getTimeLeft(cc.getEndTime())));
					return true;
				}
				else
				{
					resetCD(p, c);
					return false;
				}
			}
		}
		return false;
	}

	public static void resetCD(Player p, Crate c)
	{
		if (!cd.containsKey(p.getName()))
			return;

		for (CrateCooldown cc : cd.get(p.getName()))
		{
			if (cc.getId().equals(c.getId()))
			{
				// Returning right after the removal stops the loop from going on over a list it
				// has just changed.
				cd.get(p.getName()).remove(cc);
				return;
			}
		}
		return;
	}
	
	public static boolean isExist(String id)
	{
		return crates.containsKey(id.toLowerCase());
	}

	public static Crate getCrateById(String id)
	{
		return crates.get(id.toLowerCase());
	}

	public static Collection<Crate> getCrates()
	{
		// The returned collection is a view of the map, so it follows later loads, saves and
		// deletes.
		return crates.values();
	}

}
