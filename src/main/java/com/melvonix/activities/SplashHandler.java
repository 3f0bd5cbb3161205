/*
 * Runs the splash screen's host search as a message state machine. Message 403 records an optional
 * host address and forwards message 405. Message 405 merges search results into foundHosts and
 * decides: no hosts posts -400, one host connects directly, and several post 402 to show a picker.
 * Message -400 shows the Wi-Fi error dialog and resets the search, 400 opens MainView and starts
 * DeviceService, and 1001 is the delayed heartbeat check. The routerFound and searchDone flags
 * make 405 act only once per search round.
 */
package com.melvonix.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvonix.classes.AppLog;
import com.melvonix.services.DeviceService;

import java.util.List;

final class SplashHandler extends Handler {
    final SplashView splash;

    /**
     * Instantiates a new splash handler.
     *
     * @param splash the splash
     */
    SplashHandler(SplashView splash) {
        super();
        this.splash = splash;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Message -400 shows the dialog only while the activity is not finishing. It clears
            // both flags and foundHosts so the next search starts empty.
            case -400: {
                if (!splash.isFinishing()) {
                    SplashView.wifiErrorDialog.show();
                }
                splash.searchingPanel.setVisibility(View.GONE);
                splash.routerFound = false;
                splash.searchDone = false;
                splash.foundHosts.clear();
            }
            break;
            // Message 400 clears both flags, switches to MainView and finishes the splash. It also
            // starts DeviceService as a started service, so the service's life no longer hangs on
            // the splash's binding.
            case 400: {
                splash.routerFound = false;
                splash.searchDone = false;
                Intent intentMain = new Intent(splash,
                        MainView.class);
                splash.startActivity(intentMain);
                splash.finish();
                Intent intent = new Intent(splash,
                        DeviceService.class);
                splash.startService(intent);
                ((YeelightApplication) splash.getApplication()).retryCount = 1;
                splash.ringAnimation.cancel();
            }
            break;
            case 402: {
                Resources res = splash.getResources();
                SplashView.ipInputDialog.show();
                splash.ringAnimation.cancel();
                splash.searchingPanel.setVisibility(View.GONE);
                // The picker is backed directly by foundHosts, so clearing that list also empties
                // the picker.
                ListView pendingListView = new ListView(splash);
                // A new picker is built for every 402. It has no cancel-on-touch, and its only
                // button reopens the IP dialog.
                splash.pendingDialog = new AlertDialog.Builder(
                        splash)
                        .setView(pendingListView)
                        .setNeutralButton(
                                res.getString(R.string.dialog_cancel),
                                new DismissDialogClickListener(this))
                        .create();
                splash.pendingDialog
                        .setOnKeyListener(splash.keyListener);
                splash.pendingDialog.setCancelable(false);
                ArrayAdapter<String> pendingAdapter = new ArrayAdapter<String>(
                        splash,
                        android.R.layout.simple_list_item_1,
                        splash.foundHosts);
                pendingListView.setAdapter(pendingAdapter);
                pendingListView
                        .setOnItemClickListener(new DeviceItemClickListener(
                                this, pendingAdapter));
                splash.ringAnimation.cancel();
                splash.pendingDialog.show();
                // This leaves the picker as the only dialog on screen.
                SplashView.wifiErrorDialog.dismiss();
                SplashView.ipInputDialog.dismiss();
            }
            break;
            case 1001: {
                // Message 1001 arrives ten seconds after WifiDialogClickListener restarts the
                // refresh. With no heartbeat by then, the refresh stops and the panel hides. The
                // error dialog is shown only when the splash is the task root.
                if (!splash.deviceService.isHeartbeatReceived()) {
                    splash.deviceService.stopRefreshThread();
                    if (splash.isTaskRoot()) {
                        SplashView.wifiErrorDialog.show();
                    }
                    splash.searchingPanel.setVisibility(View.GONE);
                }
            }
            break;
            case 403: {
                // obtainMessage() returns a cleared message, so arg2 is 0 and 405 goes on to its
                // final decision.
                Message newMsg = obtainMessage();
                // An arg1 of 1 means obj holds a host address. Any other value clears hostAddress
                // and forwards arg1 2.
                if (msg.arg1 == 1) {
                    splash.hostAddress = msg.obj.toString();
                    newMsg.arg1 = 1;
                } else {
                    splash.hostAddress = null;
                    newMsg.arg1 = 2;
                }

                newMsg.what = 405;

                sendMessage(newMsg);
            }
            break;
            case 405: {

                // Once either flag is set in this round, later 405 messages are dropped until -400
                // or 400 clears the flags.
                if (splash.routerFound || splash.searchDone) {
                    break;
                }
                AppLog.printDebug("搜索结果 " + "msg1===》" + msg.arg1 + "   msg2===> " + msg.arg2);

                // arg1 0 adds the List<String> in obj and sets searchDone. arg1 1 sets
                // routerFound. arg1 2 leaves both flags false, so nothing below acts.
                if (msg.arg1 == 0) {
                    splash.foundHosts.addAll((List<String>) msg.obj);
                    splash.searchDone = true;
                } else if (msg.arg1 == 1) {
                    splash.routerFound = true;
                } else if (msg.arg1 == 2) {
                    splash.routerFound = false;
                }

                AppLog.printDebug("搜索完成判断是不是米WiFi");
                // An arg2 of 1 only records the result; any other value goes on to decide.
                if (msg.arg2 != 1) {

                    AppLog.printDebug("搜索完成：" + "wifi==>" + splash.routerFound + "  ssdp===>" + splash.searchDone + "   ===>size()" + splash.foundHosts.size());

                    AppLog.printDebug("搜索到盒子数量："
                            + splash.foundHosts.size());
                    if (splash.routerFound || splash.searchDone) {
                        // Nothing removes duplicates, so an address found by both routes appears
                        // twice and opens the picker. For example, if only the router route
                        // succeeded, the list is empty plus hostAddress, which gives one entry and
                        // a direct connect.
                        if (splash.hostAddress != null) {
                            splash.foundHosts.add(splash.hostAddress);
                        }
                        if (splash.foundHosts.size() <= 0) {
                            sendEmptyMessage(-400);
                        } else {
                            if (splash.foundHosts.size() == 1) {
                                splash.deviceService.connectToHost((String) splash.foundHosts.get(0));
                                AppLog.printDebug("连接：" + splash.foundHosts.get(0));
                            } else if (splash.foundHosts.size() > 1) {
                                sendEmptyMessage(402);
                            }
                        }
                    }
                }
            }
            break;
        }
    }
}
