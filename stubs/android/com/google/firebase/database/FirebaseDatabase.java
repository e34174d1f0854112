// Stand-in for Firebase Realtime Database's FirebaseDatabase (not served by any registry here): one in-memory
// tree shared by the whole app process, with the value listeners registered on its paths.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** Keys that are 32-bit integers come first in numeric order, then the others in string order. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private final Map<String, Object> root = new TreeMap<>(KEY_ORDER);
    private final List<Registration> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    // ---- used by DatabaseReference ----

    private long pushCount;

    /** "-", the time in ms and a counter: unique, and in the order the keys were made. */
    synchronized String nextPushKey() {
        // Unlike the SDK, whose push IDs are 20 characters with the time in the first 8 and random
        // characters after, these keys are a dash, 13 digits of milliseconds and a 6-digit
        // counter.
        return String.format("-%013d%06d", System.currentTimeMillis(), pushCount++);
    }

    synchronized void write(List<String> path, Object value) {
        Object converted = convert(value);
        List<Registration> affected = new ArrayList<>();
        List<Object> before = new ArrayList<>();
        for (Registration r : listeners) {
            if (isPrefix(r.path, path) || isPrefix(path, r.path)) {
                affected.add(r);
                before.add(copy(read(r.path)));
            }
        }
        if (path.isEmpty()) {
            root.clear();
            if (converted instanceof Map) root.putAll(castMap(converted));
        } else {
            store(path, converted);
        }
        for (int i = 0; i < affected.size(); i++) {
            Registration r = affected.get(i);
            Object now = read(r.path);
            if (!equal(before.get(i), now)) post(r.listener, r.path, now);
        }
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        listeners.removeIf(r -> r.listener == listener && r.path.equals(path));
    }

    synchronized void listen(List<String> path, ValueEventListener listener, boolean keep) {
        if (keep) listeners.add(new Registration(path, listener));
        // No security rules are checked here, so onCancelled is never called, whereas the SDK
        // calls it when a read is denied.
        post(listener, path, read(path));
    }

    // ---- the tree ----

    private void post(ValueEventListener listener, List<String> path, Object value) {
        DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), copy(value));
        mainHandler.post(() -> listener.onDataChange(snapshot));
    }

    private Object read(List<String> path) {
        Object node = root.isEmpty() ? null : root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = castMap(node).get(key);
        }
        return node;
    }

    private void store(List<String> path, Object value) {
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            parents.add(node);
            Object next = node.get(path.get(i));
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new TreeMap<String, Object>(KEY_ORDER);
                node.put(path.get(i), next);
            }
            node = castMap(next);
        }
        String last = path.get(path.size() - 1);
        if (value == null) node.remove(last);
        else node.put(last, value);
        // Firebase keeps no empty nodes: drop the parents the removal left empty.
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(path.get(i));
            node = parents.get(i);
        }
    }

    /** Turns what the app stores into the tree's own types: String, Long, Double, Boolean or a map of children. */
    private static Object convert(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) return value;
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Float) return ((Float) value).doubleValue();
        // The SDK refuses Character values when serializing; this stub stores one as a one-letter
        // string.
        if (value instanceof Character || value instanceof Enum) return value.toString();
        Map<String, Object> children = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) putChild(children, String.valueOf(e.getKey()), e.getValue());
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) value) putChild(children, String.valueOf(i++), item);
        } else if (value.getClass().isArray()) {
            // The SDK refuses arrays and asks for Lists; this stub stores an array's items under
            // keys 0, 1, 2 and so on.
            for (int i = 0; i < Array.getLength(value); i++) putChild(children, String.valueOf(i), Array.get(value, i));
        } else {
            // The SDK's mapper reads public getters and public fields and honours @Exclude; this
            // stub reads every non-static, non-transient declared field, private ones included,
            // and ignores @Exclude.
            for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || children.containsKey(f.getName())) continue;
                    // Like the SDK's getter names: a Kotlin Boolean property isGroup (getter isGroup()) is stored as "group".
                    String name = f.getName();
                    if ((f.getType() == Boolean.class || f.getType() == boolean.class) && name.matches("is[A-Z].*")) {
                        name = Character.toLowerCase(name.charAt(2)) + name.substring(3);
                    }
                    try {
                        f.setAccessible(true);
                        putChild(children, name, f.get(value));
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        throw new IllegalArgumentException("Cannot store field " + f.getName() + " of " + c.getName(), e);
                    }
                }
            }
        }
        return children.isEmpty() ? null : children;
    }

    private static void putChild(Map<String, Object> children, String key, Object value) {
        Object converted = convert(value);
        if (converted != null) children.put(key, converted);
    }

    /** A deep copy, so a snapshot does not change with later writes. */
    private static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> out = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> e : castMap(value).entrySet()) out.put(e.getKey(), copy(e.getValue()));
        return out;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && prefix.equals(path.subList(0, prefix.size()));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object value) {
        return (Map<String, Object>) value;
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : Arrays.asList(path.split("/"))) if (!key.isEmpty()) keys.add(key);
        return keys;
    }

    private static Integer asInt(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
