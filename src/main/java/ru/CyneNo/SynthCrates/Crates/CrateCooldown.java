package ru.CyneNo.SynthCrates.Crates;

/**
 * A crate id and the time in milliseconds at which its cooldown ends.
 */
public class CrateCooldown {
	private String id;
	private long end;
	
	public CrateCooldown(String id, long end){
		this.id = id;
		this.end = end;
	}
	
	public String getId(){
		return id;
	}
	
	public long getEndTime(){
		return end;
	}
}
