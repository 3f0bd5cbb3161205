/*
 * Rebuilds the service's group list on its own thread, choosing the source by the box's version
 * code. Below 2014 it reads a local text file named after the box MAC and sends 204 when done;
 * from 2014 on it only asks the box for its groups.
 */
package com.melvonix.services;

import android.util.Log;

import com.melvonix.R;
import com.melvonix.classes.Group;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

final class GroupLoader implements Runnable {
	final DeviceService service;

	GroupLoader(final DeviceService service) {
		this.service = service;
	}
	/*
	 * 加载分组：旧版本盒子从本地文件读取，新版本向盒子请求
	 */
	@Override
	public final void run() {
		// The list is replaced before loading, so anyone reading groups meanwhile sees an empty or
		// partial list.
		service.groups = new ArrayList<Group>();
		int version = service.deviceManager.getVersionCode();
		if (version < 2014) {
			// The file name is the MAC with colons removed and upper-cased, followed by the
			// file_group string.
			String dir = service.deviceManager.getMac().replaceAll(":", "").toUpperCase() + service.getString(R.string.file_group);
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(service.openFileInput(dir)));
				String line;
				while (true) {
					line = br.readLine();
					if (line == null) {
						break;
					}
					// Each line is "name,brightness,color,member,member..."; "Hall,80,255,a1,b2"
					// gives name Hall, brightness 80, color 255 and members a1 and b2. A
					// non-numeric brightness or color throws NumberFormatException, which neither
					// catch handles.
					String[] tokens = line.split(",");
					String name = tokens[0];
					int brightness = Integer.valueOf(tokens[1]);
					int color = Integer.valueOf(tokens[2]);
					List<String> members = new ArrayList<String>();
					for (int i = 3; i < tokens.length; i++) {
						members.add(tokens[i]);
					}
					service.groups.add(new Group(name, brightness, color, members));
				}
				br.close();
				// 204 is sent only after the whole file is read, to a UI handler that is attached. A
				// missing file sends nothing.
				if (service.uiHandler != null) {
					service.uiHandler.sendEmptyMessage(204);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// On newer boxes no 204 is sent from here.
			service.deviceManager.sendGetGroups();
			Log.i("box", "mBox.getGroup int thread...");
		}
	}
}
