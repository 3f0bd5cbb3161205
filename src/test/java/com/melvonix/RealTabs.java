/*
 * Lets the real TabHost start each tab's own activity in tests. Four shadows take the place of
 * Robolectric's defaults for TabHost, TabSpec, TabActivity and ActivityGroup. Children does the
 * work. It keeps each child activity by tab id in an insertion-ordered map, along with the current
 * child. As the parent dispatches its own lifecycle, it moves the children through create, start,
 * resume, pause, stop and destroy with the platform Instrumentation. A child is built the first
 * time its id is started and reused after that.
 */
package com.melvonix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows keep tabs as records and never start a tab's activity, and the
 * framework's way of starting one needs system services Robolectric lacks. These shadows, named in
 * robolectric.properties, let the real TabHost run and start each tab's activity inside its parent,
 * with the parent's lifecycle, as a device does.
 */
public final class RealTabs {
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(TabActivity.class)
    public static class Tabs extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class Group extends ShadowActivity {
    }

    @Implements(LocalActivityManager.class)
    public static class Children {
        @RealObject
        LocalActivityManager manager;
        /**
         * Children in the order they were first started. dispatchStop and dispatchDestroy walk
         * them in that order.
         */
        private final Map<String, Activity> children = new LinkedHashMap<>();
        /**
         * The child most recently resumed through startActivity. It is null before the first tab
         * starts and after dispatchDestroy.
         */
        private Activity current;

        private static Instrumentation instrumentation() {
            return ActivityThread.currentActivityThread().getInstrumentation();
        }

        /**
         * When value is non-null, writes the private field first; in every case it returns the
         * field's value. Passing null therefore only reads, which is how the parent is fetched
         * from the manager's mParent.
         */
        private static Object field(Class<?> type, Object target, String name, Object value) throws Exception {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            if (value != null) {
                field.set(target, value);
            }
            return field.get(target);
        }

        @Implementation
        protected Window startActivity(String id, Intent intent) throws Exception {
            Activity child = children.get(id);
            // Pauses the outgoing child only when switching to a different one that is not
            // finishing. Starting the current id again pauses nothing.
            if (current != null && current != child && !current.isFinishing()) {
                instrumentation().callActivityOnPause(current);
            }
            if (child == null) {
                // First visit for this id: builds the class named in the intent through its no-arg
                // constructor and attaches it. mParent and the embedded id are set before
                // onCreate, so getParent already works inside it.
                child = (Activity) Class.forName(intent.getComponent().getClassName()).getDeclaredConstructor().newInstance();
                shadowOf(child).callAttach(intent);
                Activity parent = (Activity) field(LocalActivityManager.class, manager, "mParent", null);
                field(Activity.class, child, "mParent", parent);
                shadowOf(child).setParent(parent);
                field(Activity.class, child, "mEmbeddedID", id);
                instrumentation().callActivityOnCreate(child, null);
                instrumentation().callActivityOnStart(child);
                children.put(id, child);
            }
            // Resumes only on a switch, so two calls for the same id resume the child once.
            if (child != current) {
                instrumentation().callActivityOnResume(child);
            }
            current = child;
            return child.getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current;
        }

        @Implementation
        protected Activity getActivity(String id) {
            return children.get(id);
        }

        @Implementation
        protected void dispatchCreate(android.os.Bundle state) {
        }

        @Implementation
        protected void dispatchResume() {
            // Only the current child is resumed or paused along with the parent. Other children
            // stay paused.
            if (current != null) {
                instrumentation().callActivityOnResume(current);
            }
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            if (current != null) {
                instrumentation().callActivityOnPause(current);
            }
        }

        @Implementation
        protected void dispatchStop() {
            // Stops every stored child, including ones not currently shown.
            for (Activity child : children.values()) {
                instrumentation().callActivityOnStop(child);
            }
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            // Iterates over a copy, then clears the map and current, so a later startActivity
            // builds fresh children.
            for (Activity child : new ArrayList<>(children.values())) {
                instrumentation().callActivityOnDestroy(child);
            }
            children.clear();
            current = null;
        }
    }
}
