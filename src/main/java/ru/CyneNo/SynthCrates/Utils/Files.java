/*
 * Two file helpers: one copies a stream into a file, the other lists the YAML config names in a
 * subfolder of the plugin's data folder.
 */
package ru.CyneNo.SynthCrates.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import ru.CyneNo.SynthCrates.SCrates;

public class Files {
	
	public static void copy(InputStream in, File file){
		try (OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[1024];
			int len;
			// Copies in chunks of up to 1024 bytes until read reports the end of the stream.
			while((len = in.read(buf)) > 0){
				out.write(buf, 0, len);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Names of the .yml files in that folder of the data folder; none when the folder is missing.
	 */
	public static List<String> getConfigs(String folder){
		List<String> list = new ArrayList<String>();
		// listFiles returns null both when the path is missing and when it is not a folder.
		File[] files = new File(SCrates.instance.getDataFolder() + "/" + folder).listFiles();
		if(files == null) return list;
		for(File f : files){
			// Keeps only the bare file name. Subfolders are skipped, and so are names not ending
			// in lower-case ".yml": "a.YML" is left out.
			if(f.isFile() && f.getName().endsWith(".yml")) list.add(f.getName());
		}
		return list;
	}
}
