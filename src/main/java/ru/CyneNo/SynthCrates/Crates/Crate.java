/*
 * Holds one crate definition as a plain data object filled through its constructor, which passes
 * each argument to the matching setter. ItemStack fields are copied both when stored and when
 * returned, so callers cannot change the crate's item, key or menu item through a stack they hold.
 * The hologram text list is copied only on read, while the effects and rewards maps are stored and
 * returned as the same objects, so changes to them are shared with every holder.
 */
package ru.CyneNo.SynthCrates.Crates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Crate {
	private String id, name;
	private CrateType type;
	private CrateSubType stype;
	private boolean iskey;
	private int cd, npc;
	private ItemStack item, key;
	
	private int delay;
	
	/**
	 * Stored and returned without copying, so a caller changing the returned Location changes the
	 * crate's own.
	 */
	private Location b_loc;
	private boolean push_use;
	/**
	 * Kept independently of push_use; this class stores them whether or not push_use is set.
	 */
	private double push_x, push_y, push_z;
	private boolean holo_use;
	private List<String> holo_text;
	
	private String menu_id;
	private ItemStack menu_item;
	/**
	 * Used by CrateMenu.build to replace %cost% in the menu item's lore.
	 */
	private double cost;
	/**
	 * Slot index at which CrateMenu.build places the menu item.
	 */
	private int slot;
	
	/**
	 * One effect per CrateEffectType, since the type is the map key.
	 */
	private HashMap<CrateEffectType, CrateEffect> effects;
	
	private boolean broadcast;
	private String bc;
	
	/**
	 * Stored as given; no ordering between the two is enforced here.
	 */
	private int r_min, r_max;
	private HashMap<Integer, CrateReward> rewards;
	
	/**
	 * Routes every argument through its setter, so the three ItemStack arguments are copied here
	 * as well.
	 */
	public Crate(String id, String name, CrateType type, CrateSubType stype, boolean iskey, int cd, int npc, ItemStack item, ItemStack key, int delay, Location b_loc, boolean push, double push_x, double push_y, double push_z, boolean holo, List<String> holo_text, String menu_id, ItemStack menu_item, double cost, int slot, HashMap<CrateEffectType, CrateEffect> effects, boolean broadcast, String bc, int r_min, int r_max, HashMap<Integer, CrateReward> rewards){
		this.setId(id);
		this.setName(name);
		this.setType(type);
		this.setSubType(stype);
		this.setKeyNeed(iskey);
		this.setCd(cd);
		this.setNpcId(npc);
		this.setItem(item);
		this.setKey(key);
		this.setOpenDelay(delay);
		this.setBlockLocation(b_loc);
		this.setPushback(push);
		this.setPushX(push_x);
		this.setPushY(push_y);
		this.setPushZ(push_z);
		this.setHolo(holo);
		this.setHoloText(holo_text);
		this.setMenuID(menu_id);
		this.setMenuItem(menu_item);
		this.setCost(cost);
		this.setMenuSlot(slot);
		this.setEffects(effects);
		this.setBroadcast(broadcast);
		this.setBC(bc);
		this.setMinRewards(r_min);
		this.setMaxRewards(r_max);
		this.setRewards(rewards);
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public CrateType getType() {
		return type;
	}
	
	public void setType(CrateType type) {
		this.type = type;
	}
	
	public CrateSubType getSubType() {
		return stype;
	}
	
	public void setSubType(CrateSubType stype) {
		this.stype = stype;
	}
	
	public boolean isKeyNeed() {
		return iskey;
	}
	
	public void setKeyNeed(boolean iskey) {
		this.iskey = iskey;
	}
	
	public int getCd() {
		return cd;
	}
	
	public void setCd(int cd) {
		this.cd = cd;
	}
	
	public int getNpcId() {
		return npc;
	}
	
	public void setNpcId(int npc) {
		this.npc = npc;
	}
	
	public ItemStack getItem() {
		// Returns a fresh copy, so changing amount or meta on the result leaves the stored item
		// unchanged.
		return new ItemStack(item);
	}
	
	public void setItem(ItemStack item) {
		this.item = new ItemStack(item);
	}
	
	public ItemStack getKey() {
		return new ItemStack(key);
	}
	
	public void setKey(ItemStack key) {
		this.key = new ItemStack(key);
	}
	
	public int getOpenDelay(){
		return delay;
	}
	
	public void setOpenDelay(int delay){
		this.delay = delay;
	}
	
	public Location getBlockLocation(){
		return b_loc;
	}
	
	public void setBlockLocation(Location b_loc){
		this.b_loc = b_loc;
	}
	
	public boolean isPushback(){
		return push_use;
	}
	
	public void setPushback(boolean push_use){
		this.push_use = push_use;
	}
	
	public double getPushX(){
		return push_x;
	}
	
	public void setPushX(double push_x){
		this.push_x = push_x;
	}
	
	public double getPushY(){
		return push_y;
	}
	
	public void setPushY(double push_y){
		this.push_y = push_y;
	}
	
	public double getPushZ(){
		return push_z;
	}
	
	public void setPushZ(double push_z){
		this.push_z = push_z;
	}
	
	public boolean isHolo(){
		return holo_use;
	}
	
	public void setHolo(boolean holo_use){
		this.holo_use = holo_use;
	}
	
	public List<String> getHoloText(){
		// Copies on read, but setHoloText keeps the caller's list, so later edits to that list
		// still reach this crate.
		return new ArrayList<String>(holo_text);
	}
	
	public void setHoloText(List<String> holo_text){
		this.holo_text = holo_text;
	}
	
	public String getMenuID(){
		return menu_id;
	}
	
	public void setMenuID(String menu_id){
		this.menu_id = menu_id;
	}
	
	public ItemStack getMenuItem(){
		return new ItemStack(menu_item);
	}
	
	public void setMenuItem(ItemStack menu_item){
		this.menu_item = new ItemStack(menu_item);
	}
	
	public double getCost(){
		return cost;
	}
	
	public void setCost(double cost){
		this.cost = cost;
	}
	
	public int getMenuSlot(){
		return slot;
	}
	
	public void setMenuSlot(int slot){
		this.slot = slot;
	}
	
	public HashMap<CrateEffectType, CrateEffect> getEffects(){
		// Returns the live map; additions or removals here alter the crate itself.
		return effects;
	}
	
	public void setEffects(HashMap<CrateEffectType, CrateEffect> effects){
		this.effects = effects;
	}
	
	public boolean isBroadcast(){
		return broadcast;
	}
	
	public void setBroadcast(boolean broadcast){
		this.broadcast = broadcast;
	}
	
	public String getBC(){
		return bc;
	}
	
	public void setBC(String bc){
		this.bc = bc;
	}
	
	public int getMinRewards(){
		return r_min;
	}
	
	public void setMinRewards(int r_min){
		this.r_min = r_min;
	}
	
	public int getMaxRewards(){
		return r_max;
	}
	
	public void setMaxRewards(int r_max){
		this.r_max = r_max;
	}
	
	public HashMap<Integer, CrateReward> getRewards(){
		// Same live-map rule as getEffects.
		return rewards;
	}
	
	public void setRewards(HashMap<Integer, CrateReward> rewards){
		this.rewards = rewards;
	}
}
