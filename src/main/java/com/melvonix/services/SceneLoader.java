/*
 * Rebuilds the service's scene list on its own thread: built-in scenes first, then user scenes
 * read from a local file named after the box MAC. Built-in scenes need the current device list;
 * each pattern deep-copies it so recoloring never touches service.devices. User scenes are parsed
 * one per line into a map of bulb id to Bulb. Message 211 tells the UI the load is finished.
 */
package com.melvonix.services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.melvonix.R;
import com.melvonix.classes.AppLog;
import com.melvonix.classes.Bulb;
import com.melvonix.classes.Tile;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class SceneLoader implements Runnable {
	final DeviceService service;

	SceneLoader(final DeviceService service) {
		this.service = service;
	}

	/* 生成内置情景，再从本地文件读取用户情景 */
	@Override
	public final void run() {
		AppLog.printDebug(" 开始加载情景    ");
		// The list is replaced at the start, so readers see it grow tile by tile while loading.
		service.scenes = new ArrayList<Tile>();
		String dir = service.deviceManager.getMac().replaceAll(":", "").toUpperCase() + service.getString(R.string.file_mood);
		// Bulbs take colors by index modulo the table size; with five bulbs, indices 0 to 4 get
		// entries 0, 1, 2, 3, 0.
		int[] colorTable = { Color.rgb(0, 255, 84), Color.rgb(255, 210, 0),Color.rgb(255, 0, 242), Color.rgb(49, 0, 255) };
		try {
			// With no device list, no built-in scenes are made and only user scenes are loaded.
			if (service.devices != null) {
				/* All lights white */
				Map<String, Bulb> arguments1 = new HashMap<String, Bulb>();
				// Each pattern works on its own deep copy, so its settings stay separate from the
				// other patterns and from service.devices.
				ArrayList<Bulb> bulbs = (ArrayList<Bulb>) service.deepCopy(new ArrayList<Bulb>(service.devices));
				for (int i = 0; i < bulbs.size(); i++) {
					bulbs.get(i).setColor(Color.rgb(255, 255, 255));
					bulbs.get(i).setBrightness(100);
					arguments1.put(bulbs.get(i).getId(), bulbs.get(i));
				}
				Map<String, Bulb> arguments2 = new HashMap<String, Bulb>();
				bulbs = (ArrayList<Bulb>) service.deepCopy(new ArrayList<Bulb>(service.devices));
				for (int i = 0; i < bulbs.size(); i++) {
					bulbs.get(i).setColor(colorTable[i % 4]);
					bulbs.get(i).setBrightness(100);
					arguments2.put(bulbs.get(i).getId(), bulbs.get(i));
				}
				Map<String, Bulb> arguments3 = new HashMap<String, Bulb>();
				bulbs = (ArrayList<Bulb>) service.deepCopy(new ArrayList<Bulb>(service.devices));
				int[] tempColorTable = { Color.rgb(255, 23, 91),
						Color.rgb(255, 186, 0), Color.rgb(143, 0, 255) };
				for (int i = 0; i < bulbs.size(); i++) {
					bulbs.get(i).setColor(tempColorTable[i % 3]);
					bulbs.get(i).setBrightness(100);
					arguments3.put(bulbs.get(i).getId(), bulbs.get(i));
				}
				// Tiles are appended in this order, interleaved with the addPresetScene calls.
				service.scenes.add(new Tile(service.getResources().getString(R.string.scene_strobe), arguments2, BitmapFactory.decodeResource(service.getResources(), R.drawable.scene_strobe)));
				service.scenes.add(new Tile(service.getResources().getString(R.string.scene_strobe2), arguments3, BitmapFactory.decodeResource(service.getResources(), R.drawable.scene_strobe2_bg)));
				service.addPresetScene(R.string.scene_lonely, R.drawable.scene_lonelylight, Color.rgb(255, 187, 21));
				service.addPresetScene(R.string.scene_morning, R.drawable.scene_morning, Color.rgb(255, 60, 0));
				service.addPresetScene(R.string.scene_fish, R.drawable.scene_fish, Color.rgb(0, 11, 255));
				service.addPresetScene(R.string.scene_cherry, R.drawable.scene_cherry, Color.rgb(255, 50, 143));
				int[] defstrobcolor = { Color.rgb(0, 65, 255),Color.rgb(39, 221, 255), Color.rgb(255, 255, 255) };
				Map<String, Bulb> arguments4 = new HashMap<String, Bulb>();
				bulbs = (ArrayList<Bulb>) service.deepCopy(new ArrayList<Bulb>(service.devices));
				for (int i = 0; i < bulbs.size(); i++) {
					bulbs.get(i).setColor(defstrobcolor[i % defstrobcolor.length]);
					bulbs.get(i).setBrightness(100);
					arguments4.put(bulbs.get(i).getId(), bulbs.get(i));
				}
				service.scenes.add(new Tile(service.getResources().getString(R.string.scene_strobe3), arguments4, BitmapFactory.decodeResource(service.getResources(), R.drawable.scene_strobe3_bg)));
				service.addPresetScene(R.string.scene_torture, R.drawable.scene_torture, Color.rgb(131, 255, 15));
				int[] defstrobcolor2 = { Color.rgb(255, 166, 0), Color.rgb(255, 53, 0), Color.rgb(255, 234, 15) };
				Map<String, Bulb> arguments5 = new HashMap<String, Bulb>();
				bulbs = (ArrayList<Bulb>) service.deepCopy(new ArrayList<Bulb>(service.devices));
				for (int i = 0; i < bulbs.size(); i++) {
					bulbs.get(i).setColor(defstrobcolor2[i % defstrobcolor2.length]);
					bulbs.get(i).setBrightness(100);
					arguments5.put(bulbs.get(i).getId(), bulbs.get(i));
				}
				service.scenes.add(new Tile(service.getResources().getString(R.string.scene_strobe4), arguments5, BitmapFactory.decodeResource(service.getResources(), R.drawable.scene_strobe4_bg)));
				service.addPresetScene(R.string.scene_polarbear, R.drawable.scene_polarbear, Color.rgb(255, 255, 255));
			}
			// With devices present the ten built-in tiles come first, and user tiles are appended
			// after them.
			BufferedReader br = new BufferedReader(new InputStreamReader(service.openFileInput(dir)));
			String line;
			while (true) {
				line = br.readLine();
				if (line == null) {
					break;
				}
				// Line format is "name id,n,n;id,n,n...". The name is everything before the last
				// space, so it may hold spaces; a line without a space throws an uncaught
				// StringIndexOutOfBoundsException.
				String name = line.substring(0, line.lastIndexOf(' '));
				// For "Relax a1,200,50;b2,100,30" the name is Relax and the tokens are "a1,200,50"
				// and "b2,100,30".
				String[] tokens = line.substring(line.lastIndexOf(' ') + 1).split(";");
				Map<String, Bulb> arguments = new HashMap<String, Bulb>();
				if (tokens.length > 0) {
					for (int i = 0; i < tokens.length; i++) {
						String scene = tokens[i];
						String[] inner = scene.split(",");
						// The second and third fields of each token become the bulb's fourth and
						// fifth constructor arguments; a token with fewer than three fields throws
						// ArrayIndexOutOfBoundsException.
						Bulb tempBulb = new Bulb(inner[0], true, 255,Integer.valueOf(inner[1]).intValue(),Integer.valueOf(inner[2]).intValue(), 0);
						// A repeated bulb id within one line keeps only its last entry.
						arguments.put(tempBulb.getId(), tempBulb);
					}
				}
				// Every user scene shares the same scene_allin image.
				Bitmap bmp = BitmapFactory.decodeResource(service.getResources(), R.drawable.scene_allin);
				service.scenes.add(new Tile(name, arguments, bmp));
			}
			br.close();
			if (service.uiHandler != null) {
				service.uiHandler.sendEmptyMessage(211);
				AppLog.printDebug("情景读取完毕");
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A missing file still signals 211, so the UI gets a completion message even with no
			// user scenes. Other IO errors send nothing, and neither does a missing UI handler.
			if (service.uiHandler != null) {
				service.uiHandler.sendEmptyMessage(211);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
