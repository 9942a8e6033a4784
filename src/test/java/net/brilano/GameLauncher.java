package net.brilano;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The start: Robolectric is this app's host. It does the host's part (the manifest's startup
 * provider, then SolitaireJS as the launcher activity; Robolectric creates GameApplication from
 * the manifest) and, given -Dgame.script=FILE, runs the game script's calls from that file, one
 * a line: "fully.qualified.Class method [json, args]", "sleep MS" to let that much time pass, or
 * "work NAME" to show the WorkManager work of that unique name. It prints each return value, the
 * native calls recorded since the line before, and the activities, dialogs and toasts that came up.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    private static int mark;

    /** Starts the app as the host does; the intent may be null for a plain launch. */
    public static SolitaireJS start(Intent intent) {
        // as a device names it: the app's default process is named after the package (WorkManager
        // runs work only in that process; Robolectric leaves the name null)
        RuntimeEnvironment.getApplication().getApplicationInfo().processName =
                RuntimeEnvironment.getApplication().getPackageName();
        Robolectric.setupContentProvider(InitializationProvider.class,
                "com.freegame.solitaire.basic2.androidx-startup");
        SolitaireJS activity = (intent == null ? Robolectric.buildActivity(SolitaireJS.class)
                : Robolectric.buildActivity(SolitaireJS.class, intent)).setup().get();
        idle();
        mark();
        return activity;
    }

    /** Lets the main looper run what is due, and background threads a moment to post theirs. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets ms of time pass, for the main looper's clock and for timer threads alike. */
    public static void sleep(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(Math.min(100, ms));
            ShadowLooper.idleMainLooper(Math.min(100, ms), java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        idle();
    }

    /** Sets the mark: nativeCalls() gives the native calls recorded after it (start sets it too). */
    public static void mark() {
        mark = Cocos2dxHelper.getNativeCalls().size();
    }

    /** The native calls recorded since the mark, which then moves past them. */
    public static List<String> nativeCalls() {
        List<String> calls = Cocos2dxHelper.getNativeCalls();
        List<String> since = new ArrayList<String>(calls.subList(Math.min(mark, calls.size()), calls.size()));
        mark = calls.size();
        return since;
    }

    /** Sets a static field (access ignored): the tests reset the app's process-wide singletons with it. */
    public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Calls a ZenSDKJNIBridge method as native code does (access ignored), then lets it run. */
    public static Object bridge(String name, Object... args) throws Exception {
        for (Method method : com.brilano.zensdk.ZenSDKJNIBridge.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                Object result = method.invoke(null, args);
                idle();
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void run() throws Exception {
        SolitaireJS activity = start(null);
        System.out.println("came up: " + activity.getClass().getName() + " resumed="
                + !activity.isFinishing() + " package=" + activity.getPackageName());
        String script = System.getProperty("game.script");
        if (script == null || script.isEmpty()) {
            return;
        }
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] parts = line.split("\\s+", 3);
            if (parts[0].equals("sleep")) {
                sleep(Long.parseLong(parts[1]));
            } else if (parts[0].equals("work")) {
                for (WorkInfo info : WorkManager.getInstance(activity).getWorkInfosForUniqueWork(parts[1]).get()) {
                    System.out.println("= " + info);
                }
            } else {
                JSONArray args = new JSONArray(parts.length > 2 ? parts[2] : "[]");
                Object result = call(Class.forName(parts[0]), parts[1], args);
                idle();
                System.out.println("= " + describe(result));
            }
            for (String call : nativeCalls()) {
                System.out.println("  native " + call);
            }
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("  started " + started + " " + started.getExtras());
            }
            if (ShadowDialog.getLatestDialog() != dialog) {
                dialog = ShadowDialog.getLatestDialog();
                System.out.println("  dialog " + dialog + " showing=" + dialog.isShowing());
            }
            if (ShadowToast.getLatestToast() != toast) {
                toast = ShadowToast.getLatestToast();
                System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private static Object call(Class<?> cls, String name, JSONArray args) throws Exception {
        for (Method method : cls.getDeclaredMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.length()
                    || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Object[] values = new Object[args.length()];
            try {
                for (int i = 0; i < values.length; i++) {
                    values[i] = convert(args.get(i), method.getParameterTypes()[i]);
                }
            } catch (RuntimeException e) {
                continue; // another overload fits these values
            }
            method.setAccessible(true);
            return method.invoke(null, values);
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + args.length() + " args");
    }

    private static Object convert(Object json, Class<?> type) throws Exception {
        if (json == JSONObject.NULL) {
            if (type.isPrimitive()) {
                throw new IllegalArgumentException("null for " + type);
            }
            return null;
        }
        if (type == int.class || type == Integer.class) return ((Number) json).intValue();
        if (type == long.class || type == Long.class) return ((Number) json).longValue();
        if (type == float.class || type == Float.class) return ((Number) json).floatValue();
        if (type == double.class || type == Double.class) return ((Number) json).doubleValue();
        if (type == boolean.class || type == Boolean.class) return (Boolean) json;
        if (type == String.class) return (String) json;
        if (type.isArray()) {
            JSONArray items = (JSONArray) json;
            Object array = Array.newInstance(type.getComponentType(), items.length());
            for (int i = 0; i < items.length(); i++) {
                Array.set(array, i, convert(items.get(i), type.getComponentType()));
            }
            return array;
        }
        if (type == HashMap.class || type == java.util.Map.class) {
            JSONObject object = (JSONObject) json;
            HashMap<String, String> map = new HashMap<String, String>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
            return map;
        }
        if (type == Object.class) return json;
        // an object the native side builds by its public fields
        JSONObject object = (JSONObject) json;
        Object bean = type.getDeclaredConstructor().newInstance();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Field field = type.getField(key);
            field.set(bean, convert(object.get(key), field.getType()));
        }
        return bean;
    }

    private static String describe(Object value) throws IllegalAccessException {
        if (value == null) return "null";
        if (value.getClass().isArray()) {
            List<String> items = new ArrayList<String>();
            for (int i = 0; i < Array.getLength(value); i++) {
                items.add(describe(Array.get(value, i)));
            }
            return items.toString();
        }
        if (value.getClass().getName().startsWith("java.") || value instanceof Number) {
            return String.valueOf(value);
        }
        List<String> fields = new ArrayList<String>();
        for (Field field : value.getClass().getFields()) {
            fields.add(field.getName() + "=" + describe(field.get(value)));
        }
        return value.getClass().getSimpleName() + Arrays.toString(fields.toArray());
    }
}
