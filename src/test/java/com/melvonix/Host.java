package com.melvonix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import com.melvonix.services.DeviceService;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The host's part, which Android does and Robolectric leaves to its caller: the Wi-Fi state, the
 * app's address settings, creating the activities and the service that the app starts, handing
 * results back, telling which activity is in front, and keeping the uncaught exceptions that
 * would end the app.
 */
public final class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    public final ServiceController<DeviceService> service;
    private final List<Screen> screens = new ArrayList<>();
    /** Every activity launched, in order. */
    public final List<Activity> launched = new ArrayList<>();
    /** How many times the app started the service. */
    public int starts;
    private boolean destroyed;
    /** Uncaught exceptions of any thread: each one would end the app on a device. */
    public final List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();

    private static final class Screen {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode;
        Activity caller;
        boolean resumed = true;
    }

    /** gateway: where the Wi-Fi says its router is; discovery and cloud: the two address settings. */
    public Host(String gateway, String discovery, String cloud, String hostIp) {
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> {
            crash.printStackTrace();
            crashes.add(crash);
        });
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("02:00:00:12:34:56");
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        String[] parts = gateway.split("\\.");
        for (int i = 3; i >= 0; i--) {
            dhcp.gateway = (dhcp.gateway << 8) | Integer.parseInt(parts[i]);
        }
        shadowOf(wifi).setDhcpInfo(dhcp);
        prefs().edit().putString("discovery_group", discovery).putString("cloud_server", cloud)
                .putString("hostIP", hostIp).commit();
        separateBindsFromStarts();
        service = Robolectric.buildService(DeviceService.class).create();
        // On a device, unbinding does not call onServiceDisconnected; only a crash of the service does.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DeviceService.class), service.get().onBind(null));
    }

    /**
     * Robolectric lists a bound service among the started ones; only startService reaches
     * onStartCommand on a device, so binds are kept off that list.
     */
    @SuppressWarnings("serial")
    private static void separateBindsFromStarts() {
        try {
            Object instrumentation = Shadow.extract(ActivityThread.currentActivityThread().getInstrumentation());
            Field started = instrumentation.getClass().getDeclaredField("startedServices");
            started.setAccessible(true);
            started.set(instrumentation, new ArrayList<Intent.FilterComparison>() {
                @Override
                public boolean add(Intent.FilterComparison intent) {
                    for (StackTraceElement frame : new Throwable().getStackTrace()) {
                        if (frame.getMethodName().equals("bindService")) {
                            return false;
                        }
                    }
                    return super.add(intent);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public android.content.SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.app_pre), 0);
    }

    /** Launches the app as the launcher does. */
    public com.melvonix.activities.SplashView start() {
        return launch(com.melvonix.activities.SplashView.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the app with a box found by discovery and waits for its bulbs on the lights tab. */
    public static Host connected(String address, int bulbs) {
        Host host = new Host("127.0.0.9", address, address, null);
        host.start();
        if (!host.until(() -> host.front(com.melvonix.activities.TabLights.class) != null
                && ((android.widget.GridView) host.front().findViewById(R.id.gridview)).getCount() == bulbs, 30000)) {
            throw new AssertionError("the lights tab did not show " + bulbs + " bulbs");
        }
        return host;
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        Screen screen = new Screen();
        screen.intent = intent;
        screen.requestCode = -1;
        screen.controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        launched.add(screen.controller.get());
        tasks();
        return type.cast(screen.controller.get());
    }

    /** The activity the user sees, down to the current tab of a tab screen. */
    public Activity front() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).controller.get();
            if (!activity.isFinishing()) {
                while (activity instanceof ActivityGroup
                        && ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity() != null) {
                    activity = ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity();
                }
                return activity;
            }
        }
        return null;
    }

    public <T extends Activity> T front(Class<T> type) {
        Activity activity = front();
        return type.isInstance(activity) ? type.cast(activity) : null;
    }

    /** One step of the system: runs the main looper 100 ms on, then starts and ends what the app asked. */
    public void pump() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        if (shadowOf(app).getNextStartedService() != null) {
            service.startCommand(0, ++starts);
        }
        Activity any = screens.isEmpty() ? null : screens.get(0).controller.get();
        ShadowActivity.IntentForResult started = any == null ? null : shadowOf(any).getNextStartedActivityForResult();
        if (started != null) {
            Activity caller = front();
            for (Screen screen : screens) {
                if (screen.resumed && !screen.controller.get().isFinishing()) {
                    screen.controller.pause();
                    screen.resumed = false;
                }
            }
            Class<? extends Activity> type;
            try {
                type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            launch(type, started.intent);
            Screen screen = screens.get(screens.size() - 1);
            screen.requestCode = started.requestCode;
            screen.caller = caller;
        }
        for (Screen screen : new ArrayList<>(screens)) {
            Activity activity = screen.controller.get();
            if (activity.isFinishing()) {
                if (screen.resumed) {
                    screen.controller.pause();
                }
                screen.controller.stop().destroy();
                screens.remove(screen);
                ShadowActivity shadow = shadowOf(activity);
                if (screen.requestCode >= 0 && screen.caller != null && !screen.caller.isFinishing()) {
                    shadowOf(screen.caller).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
                }
                if (!screens.isEmpty()) {
                    Screen top = screens.get(screens.size() - 1);
                    if (!top.resumed && !top.controller.get().isFinishing()) {
                        top.controller.resume();
                        top.resumed = true;
                    }
                }
            }
        }
        // A device destroys a stopped service once, however often stopService was called.
        while (shadowOf(app).getNextStoppedService() != null) {
            if (!destroyed) {
                service.destroy();
                destroyed = true;
            }
        }
        tasks();
    }

    /** Pumps until the condition holds; false when the real time runs out first. */
    public boolean until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            pump();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    private void tasks() {
        Activity front = screens.isEmpty() ? null : screens.get(screens.size() - 1).controller.get();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        if (front == null) {
            shadowOf(manager).setTasks(Collections.emptyList());
            return;
        }
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = front.getComponentName();
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }
}
