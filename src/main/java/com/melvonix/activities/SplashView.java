/*
 * Runs the startup screen: a spinning ring shows while a search runs on the bound DeviceService,
 * and dialogs let the user leave, retry or type a host address by hand. onCreate measures the
 * screen, saves width and height scale ratios to shared preferences, starts the ring and builds
 * the Wi-Fi error and IP-input dialogs into static fields. onResume then either moves on to
 * MainView or binds the service. The connected flag and connectState decide whether onResume binds
 * and whether onDestroy unbinds.
 */
package com.melvonix.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvonix.services.DeviceService;

import java.util.ArrayList;
import java.util.List;

public class SplashView extends Activity {
    /**
     * Both dialogs are static, so they outlive any one instance; each onCreate replaces them with
     * dialogs tied to the newest activity.
     */
    static AlertDialog wifiErrorDialog;
    static AlertDialog ipInputDialog;
    public DeviceService deviceService;
    Handler handler;
    String hostAddress;
    String macAddress;
    private Button manualButton;
    private YeelightApplication app;
    AlertDialog pendingDialog;
    View searchingPanel;
    SharedPreferences preferences;
    Animation ringAnimation;
    private ImageView ringView;
    int startFlag;
    int wifiState;
    WifiManager wifiManager;
    private Button cancelButton;
    /**
     * Starts at 1 and is set to 0 only on onResume's path to MainView; onDestroy unbinds only
     * while it is still 1.
     */
    private int connectState;
    boolean connected;
    boolean searchDone;
    boolean routerFound;
    /**
     * Cleared whenever a back press dismisses pendingDialog, so a restarted search begins with an
     * empty list.
     */
    List foundHosts;
    DialogInterface.OnClickListener dialogClickListener;
    DialogInterface.OnKeyListener keyListener;
    private ServiceConnection serviceConnection;
    View.OnClickListener clickListener;

