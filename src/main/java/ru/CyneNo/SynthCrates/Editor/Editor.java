/*
 * Holds one player's pending edit: a crate, one of its rewards, the kind of edit, an integer
 * reward key and a value named j. The constructor passes each argument through its setter, and
 * GEditor keeps one instance per player.
 */
package ru.CyneNo.SynthCrates.Editor;

import ru.CyneNo.SynthCrates.Crates.Crate;
import ru.CyneNo.SynthCrates.Crates.CrateReward;

public class Editor {
	private Crate c;
	private CrateReward cr;
	private EditorType type;
	private int rewardKey;
	private int j;
	
	/**
	 * Values are stored as given, with no null or range check, so rewardKey and j may be any int.
	 */
	public Editor(Crate c, CrateReward cr, EditorType type, int rewardKey, int j) {
		setCrate(c);
		setCrateReward(cr);
		setType(type);
		setRewardKey(rewardKey);
		setJ(j);
	}

	public Crate getCrate() {
		return c;
	}

	public void setCrate(Crate c) {
		this.c = c;
	}

	public CrateReward getCrateReward() {
		return cr;
	}

	public void setCrateReward(CrateReward cr) {
		this.cr = cr;
	}

	public EditorType getType() {
		return type;
	}

	public void setType(EditorType type) {
		this.type = type;
	}

	public int getRewardKey() {
		return rewardKey;
	}

	public void setRewardKey(int rewardKey) {
		this.rewardKey = rewardKey;
	}

	public int getJ() {
		return j;
	}

	public void setJ(int j) {
		this.j = j;
	}
	
}
