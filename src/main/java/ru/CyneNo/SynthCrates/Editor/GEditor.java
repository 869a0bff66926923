/*
 * Keeps a static map from player to Editor. startEdit builds a new Editor and replaces any earlier
 * entry for that player, isEdit tests whether an entry exists, and endEdit drops it.
 */
package ru.CyneNo.SynthCrates.Editor;

import java.util.HashMap;

import org.bukkit.entity.Player;

import ru.CyneNo.SynthCrates.Crates.Crate;
import ru.CyneNo.SynthCrates.Crates.CrateReward;

public class GEditor {
	public static HashMap<Player, Editor> edit = new HashMap<Player, Editor>();
	
	public static void startEdit(Player p, Crate c, CrateReward cr, EditorType type, int rewardKey, int j) {
		Editor e = new Editor(c, cr, type, rewardKey, j);
		edit.put(p, e);
	}
	
	public static boolean isEdit(Player p) {
		return edit.containsKey(p);
	}

	public static void endEdit(Player p) {
		edit.remove(p);
	}
}
