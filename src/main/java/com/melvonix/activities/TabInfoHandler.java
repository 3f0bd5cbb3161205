/*
 * Handles the info tab's messages on its looper's thread. Message 203 carries a device list for
 * the info adapter and refreshes the box panel. 205 shows the authorized toast, and 406 shows a
 * reset result toast chosen by arg1. Other codes are ignored.
 */
package com.melvonix.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melvonix.classes.BoxConnection;

import java.util.List;

final class TabInfoHandler
  extends Handler
{
  final TabInfo tabInfo;

  TabInfoHandler(TabInfo tabInfo)
  {
    this.tabInfo = tabInfo;
  }
  
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    case 203:
    {
      List devices = (List)message.obj;
      this.tabInfo.infoAdapter.setItems(devices);
      BoxConnection boxConnection = this.tabInfo.deviceService.getDeviceManager();
      // When the box is ready, the panel shows connected, the app's own version name, and the
      // box's version, mac and ip. The box version goes into nameText.
      if (boxConnection.isReady())
      {
        this.tabInfo.statusText.setText(this.tabInfo.getString(R.string.tabinfo_group_box_status_connected));
        this.tabInfo.versionText.setText(this.tabInfo.packageInfo.versionName);
        this.tabInfo.nameText.setText(boxConnection.getVersion());
        this.tabInfo.macText.setText(boxConnection.getMac());
        this.tabInfo.hostText.setText(boxConnection.getIp());
        break;
      }
      // Otherwise every field shows the invalid placeholder.
      this.tabInfo.statusText.setText(this.tabInfo.getString(R.string.tabinfo_group_box_status_disconnected));
      this.tabInfo.versionText.setText(this.tabInfo.getString(R.string.global_invalid));
      this.tabInfo.nameText.setText(this.tabInfo.getString(R.string.global_invalid));
      this.tabInfo.macText.setText(this.tabInfo.getString(R.string.global_invalid));
      this.tabInfo.hostText.setText(this.tabInfo.getString(R.string.global_invalid));
      break;
    }
    case 205:
      Toast.makeText(this.tabInfo, this.tabInfo.getString(R.string.tabinfo_msg_authorized), Toast.LENGTH_SHORT).show();
      break;
    case 406:
      // arg1 of 0 shows the success toast; any other value shows the failure toast.
      if (message.arg1 == 0)
      {
        Toast.makeText(this.tabInfo, this.tabInfo.getString(R.string.tabinfo_msg_reset_success), Toast.LENGTH_LONG).show();
        break;
      }
      Toast.makeText(this.tabInfo, this.tabInfo.getString(R.string.tabinfo_msg_reset_fail), Toast.LENGTH_LONG).show();
      break;
    default:
      break;
    }
  }
}
