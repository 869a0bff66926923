/*
 * Holds one player's uuid, name and key-count map. getKeys returns the map field itself, so a
 * caller's edits change this user's counts directly.
 */
package ru.CyneNo.SynthCrates.Crates;

import java.util.HashMap;

/**
 * Stored key counts of one player, keyed by lower-case crate id.
 */
public class CrateUser {
	private String uuid, name;
	private HashMap<String, Integer> keys;
	
	public CrateUser(String uuid, String name, HashMap<String, Integer> keys){
		this.uuid = uuid;
		this.name = name;
		this.keys = keys;
	}
	
	public String getUUID(){
		return uuid;
	}
	
	public String getName(){
		return name;
	}
	
	public HashMap<String, Integer> getKeys(){
		return keys;
	}
	
	/**
	 * Lower-cases the id before the lookup, so "Gold" and "gold" read the same entry. An id with
	 * no entry counts as 0 keys.
	 */
	public int getCrateKeys(String id){
		Integer i = keys.get(id.toLowerCase());
		return i == null ? 0 : i;
	}
}
