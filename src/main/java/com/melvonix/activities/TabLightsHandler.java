package com.melvonix.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melvonix.classes.AppLog;
import com.melvonix.classes.Bulb;

import java.util.List;

final class TabLightsHandler
  extends Handler
{
  final TabLights tabLights;

  TabLightsHandler(TabLights tabLights)
  {
    this.tabLights = tabLights;
  }
  
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    // 202 replaces a single bulb in the adapter; 203 replaces the whole list.
    case 202:
      this.tabLights.lightAdapter.updateItem((Bulb)message.obj);
      break;
    case 203:
      AppLog.printDebug("receive at :" + System.currentTimeMillis());
      this.tabLights.lights = ((List)message.obj);
      this.tabLights.lightAdapter.setItems(this.tabLights.lights);
      if (this.tabLights.lights != null)
      {
        // The loop stops at the first bulb that is on with nonzero brightness and sets allOn. An
        // on bulb at brightness 0 clears it, and so does a list with no bulb on.
        this.tabLights.allOn = false;
        for (Object item : this.tabLights.lights)
        {
          Bulb bulb = (Bulb)item;
          AppLog.logInfo("MelvonixBox", String.valueOf(bulb.isOn()));
          if (bulb.isOn())
          {
            if (bulb.getBrightness() != 0)
            {
              this.tabLights.allOn = true;
              this.tabLights.menuButton.setImageResource(R.drawable.btn_turnoffall);
              this.tabLights.titleText.setText(R.string.tablights_closeall_button);
              break;
            }
            this.tabLights.allOn = false;
            this.tabLights.menuButton.setImageResource(R.drawable.btn_turnonall);
            this.tabLights.titleText.setText(R.string.tablights_onall_button);
          }
        }
      }
      // The refresh is done: sync is enabled again, the progress bar is hidden, and the icon and
      // title follow allOn.
      this.tabLights.syncButton.setEnabled(true);
      if (!this.tabLights.allOn)
      {
        this.tabLights.menuButton.setImageResource(R.drawable.btn_turnonall);
        this.tabLights.titleText.setText(R.string.tablights_onall_button);
      }
      else
      {
        this.tabLights.menuButton.setImageResource(R.drawable.btn_turnoffall);
        this.tabLights.titleText.setText(R.string.tablights_closeall_button);
      }
      this.tabLights.menuButton.setOnClickListener(this.tabLights.menuClickListener);
      this.tabLights.progressBar.setVisibility(View.GONE);
      break;
    default:
      break;
    }
  }
}
