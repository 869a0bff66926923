/*
 * Runs an in-game crate editor made of chest menus and chat prompts. There are five menus: the
 * crate list, one crate's settings, its effects, its reward list and one reward. The static open
 * methods build them, and the click handlers tell them apart by the prefix in the inventory title.
 * The rest of the title carries the crate id, page or reward key, which is parsed back on each
 * click. Toggles and cycles are applied, saved through CrateManager and redrawn at once. Text
 * values go through a GEditor session: a click starts it and closes the menu, then onChat applies
 * the next chat line, saves, and reopens the matching menu on the main thread.
 */
package ru.CyneNo.SynthCrates.Crates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

import ru.CyneNo.SynthCrates.Editor.Editor;
import ru.CyneNo.SynthCrates.Editor.EditorType;
import ru.CyneNo.SynthCrates.Editor.GEditor;
import ru.CyneNo.SynthCrates.Effects.SEffectType;
import ru.CyneNo.SynthCrates.Hooks.Hook;
import ru.CyneNo.SynthCrates.Manager.CrateManager;
import ru.CyneNo.SynthCrates.Manager.MenuManager;
import ru.CyneNo.SynthCrates.SCrates;
import ru.CyneNo.SynthCrates.Utils.ParticleEffect;
import ru.CyneNo.SynthCrates.Utils.SUtils;

public class CrateEditor implements Listener
{
  // Inventory title prefixes; the leading color codes mark the editor menus
  private static String ceMain = "§1§3§3§7CE:Main";
  /**
   * After ceEdit and cfEdit comes a crate id, after crMain comes "id:page" and after crEdit comes
   * "id:rewardKey". Each handler strips its prefix to recover those parts, so any change to a
   * title format here must also be made in the matching open method and click handler.
   */
  private static String ceEdit = "§1§3§3§7CE:Edit ";
  private static String cfEdit = "§1§3§3§7CE:Eff ";
  private static String crMain = "§1§3§3§7CR:Main ";
  private static String crEdit = "§1§3§3§7CR:Edit ";

