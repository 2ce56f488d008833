// Stands in for Firebase: value coding to JSON, Firestore ordering, and the class mapper (toObject, getValue(Class)).
package stubs.firebase;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.FieldValue;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Timestamps are stored as {"__ts": [seconds, nanos]}; whole numbers read back as Long, others as Double. */
public final class Values {
    private Values() {
    }

    /** Encodes a client value; firestore: true keeps timestamps, false resolves ServerValue.TIMESTAMP. */
    public static JsonElement encode(Object v, boolean firestore) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Float || v instanceof Double) return new JsonPrimitive(((Number) v).doubleValue());
        if (v instanceof Number) return new JsonPrimitive(((Number) v).longValue());
        if (v instanceof String) return new JsonPrimitive((String) v);
        // Enums are written by toString() and Characters as text; Firestore's mapper writes an
        // enum's name() and rejects Characters.
        if (v instanceof Character || v instanceof Enum) return new JsonPrimitive(v.toString());
        if (v == FieldValue.serverTimestamp()) v = Timestamp.now();
        if (v instanceof Date) v = new Timestamp((Date) v);
        if (v instanceof Timestamp) {
            Timestamp t = (Timestamp) v;
            JsonArray a = new JsonArray();
            a.add(t.getSeconds());
            a.add(t.getNanoseconds());
            JsonObject o = new JsonObject();
            o.add("__ts", a);
            return o;
        }
        if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            // ServerValue.TIMESTAMP takes this machine's clock here, not the server's.
            if (!firestore && m.size() == 1 && "timestamp".equals(m.get(".sv")))
                return new JsonPrimitive(System.currentTimeMillis());
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (e.getValue() == FieldValue.delete()) continue;
                if (!firestore && e.getValue() == null) continue;
                // Keys of any type are turned into strings; Firestore rejects maps with non-string
                // keys.
                o.add(String.valueOf(e.getKey()), encode(e.getValue(), firestore));
            }
            return o;
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(encode(x, firestore));
            return a;
        }
        // Object arrays become lists here, where Firestore's mapper refuses to serialize arrays;
        // primitive arrays fall through to toMap.
        if (v.getClass().isArray() && v instanceof Object[]) {
            JsonArray a = new JsonArray();
            for (Object x : (Object[]) v) a.add(encode(x, firestore));
            return a;
        }
        return encode(toMap(v), firestore);
    }

    /** Decodes a stored value: Long, Double, String, Boolean, Timestamp, HashMap, ArrayList or null. */
    public static Object decode(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isString()) return p.getAsString();
            String s = p.getAsString();
            // A whole double such as 2.0 reads back as Double here; the Realtime Database returns
            // it as Long.
            if (s.contains(".") || s.contains("e") || s.contains("E")) return p.getAsDouble();
            return p.getAsLong();
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(decode(x));
            return l;
        }
        JsonObject o = e.getAsJsonObject();
        if (o.size() == 1 && o.has("__ts")) {
            JsonArray a = o.getAsJsonArray("__ts");
            return new Timestamp(a.get(0).getAsLong(), a.get(1).getAsInt());
        }
        return decodeMap(o);
    }

    public static Map<String, Object> decodeMap(JsonObject o) {
        Map<String, Object> m = new HashMap<>();
        for (String k : o.keySet()) m.put(k, decode(o.get(k)));
        return m;
    }

    /** The kind of a value in Firestore's order (filters compare only values of one kind). */
    public static int kind(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp || v instanceof Date) return 3;
        if (v instanceof String) return 4;
        if (v instanceof List) return 8;
        return 9;
    }

    /** Firestore's order of values: null, booleans, numbers, timestamps, strings, arrays, maps. */
    @SuppressWarnings("unchecked")
    public static int compare(Object a, Object b) {
        if (a instanceof Date) a = new Timestamp((Date) a);
        if (b instanceof Date) b = new Timestamp((Date) b);
        int ra = kind(a), rb = kind(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                // NaN sorts after all numbers here, while Firestore puts it before them; longs
                // beyond 2^53 may compare equal.
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((Timestamp) a).compareTo((Timestamp) b);
            case 4:
                // Compares UTF-16 units; Firestore orders strings by their UTF-8 bytes, which can
                // differ for characters outside the Basic Multilingual Plane.
                return ((String) a).compareTo((String) b);
            case 8: {
                List<Object> la = (List<Object>) a, lb = (List<Object>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            }
            default:
                // Maps all compare equal here; Firestore orders them by their keys and values.
                return 0;
        }
    }

    // ---- the class mapper ----

    /** The property name of a getter or setter: the rest of its name with leading capitals lowered. */
    private static String property(String rest) {
        char[] c = rest.toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) c[i] = Character.toLowerCase(c[i]);
        return new String(c);
    }

    /** A bean's properties (public getters and fields not marked @Exclude) as a map. */
    public static Map<String, Object> toMap(Object bean) {
        Map<String, Object> m = new HashMap<>();
        try {
            for (Method g : bean.getClass().getMethods()) {
                String n = g.getName();
                if (g.getParameterCount() != 0 || Modifier.isStatic(g.getModifiers()) || g.isAnnotationPresent(Exclude.class)
                        || g.getDeclaringClass() == Object.class) continue;
                String p = n.startsWith("get") && n.length() > 3 ? property(n.substring(3))
                        : n.startsWith("is") && n.length() > 2 && (g.getReturnType() == boolean.class || g.getReturnType() == Boolean.class) ? property(n.substring(2)) : null;
                // @PropertyName and @ServerTimestamp are not honoured here, unlike Firestore's
                // mapper.
                if (p != null) m.put(p, g.invoke(bean));
            }
            for (Field f : bean.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isAnnotationPresent(Exclude.class)) m.put(f.getName(), f.get(bean));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize object of class " + bean.getClass().getName(), e);
        }
        return m;
    }

    /** Converts a decoded value to the given class, as Firestore's toObject and the database's getValue(Class) do. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T convert(Object v, Class<T> c) {
        if (v == null) return null;
        if (c == Object.class) return (T) v;
        if (c == int.class || c == Integer.class) return (T) (Integer) ((Number) v).intValue();
        if (c == long.class || c == Long.class) return (T) (Long) ((Number) v).longValue();
        if (c == double.class || c == Double.class) return (T) (Double) ((Number) v).doubleValue();
        if (c == float.class || c == Float.class) return (T) (Float) ((Number) v).floatValue();
        if (c == boolean.class) return (T) v;
        if (c == Date.class && v instanceof Timestamp) return (T) ((Timestamp) v).toDate();
        if (c.isInstance(v)) return (T) v;
        if (c.isEnum()) return (T) Enum.valueOf((Class) c, v.toString());
        if (!(v instanceof Map)) {
            throw new RuntimeException("Could not deserialize object. Failed to convert value of type "
                    + v.getClass().getName() + " to " + c.getSimpleName());
        }
        try {
            T bean = c.getDeclaredConstructor().newInstance();
            Map<String, Method> setters = new HashMap<>();
            for (Method s : c.getMethods()) {
                if (s.getName().startsWith("set") && s.getName().length() > 3 && s.getParameterCount() == 1
                        && !Modifier.isStatic(s.getModifiers()) && !s.isAnnotationPresent(Exclude.class))
                    setters.put(s.getName().substring(3).toLowerCase(Locale.US), s);
            }
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                Method s = setters.get(e.getKey().toLowerCase(Locale.US));
                if (s != null) {
                    Object x = convert(e.getValue(), s.getParameterTypes()[0]);
                    if (x != null || !s.getParameterTypes()[0].isPrimitive()) s.invoke(bean, x);
                    continue;
                }
                for (Field f : c.getFields()) {
                    if (f.getName().equalsIgnoreCase(e.getKey()) && !Modifier.isStatic(f.getModifiers()) && !f.isAnnotationPresent(Exclude.class))
                        f.set(bean, convert(e.getValue(), f.getType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + c.getName(), e);
        }
    }
}
