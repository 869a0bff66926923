package ru.CyneNo.SynthCrates.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;

import ru.CyneNo.SynthCrates.Config.Lang;
import ru.CyneNo.SynthCrates.Crates.CrateMenu;
import ru.CyneNo.SynthCrates.Effects.SEffectType;
import ru.CyneNo.SynthCrates.Manager.MenuManager;

public class SUtils {
	private static Random random = new Random();
	
	/**
	 * Both ends are included.
	 */
	public static int randInt(int min, int max){
		return random.nextInt(max - min + 1) + min;
	}
	
	public static double getRandDouble(double min, double max){
		return min + (max - min) * random.nextDouble();
	}
	
	/**
	 * The value of the list closest to number; 0 for an empty list.
	 */
	public static double getClose(double number, List<Double> list){
		double close = 0;
		double dist = Double.MAX_VALUE;
		for(double d : list){
			if(Math.abs(d - number) < dist){
				dist = Math.abs(d - number);
				close = d;
			}
		}
		return close;
	}
	
	/**
	 * Cuts the list into pages of size entries; an empty list gives no pages.
	 */
	public static <T> List<List<T>> split(List<T> list, int size){
		List<List<T>> pages = new ArrayList<List<T>>();
		for(int i = 0; i < list.size(); i += size){
			pages.add(new ArrayList<T>(list.subList(i, Math.min(i + size, list.size()))));
		}
		return pages;
	}
	
	/**
	 * A new location at the centre of the block holding loc.
	 */
	public static Location getCenter(Location loc){
		return new Location(loc.getWorld(), loc.getBlockX() + 0.5, loc.getBlockY() + 0.5, loc.getBlockZ() + 0.5);
	}
	
	public static List<String> getMenuIds(){
		List<String> list = new ArrayList<String>();
		for(CrateMenu cm : MenuManager.getMenus()) list.add(cm.getId());
		return list;
	}
	
	public static List<String> getEffects(){
		List<String> list = new ArrayList<String>();
		for(SEffectType t : SEffectType.values()) list.add(t.name());
		return list;
	}
	
	public static List<String> getParticles(){
		List<String> list = new ArrayList<String>();
		for(ParticleEffect pe : ParticleEffect.values()) list.add(pe.name());
		return list;
	}
	
	/**
	 * Time until end (ms since the epoch), e.g. "1 h. 5 min. 20 sec."; hours and minutes are left
	 * out while they are 0.
	 */
	public static String getTimeLeft(long end){
		long s = (end - System.currentTimeMillis() + 999) / 1000;
		String t = "";
		if(s >= 3600) t += s / 3600 + " " + Lang.Time_Hour.toMsg() + " ";
		if(s >= 60) t += s % 3600 / 60 + " " + Lang.Time_Min.toMsg() + " ";
		return t + s % 60 + " " + Lang.Time_Sec.toMsg();
	}
}