    /**
     * The listeners and handler are built with this, so they exist before onCreate runs and share
     * the activity's fields.
     */
    public SplashView() {
        hostAddress = null;
        connectState = 1;
        connected = false;
        routerFound = false;
        searchDone = false;
        foundHosts = new ArrayList();
        serviceConnection = new SplashConnection(this);
        handler = new SplashHandler(this);
        keyListener = new BackKeyListener(this);
        clickListener = new RetryClickListener(this);
        dialogClickListener = new WifiDialogClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The checks run in order, so only the first showing dialog is acted on. Both static
        // dialogs are read without a null check, so onCreate must already have built them.
        if (SplashView.wifiErrorDialog.isShowing()) {
            SplashView.wifiErrorDialog.dismiss();
            this.ringAnimation.cancel();
            this.deviceService.stopScan();
            // Not cancelable, so the dialog closes only through one of its two buttons.
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.title_mainview_alertdialog).setMessage(this.getString(R.string.msg_mainview_alertdialog)).setNegativeButton(R.string.negbtn_mainview_alertdialog, new LoadingDialogClickListener(this)).setPositiveButton(R.string.posbtn_mainview_alertdialog, new ExitDialogClickListener(this)).create();
            dialog.setCancelable(false);
            dialog.show();
        } else if (SplashView.ipInputDialog.isShowing()) {
            SplashView.ipInputDialog.dismiss();
            // Resumes the search with the same MAC key computed in onCreate, then restarts the
            // ring and shows the searching panel again.
            this.deviceService.startSearch(this.macAddress);
            this.ringAnimation.startNow();
            this.searchingPanel.setVisibility(View.VISIBLE);
        } else if ((this.pendingDialog != null) && (this.pendingDialog.isShowing())) {
            this.pendingDialog.dismiss();
            this.deviceService.startSearch(this.macAddress);
            this.ringAnimation.startNow();
            // This clear is the only difference from the IP-dialog case above; the stale host list
            // is dropped before searching again.
            this.foundHosts.clear();
            this.searchingPanel.setVisibility(View.VISIBLE);
        } else {
            // No dialog is showing: the search is stopped and the panel hidden before the exit
            // confirmation is shown.
            this.ringAnimation.cancel();
            // Before the service is bound no search has started, so there is nothing to stop.
            if (this.deviceService != null) {
                this.deviceService.stopScan();
            }
            this.searchingPanel.setVisibility(View.GONE);
            AlertDialog exitDialog = new AlertDialog.Builder(this).setTitle(R.string.title_mainview_alertdialog).setMessage(this.getString(R.string.msg_mainview_alertdialog)).setNegativeButton(R.string.negbtn_mainview_alertdialog, new SplashDialogClickListener(this)).setPositiveButton(R.string.posbtn_mainview_alertdialog, new SplashExitClickListener(this)).create();
            exitDialog.setCancelable(false);
            exitDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.app = ((YeelightApplication) this.getApplication());
        this.setContentView(R.layout.splashview);
        Resources res = this.getResources();
        this.wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        this.ringView = (ImageView) this.findViewById(R.id.iv_ring);
        this.wifiState = this.wifiManager.getWifiState();
        WifiInfo wInfo = this.wifiManager.getConnectionInfo();
        // Without a reported MAC address a fixed placeholder string is used, so macAddress is
        // never null for startSearch.
        if (wInfo.getMacAddress() == null) {
            this.macAddress = "ffffffffff";
        } else {
            // Colons are stripped and letters uppercased, so "00:1a:2b:3c:4d:5e" becomes
            // "001A2B3C4D5E".
            this.macAddress = wInfo.getMacAddress().replaceAll(":", "").toUpperCase();
        }
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // densityDpi is divided by 240, so a 320 dpi screen gives 1.333 and a 240 dpi screen gives
        // exactly 1.0.
        float density = metrics.densityDpi / 240f;
        Log.d("SplashView", "density ratio is " + String.valueOf(density));
        int currentWidth;
        int currentHeight;
        // Before API 13 Display.getSize is unavailable, so getWidth and getHeight are used
        // instead; both paths yield sizes in density-scaled units.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            currentWidth = (int) (display.getWidth() / density);
            currentHeight = (int) (display.getHeight() / density);
        } else {
            Point pt = new Point();
            display.getSize(pt);
            currentWidth = (int) (pt.x / density);
            currentHeight = (int) (pt.y / density);
        }
        Log.d("SplashView", "current resolution is " + String.valueOf(currentWidth) + "," + String.valueOf(currentHeight));
        // Scale factors against a 480x854 reference layout, falling back to the density ratio
        float widthRatio = density;
        this.preferences = this.getSharedPreferences(this.getString(R.string.app_pre), MODE_PRIVATE);
        // For a 480x800 screen at 240 dpi, density is 1.0; width 480 is not below 480 so
        // widthRatio stays 1.0, while height 800 gives 800/854, about 0.937.
        if (currentWidth < 480) {
            widthRatio = currentWidth / 480f;
        }
        float heightRatio = density;
        if (currentHeight < 854) {
            heightRatio = currentHeight / 854f;
        }
        SharedPreferences.Editor prefEdit = this.preferences.edit();
        prefEdit.putFloat(this.getString(R.string.app_pre_elem_ratio_width), widthRatio);
        prefEdit.putFloat(this.getString(R.string.app_pre_elem_ratio_height), heightRatio);
        // commit writes synchronously, so the ratios are stored before anything later reads them.
        prefEdit.commit();
        Log.d("SplashView", "ratio of Width is " + String.valueOf(widthRatio) + " ratio of height is " + String.valueOf(heightRatio));
        Log.d("SplashView", "the density of this screen is " + String.valueOf(metrics.densityDpi));
        this.searchingPanel = this.findViewById(R.id.searching_btn);
        this.manualButton = ((Button) this.findViewById(R.id.manual));
        this.cancelButton = ((Button) this.findViewById(R.id.cancel));
        this.cancelButton.setOnClickListener(this.clickListener);
        this.manualButton.setOnClickListener(this.clickListener);
        // 21600 degrees over 60000 ms is 60 turns a minute, one per second, looped forever. The
        // pivot is in absolute pixels: 150.5 scaled by widthRatio.
        this.ringAnimation = new RotateAnimation(0f, 21600f, 150.5f * widthRatio, 150.5f * widthRatio);
        this.ringAnimation.setDuration(60000);
        this.ringAnimation.setRepeatCount(Animation.INFINITE);
        this.ringAnimation.setInterpolator(new LinearInterpolator());
        this.ringView.startAnimation(this.ringAnimation);
        // Defaults to 0 when the launching intent carries no "flag" extra.
        this.startFlag = this.getIntent().getIntExtra("flag", 0);
        Log.d("SplashView", "the flag value is " + String.valueOf(this.startFlag));
        // The themed Builder constructor exists only from API 11.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            SplashView.wifiErrorDialog = new AlertDialog.Builder(this).create();
        } else {
            SplashView.wifiErrorDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK).create();
        }
        SplashView.wifiErrorDialog.setTitle(R.string.title_splashview_alertdialog);
        SplashView.wifiErrorDialog.setMessage(this.getString(R.string.msg_splashview_alertdialog));
        // All three buttons share dialogClickListener, which receives the button as its which
        // argument.
        SplashView.wifiErrorDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.getString(R.string.posbtn_splashview_alertdialog), this.dialogClickListener);
        SplashView.wifiErrorDialog.setButton(DialogInterface.BUTTON_NEUTRAL, this.getString(R.string.neubtn_splashview_alertdialog), this.dialogClickListener);
        SplashView.wifiErrorDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.negbtn_splashview_alertdialog), this.dialogClickListener);
        SplashView.wifiErrorDialog.setOnKeyListener(this.keyListener);
        SplashView.wifiErrorDialog.setCancelable(false);
        // The last saved host IP, or empty text, pre-fills the input field.
        String hostIP = this.preferences.getString("hostIP", "");
        EditText ipEditText = new EditText(this);
        ipEditText.setText(hostIP);
        SplashView.ipInputDialog = new AlertDialog.Builder(this).create();
        TextView hostText = new TextView(this);
        LinearLayout layout = new LinearLayout(this);
        hostText.setText(R.string.msg_splashview_input_guide);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(hostText);
        layout.addView(ipEditText);
        SplashView.ipInputDialog.setTitle(res.getString(R.string.msg_splashview_inputip));
        SplashView.ipInputDialog.setView(layout);
        // The listener receives the EditText itself so it can read whatever address the user typed
        // when the button is pressed.
        SplashView.ipInputDialog.setButton(DialogInterface.BUTTON_POSITIVE, res.getString(R.string.msg_spashview_manualconnect), new HostIpClickListener(this, ipEditText));
        SplashView.ipInputDialog.setOnKeyListener(this.keyListener);
        SplashView.ipInputDialog.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only while not connected and not on the MainView path that sets connectState to
        // 0.
        if ((!this.connected) && (this.connectState == 1)) {
            this.unbindService(this.serviceConnection);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on key down and consumed there, so the key up does not reach
        // onBackPressed a second time; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the application's retryCount is 1, binding is skipped entirely: connectState
        // becomes 0 so onDestroy will not unbind, and the activity hands over to MainView and
        // finishes.
        if (this.app.retryCount == 1) {
            this.connectState = 0;
            this.startActivity(new Intent(this, MainView.class));
            this.finish();
        } else if (!this.connected) {
            // BIND_AUTO_CREATE creates the service if needed. The bind is repeated on every resume
            // while not connected.
            this.bindService(new Intent(this, DeviceService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }
}