  /**
   * Builds page `page` of the crate list, with crate icons from slot 0 and a pane row in slots
   * 45-53. Arrows at 45 and 53 and a create button at 49 are laid over that row. Page numbers are
   * 1-based, and anything below 1 is raised to 1 so page - 1 never goes negative.
   */
  public static void open(Player p, int page)
  {
    if (page < 1) {
      page = 1;
    }
    List<Crate> list = new ArrayList<>(CrateManager.getCrates());
    // The crates are copied into a new list, and SUtils.split with 45 yields the page groups,
    // whose count is taken as the page count. When split yields no groups, an empty list is used
    // instead of calling get(page - 1) on nothing, so an editor with no crates still opens.
    int pages = SUtils.split(list, 45).size();
    if (pages < 1) {
      list = new ArrayList<>();
    }
    else {
      // page - 1 turns the 1-based page into the group index, so page must not be above pages. The
      // arrows below keep to this, because a neighbour page can only be reached through an arrow
      // that is placed only when that page exists.
      list = SUtils.split(list, 45).get(page - 1);
    }

    // The page number is appended to the title, and onMainClick reads it back with
    // Integer.parseInt. For example, ceMain followed by "2" means page 2, a next click opens page
    // 3 and a previous click opens page 1.
    Inventory inv = Bukkit.createInventory(null, 54, ceMain + page);

    // The filler panes are given no ItemMeta, so each click handler's hasItemMeta guard ignores
    // them. A click on slot 45 or 53 therefore only changes the page when an arrow with a display
    // name lies there.
    ItemStack filler = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
    for (int i = 45; i < 54; i++) {
      inv.setItem(i, filler);
    }

    int i = 0;
    for (Crate c : list) {
      List<String> lore = new ArrayList<>();
      ItemStack icon = new ItemStack(Material.CHEST);
      ItemMeta meta = icon.getItemMeta();
      // The display name is exactly the crate id. onMainClick matches a click back to its crate by
      // comparing this name with each id, so adding colour or other text here would break editing
      // and deleting from the list.
      meta.setDisplayName(c.getId());
      lore.add("");
      lore.add("§7[§a*§7] Left Click: §aEdit");
      lore.add("§7[§a*§7] Right Click: §aRemove");
      meta.setLore(lore);
      icon.setItemMeta(meta);
      // Icons go into consecutive slots from 0 in the list's order, so the slot a crate appears in
      // depends on its position in getCrates, not on its id.
      inv.setItem(i, icon);
      i++;
    }

    // The next arrow appears only when a further page follows.
    if (page < pages) {
      ItemStack next = new ItemStack(Material.ARROW);
      ItemMeta meta = next.getItemMeta();
      meta.setDisplayName("§aNext page >");
      next.setItemMeta(meta);
      inv.setItem(53, next);
    }
    // The previous arrow replaces the filler at slot 45 only from page 2 on. On page 1 the
    // meta-less filler stays, so slot 45 does nothing there.
    if (page > 1) {
      ItemStack next = new ItemStack(Material.ARROW);
      ItemMeta meta = next.getItemMeta();
      meta.setDisplayName("§c< Previous page");
      next.setItemMeta(meta);
      inv.setItem(45, next);
    }

    // This green pane, unlike the fillers, has a display name, so a click on slot 49 passes the
    // guard and starts crate creation in onMainClick.
    ItemStack next = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)5);
    ItemMeta meta = next.getItemMeta();
    meta.setDisplayName("§7[§a*§7] §aCreate a new crate");
    next.setItemMeta(meta);
    inv.setItem(49, next);

    p.openInventory(inv);
  }

  /**
   * Handles clicks in the crate list. Left click on an icon opens that crate's settings, right
   * click deletes it, and the bottom row pages or starts creation.
   */
  @EventHandler
  public void onMainClick(InventoryClickEvent e)
  {
    if (!e.getInventory().getTitle().contains(ceMain)) {
      return;
    }
    // Every click in a window whose title contains ceMain is cancelled, clicks in the player's own
    // inventory below included. No item can be taken out of or put into the list.
    e.setCancelled(true);

    // Empty slots and meta-less fillers end the handling here, so only icons, arrows and the
    // create button reach the code below.
    if ((e.getCurrentItem() == null) || (!e.getCurrentItem().hasItemMeta()))
      return;
    Player p = (Player)e.getWhoClicked();
    // Raw slots number the 54 chest slots first. Values below 45 are crate icons; 45 and up cover
    // the bottom row and the player's inventory, where only 45, 49 and 53 act.
    int slot = e.getRawSlot();
    if (slot < 45) {
      String name = e.getCurrentItem().getItemMeta().getDisplayName();
      if (e.isLeftClick()) {
        // Left click walks the crates for the one whose id equals the icon name and opens its
        // settings. If no id matches, for example after another player deleted it, nothing opens.
        for (Crate c : CrateManager.getCrates()) {
          if (!c.getId().equals(name))
            continue;
          openCrate1(p, c);
          return;
        }
      }
      else if (e.isRightClick()) {
        // Right click deletes the crate by the icon's id with no confirmation, then reopens page 1
        // rather than the page that was shown.
        CrateManager.delete(CrateManager.getCrateById(name));
        open(p, 1);
        return;
      }

    }
    else
    {
      // Removing the prefix from the title leaves the digits that open appended. For example, a
      // title of ceMain plus "3" gives page 3, so the arrows open 4 or 2.
      int page = Integer.parseInt(e.getInventory().getTitle().replace(ceMain, ""));
      if (slot == 53) {
        open(p, page + 1);
      }
      else if (slot == 45) {
        open(p, page - 1);
      }
      else if (slot == 49) {
        // Starts a CRATE_CREATE_NEW session with neither crate nor reward; onChat takes the
        // player's next chat line as the new id. The menu is closed so the player can type.
        GEditor.startEdit(p, null, null, EditorType.CRATE_CREATE_NEW, 0, 0);
        p.closeInventory();
        p.sendMessage("§a§l> §f§lType the crate ID... Example: §a§lcrate123");
        return;
      }
    }
  }

  /**
   * Builds the settings menu for one crate, with plain pane rows at top and bottom. Slots 11-15
   * hold settings every crate has, and 35, 43 and 44 hold broadcast, effects and rewards. Rows
   * 28-32 and 37-41 depend on the crate type and key setting, and every icon's slot must match the
   * case that handles it in onCrate1Click.
   */
  private static void openCrate1(Player p, Crate c) {
    // The crate id follows the prefix. onCrate1Click strips the prefix and colour codes to look
    // the crate up again on each click.
    Inventory inv = Bukkit.createInventory(null, 54, ceEdit + c.getId());

    ItemStack filler = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
    for (int i = 0; i < 9; i++) {
      inv.setItem(i, filler);
    }
    for (int i = 45; i < 54; i++) {
      inv.setItem(i, filler);
    }

    ItemStack item = new ItemStack(Material.NAME_TAG);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§eCrate Name");
    meta.setLore(Arrays.asList(
      "§7Current: §e" + c.getName(), 
      "", "§eClick to change"));
    item.setItemMeta(meta);
    inv.setItem(11, item);

    item = new ItemStack(Material.CHEST);
    meta = item.getItemMeta();
    meta.setDisplayName("§eCrate Type");
    meta.setLore(Arrays.asList(
      "§7Current type: §e" + c.getType().name(), 
      "", "§eClick to change"));
    item.setItemMeta(meta);
    inv.setItem(12, item);

    item = new ItemStack(Material.ENDER_CHEST);
    meta = item.getItemMeta();
    meta.setDisplayName("§eCrate Sub Type");
    meta.setLore(Arrays.asList(
      "§7Current sub type: §e" + c.getSubType().name(), 
      "", "§eClick to change"));
    item.setItemMeta(meta);
    inv.setItem(13, item);

    item = new ItemStack(Material.TRIPWIRE_HOOK);
    meta = item.getItemMeta();
    meta.setDisplayName("§eKey Crate");
    meta.setLore(Arrays.asList(
      "§7Current: §e" + c.isKeyNeed(), 
      "", "§eClick to change"));
    item.setItemMeta(meta);
    inv.setItem(14, item);

    item = new ItemStack(Material.DIODE);
    meta = item.getItemMeta();
    meta.setDisplayName("§eOpen cooldown");
    meta.setLore(Arrays.asList(
      "§7Current: §e" + c.getCd() + " sec.", 
      "", "§eClick to change"));
    item.setItemMeta(meta);
    inv.setItem(15, item);

    // The NPC field only appears while the Citizens hook is enabled. Otherwise slot 27 stays
    // empty, and onCrate1Click's guard ignores clicks on an empty slot, so case 27 is not reached.
    if (Hook.CITIZENS.isEnabled()) {
      item = new ItemStack(Material.SKULL_ITEM, 1, (short)3);
      meta = item.getItemMeta();
      meta.setDisplayName("§eNPC ID");
      meta.setLore(Arrays.asList(
        "§7Current: §e" + c.getNpcId(), 
        "", "§eClick to change"));
      item.setItemMeta(meta);
      inv.setItem(27, item);
    }

    item = new ItemStack(Material.BLAZE_POWDER);
    meta = item.getItemMeta();
    meta.setDisplayName("§eCrate Effects");
    meta.setLore(Arrays.asList(
      "§eClick to manage"));
    item.setItemMeta(meta);
    inv.setItem(43, item);

    item = new ItemStack(Material.DROPPER);
    meta = item.getItemMeta();
    meta.setDisplayName("§eCrate Rewards");
    meta.setLore(Arrays.asList(
      "§eClick to manage"));
    item.setItemMeta(meta);
    inv.setItem(44, item);

    item = new ItemStack(Material.ENDER_PEARL);
    // The icon's material shows the broadcast state: an ender pearl when off and an eye of ender
    // when on. The lore also states the value and the message.
    if (c.isBroadcast()) {
      item.setType(Material.EYE_OF_ENDER);
    }
    meta = item.getItemMeta();
    meta.setDisplayName("§eReward Broadcast");
    meta.setLore(Arrays.asList(
      "§7Current: §e" + c.isBroadcast(), 
      "§7Message: §e" + c.getBC(), 
      "", "§7[§e*§7] Left Click: §eToggle", 
      "§7[§e*§7] Right Click: §eChange message"));
    item.setItemMeta(meta);
    inv.setItem(35, item);

    // The min/max control is shown only for sub type NONE. For the other sub types slot 26 is
    // empty, so the handler's case 26 is never reached.
    if (c.getSubType() == CrateSubType.NONE) {
      item = new ItemStack(Material.HOPPER);
      meta = item.getItemMeta();
      meta.setDisplayName("§eMin and Max Rewards");
      meta.setLore(Arrays.asList(
        "§7Current: §e" + c.getMinRewards() + "§7 - §e" + c.getMaxRewards(), 
        "", 
        "§7[§e*§7] LMB: §e+1 to min", 
        "§7[§e*§7] RMB: §e+1 to max", 
        "§7[§e*§7] Shift+LMB: §e-1 to min", 
        "§7[§e*§7] Shift+RMB: §e-1 to max"));
      item.setItemMeta(meta);
      inv.setItem(26, item);
    }

    // Item crates show the crate item's type, name, lore, enchantments and open delay in slots
    // 28-32. If a key is needed, the key's type, name, lore and enchantments follow in 37-40.
    if (c.getType() == CrateType.ITEM_CRATE) {
      // The icon is a new stack of the crate item's material only, so the crate item with its
      // name, lore and enchantments is not itself placed in the menu.
      item = new ItemStack(c.getItem().getType());
      meta = item.getItemMeta();
      meta.setDisplayName("§eCrate Item");
      meta.setLore(Arrays.asList(
        "§7Current: §e" + c.getItem().getType().name(), 
        "", "§eClick to change"));
      item.setItemMeta(meta);
      inv.setItem(28, item);

      item = new ItemStack(Material.PAPER);
      meta = item.getItemMeta();
      meta.setDisplayName("§eCrate Item Name");
      meta.setLore(Arrays.asList(
        "§7Current: §e" + c.getItem().getItemMeta().getDisplayName(), 
        "", "§eClick to change"));
      item.setItemMeta(meta);
      inv.setItem(29, item);

      item = new ItemStack(Material.EMPTY_MAP);
      meta = item.getItemMeta();
      meta.setDisplayName("§eCrate Item Lore");
      List<String> lore = new ArrayList<>();
      lore.add("§7Current: §e");
      // getLore gives null for an item with no lore, in which case a "* Empty *" line stands in
      // for it.
      if (c.getItem().getItemMeta().getLore() != null) {
        for (String s : c.getItem().getItemMeta().getLore()) {
          lore.add(s);
        }
      }
      else
        lore.add("§c* Empty *");
      lore.add("");
      lore.add("§7[§e*§7] Left Click: §eAdd line");
      lore.add("§7[§e*§7] Right Click: §eRemove line");
      meta.setLore(lore);
      item.setItemMeta(meta);
      inv.setItem(30, item);

      item = new ItemStack(Material.ENCHANTED_BOOK);
      meta = item.getItemMeta();
      meta.setDisplayName("§eCrate Item Enchants");
      lore = new ArrayList<>();
      lore.add("§7Current: §e");
      // Each enchantment on the crate item adds one line with its name. With none, only the
      // "Current:" line comes before the click hints.
      for (Enchantment s : c.getItem().getEnchantments().keySet()) {
        lore.add(s.getName());
      }
      lore.add("");
      lore.add("§7[§e*§7] Left Click: §eAdd enchant");
      lore.add("§7[§e*§7] Right Click: §eRemove enchant");
      meta.setLore(lore);
      item.setItemMeta(meta);
      inv.setItem(31, item);

      item = new ItemStack(Material.REDSTONE_COMPARATOR);
      meta = item.getItemMeta();
      meta.setDisplayName("§eCrate Open Delay");
      meta.setLore(Arrays.asList(
        "§7Current: §e" + c.getOpenDelay(), 
        "", "§eClick to change"));
      item.setItemMeta(meta);
      inv.setItem(32, item);

      // Key rows appear only when the crate needs a key. onCrate1Click checks only that the type
      // is not MENU_CRATE for slots 37-40, and relies on those slots being empty, and so ignored,
      // when no key is needed.
      if (c.isKeyNeed()) {
        item = new ItemStack(c.getKey().getType());
        meta = item.getItemMeta();
        meta.setDisplayName("§eCrate Key");
        meta.setLore(Arrays.asList(
          "§7Current: §e" + c.getKey().getType().name(), 
          "", "§eClick to change"));
        item.setItemMeta(meta);
        inv.setItem(37, item);

        item = new ItemStack(Material.PAPER);
        meta = item.getItemMeta();
        meta.setDisplayName("§eCrate Key Name");
        meta.setLore(Arrays.asList(
          "§7Current: §e" + c.getKey().getItemMeta().getDisplayName(), 
          "", "§eClick to change"));
        item.setItemMeta(meta);
        inv.setItem(38, item);

        item = new ItemStack(Material.EMPTY_MAP);
        meta = item.getItemMeta();
        meta.setDisplayName("§eCrate Key Lore");
        lore = new ArrayList<>();
        lore.add("§7Current: §e");
        if (c.getKey().getItemMeta().getLore() != null) {
          for (String s : c.getKey().getItemMeta().getLore()) {
            lore.add(s);
          }
        }
        else
          lore.add("§c* Empty *");
        lore.add("");
        lore.add("§7[§e*§7] Left Click: §eAdd line");
        lore.add("§7[§e*§7] Right Click: §eRemove line");
        meta.setLore(lore);
        item.setItemMeta(meta);
        inv.setItem(39, item);

        item = new ItemStack(Material.ENCHANTED_BOOK);
        meta = item.getItemMeta();
        meta.setDisplayName("§eCrate Key Enchants");
        lore = new ArrayList<>();
        lore.add("§7Current: §e");
        for (Enchantment s : c.getKey().getEnchantments().keySet()) {
          lore.add(s.getName());
        }
        lore.add("");
        lore.add("§7[§e*§7] Left Click: §eAdd enchant");
        lore.add("§7[§e*§7] Right Click: §eRemove enchant");
        meta.setLore(lore);
        item.setItemMeta(meta);
        inv.setItem(40, item);
      }
    }
    else if (c.getType() == CrateType.BLOCK_CRATE) {
      // Block crates use slots 30-32 for block location, pushback and hologram, and the same key
      // rows at 37-40 as item crates.
      item = new ItemStack(Material.EMPTY_MAP);
      meta = item.getItemMeta();
      meta.setDisplayName("§eCrate Block Location");
      // The stored location's coordinates are doubles, so a block position shows as, for example,
      // "world, 10.0, 64.0, -5.0".
      meta.setLore(Arrays.asList(
        "§7Current: §e" + c.getBlockLocation().getWorld().getName() + ", " + c.getBlockLocation().getX() + ", " + c.getBlockLocation().getY() + ", " + c.getBlockLocation().getZ(), 
        "§eClick to change"));
      item.setItemMeta(meta);
      inv.setItem(30, item);

      item = new ItemStack(Material.SLIME_BLOCK);
      meta = item.getItemMeta();
      meta.setDisplayName("§eCrate Pushback");
      meta.setLore(Arrays.asList(
        "§7Currently: §e" + c.isPushback(), 
        "§7Modifiers: §e" + c.getPushX() + ", " + c.getPushY() + ", " + c.getPushZ(), 
        "", "§7[§e*§7] Left Click: §eToggle", "§7[§e*§7] Right Click: §eChange modifiers"));
      item.setItemMeta(meta);
      inv.setItem(31, item);

      item = new ItemStack(Material.ARMOR_STAND);
      meta = item.getItemMeta();
      meta.setDisplayName("§eBlock hologram");
      List<String> lore = new ArrayList<>();
      lore.add("§7Current: §e" + c.isHolo());
      lore.add("§7Lines: ");
      // The hologram lines are listed in stored order. The last one is the line that a right click
      // on slot 32 removes.
      for (String s : c.getHoloText()) {
        lore.add(s);
      }
      lore.add("");
      lore.add("§7[§e*§7] Middle Click: §eToggle");
      lore.add("§7[§e*§7] Left Click: §eAdd line");
      lore.add("§7[§e*§7] Right Click: §eRemove line");
      meta.setLore(lore);
      item.setItemMeta(meta);
      inv.setItem(32, item);

      if (c.isKeyNeed()) {
        item = new ItemStack(c.getKey().getType());
        meta = item.getItemMeta();
        meta.setDisplayName("§eCrate Key");
        meta.setLore(Arrays.asList(
          "§7Current: §e" + c.getKey().getType().name(), 
          "", "§eClick to change"));
        item.setItemMeta(meta);
        inv.setItem(37, item);

        item = new ItemStack(Material.PAPER);
        meta = item.getItemMeta();
        meta.setDisplayName("§eCrate Key Name");
        meta.setLore(Arrays.asList(
          "§7Current: §e" + c.getKey().getItemMeta().getDisplayName(), 
          "", "§eClick to change"));
        item.setItemMeta(meta);
        inv.setItem(38, item);

        item = new ItemStack(Material.EMPTY_MAP);
        meta = item.getItemMeta();
        meta.setDisplayName("§eCrate Key Lore");
        lore = new ArrayList<>();
        lore.add("§7Current: §e");
        if (c.getKey().getItemMeta().getLore() != null) {
          for (String s : c.getKey().getItemMeta().getLore()) {
            lore.add(s);
          }
        }
        else
          lore.add("§c* Empty *");
        lore.add("");
        lore.add("§7[§e*§7] Left Click: §eAdd line");
        lore.add("§7[§e*§7] Right Click: §eRemove line");
        meta.setLore(lore);
        item.setItemMeta(meta);
        inv.setItem(39, item);

        item = new ItemStack(Material.ENCHANTED_BOOK);
        meta = item.getItemMeta();
        meta.setDisplayName("§eCrate Key Enchants");
        lore = new ArrayList<>();
        lore.add("§7Current: §e");
        for (Enchantment s : c.getKey().getEnchantments().keySet()) {
          lore.add(s.getName());
        }
        lore.add("");
        lore.add("§7[§e*§7] Left Click: §eAdd enchant");
        lore.add("§7[§e*§7] Right Click: §eRemove enchant");
        meta.setLore(lore);
        item.setItemMeta(meta);
        inv.setItem(40, item);
      }
    }
    else if (c.getType() == CrateType.MENU_CRATE) {
      // Menu crates get no key rows. Slots 30-32 hold the menu id, cost and menu slot, and 39-41
      // hold the type, name and lore of the item shown in the menu.
      item = new ItemStack(Material.ITEM_FRAME);
      meta = item.getItemMeta();
      meta.setDisplayName("§eMenu ID");
      meta.setLore(Arrays.asList(
        "§7Current: §e" + c.getMenuID(), 
        "§eClick to change"));
      item.setItemMeta(meta);
      inv.setItem(30, item);

      item = new ItemStack(Material.GOLD_NUGGET);
      meta = item.getItemMeta();
      meta.setDisplayName("§eCrate Cost");
      meta.setLore(Arrays.asList(
        "§7Current: §e" + c.getCost(), 
        "§eClick to change"));
      item.setItemMeta(meta);
      inv.setItem(31, item);

      item = new ItemStack(Material.FLOWER_POT_ITEM);
      meta = item.getItemMeta();
      meta.setDisplayName("§eMenu Slot");
      meta.setLore(Arrays.asList(
        "§7Current: §e" + c.getMenuSlot(), 
        "§eClick to change"));
      item.setItemMeta(meta);
      inv.setItem(32, item);

      item = new ItemStack(c.getMenuItem().getType());
      meta = item.getItemMeta();
      meta.setDisplayName("§eCrate Menu Item");
      meta.setLore(Arrays.asList(
        "§7Current: §e" + c.getMenuItem().getType().name(), 
        "", "§eClick to change"));
      item.setItemMeta(meta);
      inv.setItem(39, item);

      item = new ItemStack(Material.PAPER);
      meta = item.getItemMeta();
      meta.setDisplayName("§eCrate Menu Item Name");
      meta.setLore(Arrays.asList(
        "§7Current: §e" + c.getMenuItem().getItemMeta().getDisplayName(), 
        "", "§eClick to change"));
      item.setItemMeta(meta);
      inv.setItem(40, item);

      item = new ItemStack(Material.EMPTY_MAP);
      meta = item.getItemMeta();
      meta.setDisplayName("§eCrate Menu Item Lore");
      List<String> lore = new ArrayList<>();
      lore.add("§7Current: §e");
      if (c.getMenuItem().getItemMeta().getLore() != null) {
        for (String s : c.getMenuItem().getItemMeta().getLore()) {
          lore.add(s);
        }
      }
      else
        lore.add("§c* Empty *");
      lore.add("");
      lore.add("§7[§e*§7] Left Click: §eAdd line");
      lore.add("§7[§e*§7] Right Click: §eRemove line");
      meta.setLore(lore);
      item.setItemMeta(meta);
      inv.setItem(41, item);
    }

    // A yellow back pane at 49 returns to page 1 of the crate list through onCrate1Click.
    item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)4);
    meta = item.getItemMeta();
    meta.setDisplayName("§7[§e*§7] §eBack");
    item.setItemMeta(meta);
    inv.setItem(49, item);

    p.openInventory(inv);
  }

  /**
   * Handles clicks in one crate's settings menu, looking the crate up from the title on every
   * click. Immediate changes are saved and then the menu is rebuilt with openCrate1, so the lore
   * shows the new value. Text changes start a GEditor session that names the crate and an
   * EditorType, then close the menu, and onChat completes them.
   */
  @EventHandler
  public void onCrate1Click(InventoryClickEvent e) {
    if (!e.getInventory().getTitle().contains(ceEdit)) {
      return;
    }
    e.setCancelled(true);
    if ((e.getCurrentItem() == null) || (!e.getCurrentItem().hasItemMeta()))
      return;
    Player p = (Player)e.getWhoClicked();
    int slot = e.getRawSlot();
    String id = e.getInventory().getTitle().replace(ceEdit, "");
    // Colour codes are stripped from the text after the prefix before the lookup by id.
    id = ChatColor.stripColor(id);
    Crate c = CrateManager.getCrateById(id);

    // A slot with an icon but no case, such as a filler-free header, falls through the switch and
    // does nothing.
    switch (slot) {
    case 11:
      p.sendMessage("§a§l> §f§lType new crate name... Example: §a§lLegendary Crate");
      GEditor.startEdit(p, c, null, EditorType.CRATE_CHANGE_NAME, 0, 0);
      p.closeInventory();
      break;
    case 12:
      // Each click moves the type one step: BLOCK_CRATE to ITEM_CRATE to MENU_CRATE and back to
      // BLOCK_CRATE. The rebuild then shows the rows for the new type.
      if (c.getType() == CrateType.BLOCK_CRATE)
        c.setType(CrateType.ITEM_CRATE);
      else if (c.getType() == CrateType.ITEM_CRATE)
        c.setType(CrateType.MENU_CRATE);
      else if (c.getType() == CrateType.MENU_CRATE) {
        c.setType(CrateType.BLOCK_CRATE);
      }
      CrateManager.save(c);
      openCrate1(p, c);
      break;
    case 13:
      // Sub types cycle CSGO, MYSTERY, ROULETTE, NONE and back to CSGO. Only after reaching NONE
      // does slot 26 show the min/max control.
      if (c.getSubType() == CrateSubType.CSGO)
        c.setSubType(CrateSubType.MYSTERY);
      else if (c.getSubType() == CrateSubType.MYSTERY)
        c.setSubType(CrateSubType.ROULETTE);
      else if (c.getSubType() == CrateSubType.ROULETTE)
        c.setSubType(CrateSubType.NONE);
      else if (c.getSubType() == CrateSubType.NONE) {
        c.setSubType(CrateSubType.CSGO);
      }
      CrateManager.save(c);
      openCrate1(p, c);
      break;
    case 14:
      // Flipping the key requirement adds or removes the key rows at 37-40 for item and block
      // crates on the rebuild.
      c.setKeyNeed(!c.isKeyNeed());
      CrateManager.save(c);
      openCrate1(p, c);
      break;
    case 15:
      p.sendMessage("§a§l> §f§lType new cooldown... Example: §a§l20");
      GEditor.startEdit(p, c, null, EditorType.CRATE_CHANGE_CD, 0, 0);
      p.closeInventory();
      break;
    case 26:
      // Left click changes the minimum and right click the maximum; with shift the value goes down
      // by one, otherwise up by one. For example, 1 - 3 becomes 1 - 2 after shift+right. A middle
      // click changes neither but still saves and redraws, and no bounds are applied in this
      // method.
      if (e.isLeftClick()) {
        if (e.isShiftClick())
          c.setMinRewards(c.getMinRewards() - 1);
        else
          c.setMinRewards(c.getMinRewards() + 1);
      }
      else if (e.isRightClick()) {
        if (e.isShiftClick())
          c.setMaxRewards(c.getMaxRewards() - 1);
        else {
          c.setMaxRewards(c.getMaxRewards() + 1);
        }
      }
      CrateManager.save(c);
      openCrate1(p, c);
      break;
    case 27:
      p.sendMessage("§a§l> §f§lType new NPC ID... Example: §a§l6 §f§lor §a§l-1 to disable");
      GEditor.startEdit(p, c, null, EditorType.CRATE_CHANGE_NPC, 0, 0);
      p.closeInventory();
      break;
    case 28:
      // Slots 28 and 29 act only for item crates. For other types these slots are empty and never
      // reach this case.
      if (c.getType() == CrateType.ITEM_CRATE) {
        p.sendMessage("§a§l> §f§lType new item type... Example: §a§lENDER_CHEST");
        GEditor.startEdit(p, c, null, EditorType.CRATE_ITEM_CHANGE_TYPE, 0, 0);
        p.closeInventory();
      }
      break;
    case 29:
      if (c.getType() == CrateType.ITEM_CRATE) {
        p.sendMessage("§a§l> §f§lType new item name... Example: §a§lLegendary Crate");
        GEditor.startEdit(p, c, null, EditorType.CRATE_ITEM_CHANGE_NAME, 0, 0);
        p.closeInventory();
      }
      break;
    case 30:
      // Slot 30 means three things by type: the item crate's lore, the block crate's location or
      // the menu crate's menu id. For lore, left click adds a line by chat and any other click
      // removes the last one.
      if (c.getType() == CrateType.ITEM_CRATE) {
        if (e.isLeftClick()) {
          p.sendMessage("§a§l> §f§lType new lore line...");
          GEditor.startEdit(p, c, null, EditorType.CRATE_ITEM_CHANGE_LORE, 0, 0);
          p.closeInventory();
        }
        else if ((c.getItem().getItemMeta().getLore() != null) && 
          (c.getItem().getItemMeta().getLore().size() > 0)) {
          // A non-left click with no lore, or an empty lore list, does nothing and the menu stays
          // as it is.
          ItemStack item = c.getItem();
          ItemMeta meta = item.getItemMeta();
          List<String> lore = meta.getLore();
          // The last lore line is dropped. The changed meta is written back to the stack and the
          // stack set on the crate before saving, so the edit reaches the crate whether getItem
          // hands out its stack or a copy.
          lore.remove(lore.size() - 1);
          meta.setLore(lore);
          item.setItemMeta(meta);
          c.setItem(item);
          CrateManager.save(c);
          openCrate1(p, c);
        }
      } else {
        if (c.getType() == CrateType.BLOCK_CRATE) {
          p.sendMessage("§a§l> §f§lGet look at the block and then type: §a§lset");
          GEditor.startEdit(p, c, null, EditorType.CRATE_BLOCK_CHANGE_LOC, 0, 0);
          p.closeInventory();
        }
        else if (c.getType() == CrateType.MENU_CRATE) {
          p.sendMessage("§a§l> §f§lType a new menu ID...");
          p.sendMessage("§a§lAVAILABLE MENUS: §2" + SUtils.getMenuIds());
          GEditor.startEdit(p, c, null, EditorType.CRATE_MENU_CHANGE_ID, 0, 0);
          p.closeInventory();
        }

      }

      break;
    case 31:
      if (c.getType() == CrateType.ITEM_CRATE) {
        if (e.isLeftClick()) {
          p.sendMessage("§a§l> §f§lType new enchantment... Example: §a§lLOOT_BONUS_BLOCKS:5");
          GEditor.startEdit(p, c, null, EditorType.CRATE_ITEM_CHANGE_ENCHANT, 0, 0);
          p.closeInventory();
        }
        else if (c.getItem().getEnchantments().size() > 0) {
          // The enchantments are put in a list to reach the last one in the map's key order. Only
          // that one is removed per click, so several clicks clear several enchantments.
          List<Enchantment> list = new ArrayList<>(c.getItem().getEnchantments().keySet());
          ItemStack item = c.getItem();
          ItemMeta meta = item.getItemMeta();
          meta.removeEnchant(list.get(list.size() - 1));
          item.setItemMeta(meta);
          c.setItem(item);
          CrateManager.save(c);
          openCrate1(p, c);
        }
      } else {
        if (c.getType() == CrateType.BLOCK_CRATE) {
          // For block crates, left click toggles pushback at once and any other click asks for the
          // three modifiers by chat.
          if (e.isLeftClick()) {
            c.setPushback(!c.isPushback());
            CrateManager.save(c);
            openCrate1(p, c);
          }
          else {
            p.sendMessage("§a§l> §f§lType new modifiers separated by space... Example: §a§l1.0 1.0 1.0");
            GEditor.startEdit(p, c, null, EditorType.CRATE_BLOCK_CHANGE_PUSH, 0, 0);
            p.closeInventory();
          }
        }
        else if (c.getType() == CrateType.MENU_CRATE) {
          p.sendMessage("§a§l> §f§lType a new crate cost... Example: §a§l50.25");
          GEditor.startEdit(p, c, null, EditorType.CRATE_MENU_CHANGE_COST, 0, 0);
          p.closeInventory();
        }
      }
      break;
    case 32:
      if (c.getType() == CrateType.ITEM_CRATE) {
        p.sendMessage("§a§l> §f§lType new delay value... Example: §a§l3");
        GEditor.startEdit(p, c, null, EditorType.CRATE_ITEM_CHANGE_DELAY, 0, 0);
        p.closeInventory();
      } else {
        if (c.getType() == CrateType.BLOCK_CRATE) {
          // Middle click is tested first and toggles the hologram. Left click asks for a new line
          // by chat, and right click removes the last line when there is one.
          if (e.getClick() == ClickType.MIDDLE) {
            c.setHolo(!c.isHolo());
            CrateManager.save(c);
            openCrate1(p, c);
          }
          else if (e.isLeftClick()) {
            p.sendMessage("§a§l> §f§lType new holo line..");
            GEditor.startEdit(p, c, null, EditorType.CRATE_BLOCK_CHANGE_HOLO, 0, 0);
            p.closeInventory();
          }
          else if ((e.isRightClick()) && 
            (c.getHoloText().size() > 0)) {
            // The hologram list is edited and passed back through setHoloText before the save.
            List<String> list = c.getHoloText();
            list.remove(list.size() - 1);
            c.setHoloText(list);
            CrateManager.save(c);
            openCrate1(p, c);
          }

        }
        else if (c.getType() == CrateType.MENU_CRATE) {
          p.sendMessage("§a§l> §f§lType a new menu slot... Example: §a§l5");
          GEditor.startEdit(p, c, null, EditorType.CRATE_MENU_CHANGE_SLOT, 0, 0);
          p.closeInventory();
        }
      }
      break;
    case 35:
      // Left click toggles the broadcast; a right or middle click asks for a new message by chat.
      if (e.isLeftClick()) {
        c.setBroadcast(!c.isBroadcast());
        CrateManager.save(c);
        openCrate1(p, c);
      }
      else {
        p.sendMessage("§a§l> §f§lType new message... Variables: §a§l%prefix% %p %crate%");
        GEditor.startEdit(p, c, null, EditorType.CRATE_CHANGE_BC, 0, 0);
        p.closeInventory();
      }
      break;
    case 37:
      // For item and block crates, slots 37-40 edit the key. For menu crates, 39 and 40 edit the
      // menu item's type and name, and 37 and 38 do nothing.
      if (c.getType() != CrateType.MENU_CRATE) {
        p.sendMessage("§a§l> §f§lType new key type... Example: §a§lTRIPWIRE_HOOK");
        GEditor.startEdit(p, c, null, EditorType.CRATE_KEY_CHANGE_TYPE, 0, 0);
        p.closeInventory();
      }
      break;
    case 38:
      if (c.getType() != CrateType.MENU_CRATE) {
        p.sendMessage("§a§l> §f§lType new key name... Example: §a§lLegendary Key");
        GEditor.startEdit(p, c, null, EditorType.CRATE_KEY_CHANGE_NAME, 0, 0);
        p.closeInventory();
      }
      break;
    case 39:
      if (c.getType() != CrateType.MENU_CRATE) {
        if (e.isLeftClick()) {
          p.sendMessage("§a§l> §f§lType new lore line...");
          GEditor.startEdit(p, c, null, EditorType.CRATE_KEY_CHANGE_LORE, 0, 0);
          p.closeInventory();
        }
        else if ((c.getKey().getItemMeta().getLore() != null) && 
          (c.getKey().getItemMeta().getLore().size() > 0)) {
          ItemStack item = c.getKey();
          ItemMeta meta = item.getItemMeta();
          List<String> lore = meta.getLore();
          lore.remove(lore.size() - 1);
          meta.setLore(lore);
          item.setItemMeta(meta);
          c.setKey(item);
          CrateManager.save(c);
          openCrate1(p, c);
        }
      } else {
        if (c.getType() == CrateType.MENU_CRATE) {
          p.sendMessage("§a§l> §f§lType a new item type... Example: §a§lCHEST");
          GEditor.startEdit(p, c, null, EditorType.CRATE_MENU_CHANGE_ITEM_TYPE, 0, 0);
          p.closeInventory();
        }
      }

      break;
    case 40:
      if (c.getType() != CrateType.MENU_CRATE) {
        if (e.isLeftClick()) {
          p.sendMessage("§a§l> §f§lType new enchantment... Example: §a§lLOOT_BONUS_BLOCKS:5");
          GEditor.startEdit(p, c, null, EditorType.CRATE_KEY_CHANGE_ENCHANT, 0, 0);
          p.closeInventory();
        }
        else if (c.getKey().getEnchantments().size() > 0) {
          List<Enchantment> list = new ArrayList<>(c.getKey().getEnchantments().keySet());
          ItemStack item = c.getKey();
          ItemMeta meta = item.getItemMeta();
          meta.removeEnchant(list.get(list.size() - 1));
          item.setItemMeta(meta);
          c.setKey(item);
          CrateManager.save(c);
          openCrate1(p, c);
        }
      } else {
        if (c.getType() == CrateType.MENU_CRATE) {
          p.sendMessage("§a§l> §f§lType a new item name... Example: §a§lPrize Crate");
          GEditor.startEdit(p, c, null, EditorType.CRATE_MENU_CHANGE_ITEM_NAME, 0, 0);
          p.closeInventory();
        }
      }

      break;
    case 41:
      // Slot 41 is filled only for menu crates. It edits the menu item's lore in the same way slot
      // 30 edits the crate item's lore.
      if (c.getType() == CrateType.MENU_CRATE) {
        if (e.isLeftClick()) {
          p.sendMessage("§a§l> §f§lType a new lore line...");
          GEditor.startEdit(p, c, null, EditorType.CRATE_MENU_CHANGE_ITEM_LORE, 0, 0);
          p.closeInventory();
        }
        else if ((c.getMenuItem().getItemMeta().getLore() != null) && 
          (c.getMenuItem().getItemMeta().getLore().size() > 0)) {
          ItemStack item = c.getMenuItem();
          ItemMeta meta = item.getItemMeta();
          List<String> lore = meta.getLore();
          lore.remove(lore.size() - 1);
          meta.setLore(lore);
          item.setItemMeta(meta);
          c.setMenuItem(item);
          CrateManager.save(c);
          openCrate1(p, c);
        }
      }
      break;
    case 43:
      // Opens the effects menu for this crate; its back button returns here.
      openEffect(p, c);
      break;
    case 44:
      // The reward list always opens at page 1.
      openItems(p, c, 1);
      break;
    case 49:
      open(p, 1);
    }
  }

  /**
   * Applies one chat line to the player's open edit session. LOWEST priority lets this run before
   * listeners at higher priorities, and chat from players with no session passes through
   * untouched.
   */
  @EventHandler(priority=EventPriority.LOWEST)
  public void onChat(AsyncPlayerChatEvent e)
  {
    Player p = e.getPlayer();
    if (!GEditor.isEdit(p)) {
      return;
    }
    // & colour codes are turned into section codes, so names, lore, hologram lines and messages
    // can be coloured; for example, "&aGold" becomes "§aGold". Numbers, materials and enum names
    // are read only after the colour is stripped again.
    String msg = ChatColor.translateAlternateColorCodes('&', e.getMessage());
    // GEditor.edit holds the session that isEdit just reported for p. The session supplies the
    // EditorType, the crate and, for reward edits, the reward and its key.
    Editor ed = GEditor.edit.get(p);
    EditorType type = ed.getType();
    Crate c = ed.getCrate();

    // The line is cancelled before any check, so even rejected input never shows in chat. Each
    // case that rejects input sends an error and returns before endEdit, so the session stays open
    // and the player's next line is tried again.
    e.setCancelled(true);
    switch (type)
    {
    case CRATE_CHANGE_NAME:
      c.setName(msg);
      break;
    case CRATE_CHANGE_BC:
      c.setBC(msg);
      break;
    case CRATE_CREATE_NEW:
      // Creating a crate has no existing crate to save or reopen, so this case ends the session
      // and returns, skipping the scheduled save below. A duplicate id also ends the session, and
      // the player has to click Create again. Chat runs async; the crate is created and the list
      // opened on the main thread.
      String newId = msg;
      // newId is final-effectively copied from msg so the task can use it later on the main
      // thread.
      new BukkitRunnable() {
        public void run() {
          if (!CrateManager.create(newId))
            p.sendMessage("§c§lError: §fCrate with this id already exists!");
          else
            open(p, 1);
        }
      }
      .runTaskLater(SCrates.instance, 1L);
      GEditor.endEdit(p);
      return;
    case CRATE_CHANGE_CD:
      // Numbers are parsed after stripping colour. For example, "20" sets a cooldown of 20
      // seconds, while "20s" fails to parse, sends an error and keeps the session open.
      msg = ChatColor.stripColor(msg);
      int s = 0;
      try {
        s = Integer.parseInt(msg);
      } catch (NumberFormatException ex) {
        p.sendMessage("§c§lError: §fValue is not integer or invalid!");
        return;
      }
      c.setCd(s);
      break;
    case CRATE_CHANGE_NPC:
      msg = ChatColor.stripColor(msg);
      s = 0;
      try {
        s = Integer.parseInt(msg);
      } catch (NumberFormatException ex) {
        p.sendMessage("§c§lError: §fValue is not integer or invalid!");
        return;
      }
      c.setNpcId(s);
      break;
    case CRATE_ITEM_CHANGE_TYPE:
      msg = ChatColor.stripColor(msg);
      // getMaterial needs the exact enum name, so the input is upper-cased: "ender_chest" becomes
      // ENDER_CHEST. Any other spelling gives null and an error.
      Material mat = Material.getMaterial(msg.toUpperCase());
      if (mat == null) {
        p.sendMessage("§c§lError: §fInvalid material: §c" + msg);
        return;
      }
      // The crate item is edited and then set back with setItem, in the same pattern as the lore
      // and enchant cases below.
      ItemStack item = c.getItem();
      item.setType(mat);
      c.setItem(item);
      break;
    case CRATE_ITEM_CHANGE_NAME:
      item = c.getItem();
      ItemMeta meta = item.getItemMeta();
      meta.setDisplayName(msg);
      item.setItemMeta(meta);
      c.setItem(item);
      break;
    case CRATE_ITEM_CHANGE_LORE:
      item = c.getItem();
      meta = item.getItemMeta();
      List<String> lore = meta.getLore();
      // An item without lore gives null from getLore, so a new list is started. The line goes at
      // the end, which is the line a right click in the settings menu removes first.
      if (lore == null)
        lore = new ArrayList<>();
      lore.add(msg);
      meta.setLore(lore);
      item.setItemMeta(meta);
      c.setItem(item);
      break;
    case CRATE_ITEM_CHANGE_ENCHANT:
      msg = ChatColor.stripColor(msg);
      // "LOOT_BONUS_BLOCKS:5" splits into a name and "5"; input without exactly one colon gives a
      // part count other than two and is rejected.
      String[] sp = msg.split(":");
      if (sp.length != 2) {
        p.sendMessage("§c§lError: §fUse this syntax: §c'<ENCHANTMENT>:<LEVEL>'");
        return;
      }
      // getByName needs the upper-cased Bukkit enchantment name, and an unknown name gives null
      // and an error.
      Enchantment en = Enchantment.getByName(sp[0].toUpperCase());
      if (en == null) {
        p.sendMessage("§c§lError: §fInvalid enchantment: §c" + sp[0]);
        return;
      }
      int lvl = 0;
      try {
        lvl = Integer.parseInt(sp[1]);
      }
      catch (NumberFormatException ex) {
        p.sendMessage("§c§lError: §fLevel is not integer or invalid!");
        return;
      }
      item = c.getItem();
      // addUnsafeEnchantment skips Bukkit's checks on level and item type, so a level above the
      // normal maximum, or an enchantment that does not fit the material, is accepted.
      item.addUnsafeEnchantment(en, lvl);
      c.setItem(item);
      break;
    case CRATE_ITEM_CHANGE_DELAY:
      msg = ChatColor.stripColor(msg);
      s = 0;
      try {
        s = Integer.parseInt(msg);
      } catch (NumberFormatException ex) {
        p.sendMessage("§c§lError: §fValue is not integer or invalid!");
        return;
      }
      c.setOpenDelay(s);
      break;
    case CRATE_BLOCK_CHANGE_LOC:
      msg = ChatColor.stripColor(msg);
      // Only the word set, in any case, completes the session. Any other line gets a tip and keeps
      // it open, so the player can move and aim before confirming.
      if (!msg.equalsIgnoreCase("set")) {
        p.sendMessage("§6§lTip: §fType §6set §fto select the block.");
        return;
      }
      // With a null set, getTargetBlock treats only air as see-through and searches up to 100
      // blocks. Looking at open sky within that range yields air, which is rejected here.
      Block b = p.getTargetBlock((Set<Material>)null, 100);
      if ((b == null) || (b.getType() == Material.AIR)) {
        p.sendMessage("§c§lError: §fInvalid block (air?)");
        return;
      }
      c.setBlockLocation(b.getLocation());
      break;
    case CRATE_BLOCK_CHANGE_PUSH:
      msg = ChatColor.stripColor(msg);
      // The values are split on single spaces. "1.0 1.0 1.0" gives three parts, while an extra
      // space adds an empty part and fails the count of three.
      sp = msg.split(" ");
      if (sp.length != 3) {
        p.sendMessage("§c§lError: §fUse this syntax: §c'<x> <y> <z>'");
        return;
      }
      double x = 0.0D; double y = 0.0D; double z = 0.0D;
      try {
        x = Double.parseDouble(sp[0]);
        y = Double.parseDouble(sp[1]);
        z = Double.parseDouble(sp[2]);
      } catch (NumberFormatException ex) {
        p.sendMessage("§c§lError: §fValues are not numbers or invalid!");
        return;
      }
      // The setters run only after all three numbers parse, so a bad third value leaves every
      // modifier unchanged.
      c.setPushX(x);
      c.setPushY(y);
      c.setPushZ(z);
      break;
    case CRATE_BLOCK_CHANGE_HOLO:
      // The new hologram line is appended, becoming the last line, and the list is set back on the
      // crate.
      List<String> list = c.getHoloText();
      list.add(msg);
      c.setHoloText(list);
      break;
    case CRATE_MENU_CHANGE_ID:
      msg = ChatColor.stripColor(msg);
      // The menu id must name a menu MenuManager knows. The available ids were sent with the
      // prompt in onCrate1Click.
      if (!MenuManager.isExist(msg)) {
        p.sendMessage("§c§lError: §fMenu §c" + msg + " §fnot found!");
        return;
      }
      c.setMenuID(msg);
      break;
    case CRATE_MENU_CHANGE_COST:
      msg = ChatColor.stripColor(msg);
      double cost = 0.0D;
      try {
        cost = Double.parseDouble(msg);
      } catch (NumberFormatException ex) {
        p.sendMessage("§c§lError: §fValue is invalid!");
        return;
      }
      c.setCost(cost);
      break;
    case CRATE_MENU_CHANGE_SLOT:
      msg = ChatColor.stripColor(msg);
      s = 0;
      try {
        s = Integer.parseInt(msg);
      } catch (NumberFormatException ex) {
        p.sendMessage("§c§lError: §fValue is not integer or invalid!");
        return;
      }
      c.setMenuSlot(s);
      break;
    case CRATE_MENU_CHANGE_ITEM_TYPE:
      msg = ChatColor.stripColor(msg);
      mat = Material.getMaterial(msg.toUpperCase());
      if (mat == null) {
        p.sendMessage("§c§lError: §fInvalid material: §c" + msg);
        return;
      }
      item = c.getMenuItem();
      item.setType(mat);
      c.setMenuItem(item);
      break;
    case CRATE_MENU_CHANGE_ITEM_NAME:
      item = c.getMenuItem();
      meta = item.getItemMeta();
      meta.setDisplayName(msg);
      item.setItemMeta(meta);
      c.setMenuItem(item);
      break;
    case CRATE_MENU_CHANGE_ITEM_LORE:
      item = c.getMenuItem();
      meta = item.getItemMeta();
      lore = meta.getLore();
      if (lore == null)
        lore = new ArrayList<>();
      lore.add(msg);
      meta.setLore(lore);
      item.setItemMeta(meta);
      c.setMenuItem(item);
      break;
    case CRATE_KEY_CHANGE_TYPE:
      msg = ChatColor.stripColor(msg);
      mat = Material.getMaterial(msg.toUpperCase());
      if (mat == null) {
        p.sendMessage("§c§lError: §fInvalid material: §c" + msg);
        return;
      }
      item = c.getKey();
      item.setType(mat);
      c.setKey(item);
      break;
    case CRATE_KEY_CHANGE_NAME:
      item = c.getKey();
      meta = item.getItemMeta();
      meta.setDisplayName(msg);
      item.setItemMeta(meta);
      c.setKey(item);
      break;
    case CRATE_KEY_CHANGE_LORE:
      item = c.getKey();
      meta = item.getItemMeta();
      lore = meta.getLore();
      if (lore == null)
        lore = new ArrayList<>();
      lore.add(msg);
      meta.setLore(lore);
      item.setItemMeta(meta);
      c.setKey(item);
      break;
    case CRATE_KEY_CHANGE_ENCHANT:
      msg = ChatColor.stripColor(msg);
      sp = msg.split(":");
      if (sp.length != 2) {
        p.sendMessage("§c§lError: §fUse this syntax: §c'<ENCHANTMENT>:<LEVEL>'");
        return;
      }
      en = Enchantment.getByName(sp[0].toUpperCase());
      if (en == null) {
        p.sendMessage("§c§lError: §fInvalid enchantment: §c" + sp[0]);
        return;
      }
      lvl = 0;
      try {
        lvl = Integer.parseInt(sp[1]);
      }
      catch (NumberFormatException ex) {
        p.sendMessage("§c§lError: §fLevel is not integer or invalid!");
        return;
      }
      item = c.getKey();
      item.addUnsafeEnchantment(en, lvl);
      c.setKey(item);
      break;
    case CRATE_BLOCK_EFFECT_CHANGE_TYPE:
      msg = ChatColor.stripColor(msg);
      // valueOf needs an exact constant name after upper-casing and throws
      // IllegalArgumentException otherwise; that is reported and the session stays open. The same
      // pattern covers particle and sound for each of BLOCK, USE and OPEN.
      SEffectType set = SEffectType.BEACON;
      try {
        set = SEffectType.valueOf(msg.toUpperCase());
      } catch (IllegalArgumentException ex) {
        p.sendMessage("§c§lError: §fInvalid type!");
        return;
      }
      // Effect settings live in c.getEffects(), keyed by CrateEffectType, and each case changes
      // one field of one entry in place.
      c.getEffects().get(CrateEffectType.BLOCK).setType(set);
      break;
    case CRATE_BLOCK_EFFECT_CHANGE_PARTICLE:
      msg = ChatColor.stripColor(msg);
      ParticleEffect pe = ParticleEffect.CLOUD;
      try {
        pe = ParticleEffect.valueOf(msg.toUpperCase());
      } catch (IllegalArgumentException ex) {
        p.sendMessage("§c§lError: §fInvalid type!");
        return;
      }
      c.getEffects().get(CrateEffectType.BLOCK).setEffect(pe);
      break;
    case CRATE_BLOCK_EFFECT_CHANGE_SOUND:
      msg = ChatColor.stripColor(msg);
      Sound sound = Sound.ENTITY_EXPERIENCE_ORB_PICKUP;
      try {
        sound = Sound.valueOf(msg.toUpperCase());
      } catch (IllegalArgumentException ex) {
        p.sendMessage("§c§lError: §fInvalid type!");
        return;
      }
      c.getEffects().get(CrateEffectType.BLOCK).setSound(sound);
      break;
    case CRATE_USE_EFFECT_CHANGE_TYPE:
      msg = ChatColor.stripColor(msg);
      set = SEffectType.BEACON;
      try {
        set = SEffectType.valueOf(msg.toUpperCase());
      } catch (IllegalArgumentException ex) {
        p.sendMessage("§c§lError: §fInvalid type!");
        return;
      }
      c.getEffects().get(CrateEffectType.USE).setType(set);
      break;
    case CRATE_USE_EFFECT_CHANGE_PARTICLE:
      msg = ChatColor.stripColor(msg);
      pe = ParticleEffect.CLOUD;
      try {
        pe = ParticleEffect.valueOf(msg.toUpperCase());
      } catch (IllegalArgumentException ex) {
        p.sendMessage("§c§lError: §fInvalid type!");
        return;
      }
      c.getEffects().get(CrateEffectType.USE).setEffect(pe);
      break;
    case CRATE_USE_EFFECT_CHANGE_SOUND:
      msg = ChatColor.stripColor(msg);
      sound = Sound.ENTITY_EXPERIENCE_ORB_PICKUP;
      try {
        sound = Sound.valueOf(msg.toUpperCase());
      } catch (IllegalArgumentException ex) {
        p.sendMessage("§c§lError: §fInvalid type!");
        return;
      }
      c.getEffects().get(CrateEffectType.USE).setSound(sound);
      break;
    case CRATE_OPEN_EFFECT_CHANGE_TYPE:
      msg = ChatColor.stripColor(msg);
      set = SEffectType.BEACON;
      try {
        set = SEffectType.valueOf(msg.toUpperCase());
      } catch (IllegalArgumentException ex) {
        p.sendMessage("§c§lError: §fInvalid type!");
        return;
      }
      c.getEffects().get(CrateEffectType.OPEN).setType(set);
      break;
    case CRATE_OPEN_EFFECT_CHANGE_PARTICLE:
      msg = ChatColor.stripColor(msg);
      pe = ParticleEffect.CLOUD;
      try {
        pe = ParticleEffect.valueOf(msg.toUpperCase());
      } catch (IllegalArgumentException ex) {
        p.sendMessage("§c§lError: §fInvalid type!");
        return;
      }
      c.getEffects().get(CrateEffectType.OPEN).setEffect(pe);
      break;
    case CRATE_OPEN_EFFECT_CHANGE_SOUND:
      msg = ChatColor.stripColor(msg);
      sound = Sound.ENTITY_EXPERIENCE_ORB_PICKUP;
      try {
        sound = Sound.valueOf(msg.toUpperCase());
      } catch (IllegalArgumentException ex) {
        p.sendMessage("§c§lError: §fInvalid type!");
        return;
      }
      c.getEffects().get(CrateEffectType.OPEN).setSound(sound);
      break;
    case CRATE_REWARD_CHANGE_NAME:
      // Reward cases act on the reward that onItem1Click passed to startEdit, held by the session,
      // not on a new lookup by key.
      ed.getCrateReward().setName(msg);
      break;
    case CRATE_REWARD_CHANGE_CHANCE:
      msg = ChatColor.stripColor(msg);
      double d = 0.0D;
      try {
        d = Double.parseDouble(msg);
      } catch (NumberFormatException ex) {
        p.sendMessage("§c§lError: §fInvalid value!");
        return;
      }
      ed.getCrateReward().setChance(d);
      break;
    case CRATE_REWARD_CHANGE_CMD:
      ed.getCrateReward().setCmd(msg);
      break;
    case CRATE_REWARD_CHANGE_PRE_TYPE:
      msg = ChatColor.stripColor(msg);
      mat = Material.getMaterial(msg.toUpperCase());
      if (mat == null) {
        p.sendMessage("§c§lError: §fInvalid material!");
        return;
      }
      item = ed.getCrateReward().getPreview();
      item.setType(mat);
      ed.getCrateReward().setPreview(item);
      break;
    case CRATE_REWARD_CHANGE_PRE_DATA:
      msg = ChatColor.stripColor(msg);
      int data = 0;
      try {
        data = Integer.parseInt(msg);
      } catch (NumberFormatException ex) {
        p.sendMessage("§c§lError: §fInvalid value!");
        return;
      }
      item = ed.getCrateReward().getPreview();
      // The data value is stored as durability, which is a short, so larger ints wrap: 70000
      // becomes 70000 - 65536 = 4464.
      item.setDurability((short)data);
      ed.getCrateReward().setPreview(item);
      break;
    case CRATE_REWARD_CHANGE_PRE_NAME:
      item = ed.getCrateReward().getPreview();
      meta = item.getItemMeta();
      meta.setDisplayName(msg);
      item.setItemMeta(meta);
      ed.getCrateReward().setPreview(item);
      break;
    case CRATE_REWARD_CHANGE_PRE_LORE:
      item = ed.getCrateReward().getPreview();
      meta = item.getItemMeta();
      lore = meta.getLore();
      if (lore == null)
        lore = new ArrayList<>();
      lore.add(msg);
      meta.setLore(lore);
      item.setItemMeta(meta);
      ed.getCrateReward().setPreview(item);
    }

    // Every case that breaks reaches this line. The session ends here, and one tick later on the
    // main thread the crate is saved and the matching menu reopened.
    GEditor.endEdit(p);
    // Chat runs async; save and reopen the menu on the main thread
    new BukkitRunnable() {
      public void run() {
        CrateManager.save(c);
        // The menu to reopen is chosen from the EditorType name. Names containing "_EFFECT_" go
        // back to the effects menu, names containing "_REWARD_" to the reward editor at
        // ed.getRewardKey(), and all others to the crate settings. A new EditorType needs the same
        // naming to land in the right menu.
        if (type.name().contains("_EFFECT_"))
          CrateEditor.openEffect(p, c);
        else if (type.name().contains("_REWARD_"))
          CrateEditor.openItem1(p, c, ed.getRewardKey());
        else
          CrateEditor.openCrate1(p, c);
      }
    }
    .runTaskLater(SCrates.instance, 1L);
  }

  /**
   * Builds the effects menu as three columns for BLOCK, USE and OPEN. Each column has a header
   * chest, then type, particle and sound one row apart, in slots 10/19/28/37, 13/22/31/40 and
   * 16/25/34/43. c.getEffects() must hold all three entries, as each is read at once.
   */
  private static void openEffect(Player p, Crate c)
  {
    Inventory inv = Bukkit.createInventory(null, 54, cfEdit + c.getId());

    ItemStack filler = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
    for (int i = 0; i < 9; i++) {
      inv.setItem(i, filler);
    }
    for (int i = 45; i < 54; i++) {
      inv.setItem(i, filler);
    }

    // The back pane at 49 has a display name, so it passes the click guard and onEffect1Click
    // reopens the crate settings.
    ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§7[§6*§7] §6Back to Editor");
    item.setItemMeta(meta);
    inv.setItem(49, item);

    item = new ItemStack(Material.CHEST);
    meta = item.getItemMeta();
    meta.setDisplayName("§6Block Effects");
    meta.setLore(Arrays.asList(
      "§7This effect are only for Block Crates!"));
    item.setItemMeta(meta);
    inv.setItem(10, item);

    item = new ItemStack(Material.NAME_TAG);
    meta = item.getItemMeta();
    meta.setDisplayName("§6Effect Type");
    meta.setLore(Arrays.asList(
      "§7Current: §6" + c.getEffects().get(CrateEffectType.BLOCK).getType().name()));
    item.setItemMeta(meta);
    inv.setItem(19, item);

    item = new ItemStack(Material.BLAZE_POWDER);
    meta = item.getItemMeta();
    meta.setDisplayName("§6Particle");
    meta.setLore(Arrays.asList(
      "§7Current: §6" + c.getEffects().get(CrateEffectType.BLOCK).getEffect().name()));
    item.setItemMeta(meta);
    inv.setItem(28, item);

    item = new ItemStack(Material.RECORD_5);
    meta = item.getItemMeta();
    meta.setDisplayName("§6Sound");
    meta.setLore(Arrays.asList(
      "§7Current: §6" + c.getEffects().get(CrateEffectType.BLOCK).getSound().name()));
    item.setItemMeta(meta);
    inv.setItem(37, item);

    item = new ItemStack(Material.CHEST);
    meta = item.getItemMeta();
    meta.setDisplayName("§6Use Effects");
    meta.setLore(Arrays.asList(
      "§7This effects happens when", "§7using a crate."));
    item.setItemMeta(meta);
    inv.setItem(13, item);

    item = new ItemStack(Material.NAME_TAG);
    meta = item.getItemMeta();
    meta.setDisplayName("§6Effect Type");
    meta.setLore(Arrays.asList(
      "§7Current: §6" + c.getEffects().get(CrateEffectType.USE).getType().name()));
    item.setItemMeta(meta);
    inv.setItem(22, item);

    item = new ItemStack(Material.BLAZE_POWDER);
    meta = item.getItemMeta();
    meta.setDisplayName("§6Particle");
    meta.setLore(Arrays.asList(
      "§7Current: §6" + c.getEffects().get(CrateEffectType.USE).getEffect().name()));
    item.setItemMeta(meta);
    inv.setItem(31, item);

    item = new ItemStack(Material.RECORD_5);
    meta = item.getItemMeta();
    meta.setDisplayName("§6Sound");
    meta.setLore(Arrays.asList(
      "§7Current: §6" + c.getEffects().get(CrateEffectType.USE).getSound().name()));
    item.setItemMeta(meta);
    inv.setItem(40, item);

    item = new ItemStack(Material.CHEST);
    meta = item.getItemMeta();
    meta.setDisplayName("§6Open Effects");
    meta.setLore(Arrays.asList(
      "§7This effects happens when", "§7crate has been opened."));
    item.setItemMeta(meta);
    inv.setItem(16, item);

    item = new ItemStack(Material.NAME_TAG);
    meta = item.getItemMeta();
    meta.setDisplayName("§6Effect Type");
    meta.setLore(Arrays.asList(
      "§7Current: §6" + c.getEffects().get(CrateEffectType.OPEN).getType().name()));
    item.setItemMeta(meta);
    inv.setItem(25, item);

    item = new ItemStack(Material.BLAZE_POWDER);
    meta = item.getItemMeta();
    meta.setDisplayName("§6Particle");
    meta.setLore(Arrays.asList(
      "§7Current: §6" + c.getEffects().get(CrateEffectType.OPEN).getEffect().name()));
    item.setItemMeta(meta);
    inv.setItem(34, item);

    item = new ItemStack(Material.RECORD_5);
    meta = item.getItemMeta();
    meta.setDisplayName("§6Sound");
    meta.setLore(Arrays.asList(
      "§7Current: §6" + c.getEffects().get(CrateEffectType.OPEN).getSound().name()));
    item.setItemMeta(meta);
    inv.setItem(43, item);

    p.openInventory(inv);
  }

  /**
   * Handles clicks in the effects menu. Each of the nine value slots starts a chat session for one
   * field of one effect, and the EditorType names both. Because those names contain "_EFFECT_",
   * onChat brings the player back here afterwards.
   */
  @EventHandler
  public void onEffect1Click(InventoryClickEvent e) {
    if (!e.getInventory().getTitle().contains(cfEdit)) {
      return;
    }
    e.setCancelled(true);
    if ((e.getCurrentItem() == null) || (!e.getCurrentItem().hasItemMeta()))
      return;
    Player p = (Player)e.getWhoClicked();
    int slot = e.getRawSlot();
    // The crate id is the title after cfEdit, with colour stripped.
    String id = e.getInventory().getTitle().replace(cfEdit, "");
    id = ChatColor.stripColor(id);
    Crate c = CrateManager.getCrateById(id);

    switch (slot) {
    case 19:
      p.sendMessage("§a§l> §f§lType new effect type...");
      // The accepted names from SUtils are listed for the player before they type.
      p.sendMessage("§a§lAVAILABLE TYPES: §2" + SUtils.getEffects());
      GEditor.startEdit(p, c, null, EditorType.CRATE_BLOCK_EFFECT_CHANGE_TYPE, 0, 0);
      p.closeInventory();
      break;
    case 22:
      p.sendMessage("§a§l> §f§lType new effect type...");
      p.sendMessage("§a§lAVAILABLE TYPES: §2" + SUtils.getEffects());
      GEditor.startEdit(p, c, null, EditorType.CRATE_USE_EFFECT_CHANGE_TYPE, 0, 0);
      p.closeInventory();
      break;
    case 25:
      p.sendMessage("§a§l> §f§lType new effect type...");
      p.sendMessage("§a§lAVAILABLE TYPES: §2" + SUtils.getEffects());
      GEditor.startEdit(p, c, null, EditorType.CRATE_OPEN_EFFECT_CHANGE_TYPE, 0, 0);
      p.closeInventory();
      break;
    case 28:
      p.sendMessage("§a§l> §f§lType new particle effect...");
      p.sendMessage("§a§lAVAILABLE TYPES: §2" + SUtils.getParticles());
      GEditor.startEdit(p, c, null, EditorType.CRATE_BLOCK_EFFECT_CHANGE_PARTICLE, 0, 0);
      p.closeInventory();
      break;
    case 31:
      p.sendMessage("§a§l> §f§lType new particle effect...");
      p.sendMessage("§a§lAVAILABLE TYPES: §2" + SUtils.getParticles());
      GEditor.startEdit(p, c, null, EditorType.CRATE_USE_EFFECT_CHANGE_PARTICLE, 0, 0);
      p.closeInventory();
      break;
    case 34:
      p.sendMessage("§a§l> §f§lType new particle effect...");
      p.sendMessage("§a§lAVAILABLE TYPES: §2" + SUtils.getParticles());
      GEditor.startEdit(p, c, null, EditorType.CRATE_OPEN_EFFECT_CHANGE_PARTICLE, 0, 0);
      p.closeInventory();
      break;
    case 37:
      // For sounds no list is sent; the name is checked against the Sound enum in onChat.
      p.sendMessage("§a§l> §f§lType new sound name...");
      GEditor.startEdit(p, c, null, EditorType.CRATE_BLOCK_EFFECT_CHANGE_SOUND, 0, 0);
      p.closeInventory();
      break;
    case 40:
      p.sendMessage("§a§l> §f§lType new sound name...");
      GEditor.startEdit(p, c, null, EditorType.CRATE_USE_EFFECT_CHANGE_SOUND, 0, 0);
      p.closeInventory();
      break;
    case 43:
      p.sendMessage("§a§l> §f§lType new sound name...");
      GEditor.startEdit(p, c, null, EditorType.CRATE_OPEN_EFFECT_CHANGE_SOUND, 0, 0);
      p.closeInventory();
      break;
    // The header chests at 10, 13 and 16 have meta but no case, so clicking them does nothing; 49
    // goes back to the settings.
    case 49:
      openCrate1(p, c);
    }
  }

  /**
   * Lists one crate's rewards, 45 per page, by their keys in the order the rewards map's keySet
   * gives. The bottom row has previous at 45, back at 48, create at 49 and next at 53, with page
   * handling as in open.
   */
  public static void openItems(Player p, Crate c, int page)
  {
    if (page < 1) {
      page = 1;
    }
    List<Integer> list = new ArrayList<>(c.getRewards().keySet());
    int pages = SUtils.split(list, 45).size();
    if (pages < 1) {
      list = new ArrayList<>();
    }
    else {
      list = SUtils.split(list, 45).get(page - 1);
    }

    // The title carries "id:page", so crMain followed by "gold:2" means crate gold, page 2.
    // onItemClick splits on ':' to get both.
    Inventory inv = Bukkit.createInventory(null, 54, crMain + c.getId() + ":" + page);

    ItemStack filler = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
    for (int i = 45; i < 54; i++) {
      inv.setItem(i, filler);
    }

    int i = 0;
    // Each icon shows its key, and the reward's name as the first lore line.
    for (int k : list) {
      CrateReward cr = c.getRewards().get(k);
      List<String> lore = new ArrayList<>();
      ItemStack icon = new ItemStack(Material.ENDER_CHEST);
      ItemMeta meta = icon.getItemMeta();
      // The number shown is the reward's key in the rewards map. onItemClick parses it back.
      meta.setDisplayName("§6Reward #" + k);
      lore.add(cr.getName());
      lore.add("");
      lore.add("§7[§6*§7] Left Click: §6Edit");
      lore.add("§7[§6*§7] Right Click: §6Remove");
      meta.setLore(lore);
      icon.setItemMeta(meta);
      inv.setItem(i, icon);
      i++;
    }

    if (page < pages) {
      ItemStack next = new ItemStack(Material.ARROW);
      ItemMeta meta = next.getItemMeta();
      meta.setDisplayName("§aNext page >");
      next.setItemMeta(meta);
      inv.setItem(53, next);
    }
    if (page > 1) {
      ItemStack next = new ItemStack(Material.ARROW);
      ItemMeta meta = next.getItemMeta();
      meta.setDisplayName("§c< Previous page");
      next.setItemMeta(meta);
      inv.setItem(45, next);
    }

    // The create pane at 49 and the back pane at 48 both have display names, so unlike the fillers
    // they respond to clicks.
    ItemStack next = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)5);
    ItemMeta meta = next.getItemMeta();
    meta.setDisplayName("§7[§a*§7] §aCreate a new reward");
    next.setItemMeta(meta);
    inv.setItem(49, next);

    next = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)4);
    meta = next.getItemMeta();
    meta.setDisplayName("§7[§6*§7] §6Back");
    next.setItemMeta(meta);
    inv.setItem(48, next);

    p.openInventory(inv);
  }

  /**
   * Handles clicks in a reward list. Left click edits a reward and right click removes it, and the
   * bottom row pages, creates or goes back.
   */
  @EventHandler
  public void onItemClick(InventoryClickEvent e) {
    if (!e.getInventory().getTitle().contains(crMain)) {
      return;
    }
    e.setCancelled(true);

    if ((e.getCurrentItem() == null) || (!e.getCurrentItem().hasItemMeta()))
      return;
    Player p = (Player)e.getWhoClicked();
    int slot = e.getRawSlot();
    // The text before the first ':' is the crate id, and the page is the text after it.
    String id = e.getInventory().getTitle().replace(crMain, "").split(":")[0];
    Crate c = CrateManager.getCrateById(id);
    if (slot < 45) {
      // Colour codes and "Reward #" are removed from the icon name to recover the key: "§6Reward
      // #3" becomes "3", which parses to 3.
      String name = ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()).replace("Reward #", "");
      int i = Integer.parseInt(name);
      if (e.isLeftClick()) {
        openItem1(p, c, i);
      }
      else if (e.isRightClick()) {
        // i is boxed to an Integer key, so the reward stored under that key is removed. The other
        // rewards keep their keys, leaving a gap that the create button fills next.
        c.getRewards().remove(i);
        CrateManager.save(c);
        openItems(p, c, 1);
      }

    }
    else
    {
      // The page after the ':' is used so that paging and create keep the player near where they
      // were.
      int page = Integer.parseInt(e.getInventory().getTitle().replace(crMain, "").split(":")[1]);
      if (slot == 53) {
        openItems(p, c, page + 1);
      }
      else if (slot == 45) {
        openItems(p, c, page - 1);
      }
      else if (slot == 49) {
        // A new reward is built from fixed starting values, which the player then edits through
        // openItem1.
        CrateReward cr = new CrateReward(50.0D, "§aNew Reward", true, new ItemStack(Material.APPLE), true, "eco give %p 500", new ItemStack(Material.GOLDEN_APPLE));
        // The new reward takes the lowest key not in use, so no stored reward is replaced.
        int k = 0;
        while (c.getRewards().containsKey(k)) k++;
        c.getRewards().put(k, cr);
        CrateManager.save(c);
        // The list reopens on the current page. A new reward placed in a low, freed key may show
        // on an earlier page.
        openItems(p, c, page);
      }
      else if (slot == 48) {
        openCrate1(p, c);
      }
    }
  }

  /**
   * Builds the editor for reward k of the crate, with name at 19, item at 20 and command at 21.
   * Preview type, name and lore are at 23-25, chance at 28, the use-item and use-command toggles
   * at 29 and 30, and preview data and enchanted at 32 and 33. Reward k must exist in the crate,
   * as its fields are read straight away.
   */
  private static void openItem1(Player p, Crate crate, int k)
  {
    Inventory inv = Bukkit.createInventory(null, 54, crEdit + crate.getId() + ":" + k);

    ItemStack filler = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
    for (int i = 0; i < 9; i++) {
      inv.setItem(i, filler);
    }
    for (int i = 45; i < 54; i++) {
      inv.setItem(i, filler);
    }

    // The title carries "id:k", so onItem1Click can find both the crate and this reward again.
    CrateReward cr = crate.getRewards().get(k);

    ItemStack item = new ItemStack(Material.NAME_TAG);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§eReward Name");
    meta.setLore(Arrays.asList(
      "§7Current: §e" + cr.getName(), 
      "", "§eClick to change"));
    item.setItemMeta(meta);
    inv.setItem(19, item);

    item = new ItemStack(Material.REDSTONE);
    meta = item.getItemMeta();
    meta.setDisplayName("§eChance");
    meta.setLore(Arrays.asList(
      "§7Current: §e" + cr.getChance(), 
      "", "§eClick to change"));
    item.setItemMeta(meta);
    inv.setItem(28, item);

    // The icon is a new stack of the reward item's material only, so the reward stack itself is
    // never placed in the menu where it could be taken.
    item = new ItemStack(cr.getItem().getType());
    meta = item.getItemMeta();
    meta.setDisplayName("§eReward Item");
    meta.setLore(Arrays.asList(
      "§7Current: §e" + cr.getItem().getType().name(), 
      "", "§ePlace item on me to change!"));
    item.setItemMeta(meta);
    inv.setItem(20, item);

    item = new ItemStack(Material.PAPER);
    meta = item.getItemMeta();
    meta.setDisplayName("§eReward Command");
    meta.setLore(Arrays.asList(
      "§7Current: §e" + cr.getCmd(), 
      "", "§eClick to change"));
    item.setItemMeta(meta);
    inv.setItem(21, item);

    // Each toggle icon is dye with durability 8 when false and 10 when true; the lore states the
    // value as well.
    item = new ItemStack(Material.INK_SACK, 1, (short)8);
    if (cr.isItemUsed())
      item = new ItemStack(Material.INK_SACK, 1, (short)10);
    meta = item.getItemMeta();
    meta.setDisplayName("§eUse Reward Item");
    meta.setLore(Arrays.asList(
      "§7Current: §e" + cr.isItemUsed(), 
      "", "§eClick to change"));
    item.setItemMeta(meta);
    inv.setItem(29, item);

    item = new ItemStack(Material.INK_SACK, 1, (short)8);
    if (cr.isCmdUsed())
      item = new ItemStack(Material.INK_SACK, 1, (short)10);
    meta = item.getItemMeta();
    meta.setDisplayName("§eUse Reward Command");
    meta.setLore(Arrays.asList(
      "§7Current: §e" + cr.isCmdUsed(), 
      "", "§eClick to change"));
    item.setItemMeta(meta);
    inv.setItem(30, item);

    item = new ItemStack(cr.getPreview().getType());
    meta = item.getItemMeta();
    meta.setDisplayName("§ePreview Item Type");
    meta.setLore(Arrays.asList(
      "§7Current: §e" + cr.getPreview().getType().name(), 
      "", "§eClick to change"));
    item.setItemMeta(meta);
    inv.setItem(23, item);

    item = new ItemStack(Material.NAME_TAG);
    meta = item.getItemMeta();
    meta.setDisplayName("§ePreview Item Name");
    meta.setLore(Arrays.asList(
      "§7Current: §e" + cr.getPreview().getItemMeta().getDisplayName(), 
      "", "§eClick to change"));
    item.setItemMeta(meta);
    inv.setItem(24, item);

    item = new ItemStack(Material.EMPTY_MAP);
    meta = item.getItemMeta();
    meta.setDisplayName("§ePreview Item Lore");
    List<String> lore = new ArrayList<>();
    lore.add("§7Current: ");
    if (cr.getPreview().getItemMeta().getLore() != null) {
      for (String s : cr.getPreview().getItemMeta().getLore()) {
        lore.add(s);
      }
    }
    else
      lore.add("§c* Empty *");
    lore.add("");
    lore.add("§7[§e*§7] Left Click: §eAdd line");
    lore.add("§7[§e*§7] Right Click: §eRemove line");
    meta.setLore(lore);
    item.setItemMeta(meta);
    inv.setItem(25, item);

    item = new ItemStack(Material.INK_SACK, 1, (short)8);
    meta = item.getItemMeta();
    meta.setDisplayName("§ePreview Item Data");
    meta.setLore(Arrays.asList(
      "§7Current: §e" + cr.getPreview().getDurability(), 
      "", "§eClick to change"));
    item.setItemMeta(meta);
    inv.setItem(32, item);

    // Enchanted counts as true when the preview has any enchantment at all.
    item = new ItemStack(Material.INK_SACK, 1, (short)8);
    if (cr.getPreview().getEnchantments().size() > 0)
      item = new ItemStack(Material.INK_SACK, 1, (short)10);
    meta = item.getItemMeta();
    meta.setDisplayName("§ePreview Item Enchanted");
    meta.setLore(Arrays.asList(
      "§7Current: §e" + (cr.getPreview().getEnchantments().size() > 0), 
      "", "§eClick to change"));
    item.setItemMeta(meta);
    inv.setItem(33, item);

    item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)4);
    meta = item.getItemMeta();
    meta.setDisplayName("§7[§e*§7] §eBack");
    item.setItemMeta(meta);
    inv.setItem(49, item);

    p.openInventory(inv);
  }

  /**
   * Handles clicks in one reward's editor. Immediate changes save and redraw the menu through
   * openItem1, and text changes start a session that carries the reward and its key.
   */
  @EventHandler
  public void onItem1Click(InventoryClickEvent e) {
    if (!e.getInventory().getTitle().contains(crEdit)) {
      return;
    }
    // Clicks inside the menu (raw slots 0-53) and shift-clicks, which move a stack into the menu,
    // are cancelled. The player can still pick up items from their own inventory and drop them
    // onto slot 20.
    int slot = e.getRawSlot();
    if (slot < 54 || e.isShiftClick()) {
      e.setCancelled(true);
    }
    if ((e.getCurrentItem() == null) || (!e.getCurrentItem().hasItemMeta()))
      return;
    Player p = (Player)e.getWhoClicked();
    // The crate id and the reward key are taken from either side of the ':' in the title.
    String id = e.getInventory().getTitle().replace(crEdit, "").split(":")[0];
    Crate c = CrateManager.getCrateById(id);
    int rewardKey = Integer.parseInt(e.getInventory().getTitle().replace(crEdit, "").split(":")[1]);
    // cr is passed to startEdit so onChat edits this reward through ed.getCrateReward(). rewardKey
    // lets onChat reopen this same editor.
    CrateReward cr = c.getRewards().get(rewardKey);

    switch (slot) {
    case 19:
      p.sendMessage("§a§l> §f§lType new reward name... Example: §a§lSuper Prize");
      GEditor.startEdit(p, c, cr, EditorType.CRATE_REWARD_CHANGE_NAME, rewardKey, 0);
      p.closeInventory();
      break;
    case 20:
      // Slot 20 takes whatever is on the cursor. With an empty cursor nothing changes.
      if ((e.getCursor() == null) || (e.getCursor().getType() == Material.AIR)) {
        return;
      }

      // The cursor stack is handed to setItem as it is, and the cursor is then cleared, so the
      // item leaves the player and becomes the reward item.
      cr.setItem(e.getCursor());
      e.setCursor(null);
      CrateManager.save(c);
      openItem1(p, c, rewardKey);
      break;
    case 21:
      p.sendMessage("§a§l> §f§lType new command... Example: §a§leco give %p 5000");
      GEditor.startEdit(p, c, cr, EditorType.CRATE_REWARD_CHANGE_CMD, rewardKey, 0);
      p.closeInventory();
      break;
    case 23:
      p.sendMessage("§a§l> §f§lType new material type... Example: §a§lDIAMOND");
      GEditor.startEdit(p, c, cr, EditorType.CRATE_REWARD_CHANGE_PRE_TYPE, rewardKey, 0);
      p.closeInventory();
      break;
    case 24:
      p.sendMessage("§a§l> §f§lType new item name... Example: §a§lLucky Item");
      GEditor.startEdit(p, c, cr, EditorType.CRATE_REWARD_CHANGE_PRE_NAME, rewardKey, 0);
      p.closeInventory();
      break;
    case 25:
      if (e.isLeftClick()) {
        p.sendMessage("§a§l> §f§lType new lore line...");
        GEditor.startEdit(p, c, cr, EditorType.CRATE_REWARD_CHANGE_PRE_LORE, rewardKey, 0);
        p.closeInventory();
      }
      else {
        // Any click other than left removes the last preview lore line if there is one; with no
        // lore nothing happens.
        ItemStack item = cr.getPreview();
        ItemMeta meta = item.getItemMeta();
        if ((meta.getLore() != null) && (meta.getLore().size() > 0)) {
          List<String> lore = meta.getLore();
          lore.remove(lore.size() - 1);
          meta.setLore(lore);
          item.setItemMeta(meta);
          cr.setPreview(item);
          CrateManager.save(c);
          openItem1(p, c, rewardKey);
        }
      }

      break;
    case 28:
      p.sendMessage("§a§l> §f§lType new chance... Example: §a§l25.5");
      GEditor.startEdit(p, c, cr, EditorType.CRATE_REWARD_CHANGE_CHANCE, rewardKey, 0);
      p.closeInventory();
      break;
    case 29:
      // Slots 29 and 30 flip whether the reward item and the reward command are used, then save
      // and redraw.
      cr.setItemUsed(!cr.isItemUsed());
      CrateManager.save(c);
      openItem1(p, c, rewardKey);
      break;
    case 30:
      cr.setCmdUsed(!cr.isCmdUsed());
      CrateManager.save(c);
      openItem1(p, c, rewardKey);
      break;
    case 32:
      p.sendMessage("§a§l> §f§lType new item data... Example: §a§l5");
      GEditor.startEdit(p, c, cr, EditorType.CRATE_REWARD_CHANGE_PRE_DATA, rewardKey, 0);
      p.closeInventory();
      break;
    case 33:
      ItemStack item = cr.getPreview();
      // The enchanted toggle adds LUCK at level 10 with HIDE_ENCHANTS, so the preview gets the
      // enchanted glint without an enchantment line. Turning it off removes only LUCK, so a
      // preview with other enchantments keeps them and still counts as enchanted.
      if (item.getEnchantments().size() > 0) {
        item.removeEnchantment(Enchantment.LUCK);
      } else {
        item.addUnsafeEnchantment(Enchantment.LUCK, 10);
        ItemMeta meta = item.getItemMeta();
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        item.setItemMeta(meta);
      }
      cr.setPreview(item);
      CrateManager.save(c);
      openItem1(p, c, rewardKey);
      break;
    case 49:
      // Back returns to page 1 of the reward list, not the page the reward was opened from.
      openItems(p, c, 1);
    }
  }
}
