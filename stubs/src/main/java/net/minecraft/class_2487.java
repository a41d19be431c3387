// Stand-in for the game's NbtCompound (intermediary class_2487), with the stand-in's JSON file form.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> values = new LinkedHashMap<>();

    @Override
    public byte getType() { return 10; }

    public Set<String> method_10541() { return values.keySet(); }

    public boolean method_10545(String key) { return values.containsKey(key); }

    /**
     * Only the exact type matches here; the game also takes 99 as any number type.
     */
    public boolean method_10573(String key, int type) { return values.containsKey(key) && values.get(key).getType() == type; }

    public class_2520 method_10566(String key, class_2520 value) { return values.put(key, value); }

    public void method_10569(String key, int value) { values.put(key, new Value((byte) 3, value)); }

    public void method_10544(String key, long value) { values.put(key, new Value((byte) 4, value)); }

    /**
     * Stores the UUID object itself; the game stores type 11 as an array of four ints.
     */
    public void method_25927(String key, UUID value) { values.put(key, new Value((byte) 11, value)); }

    public int method_10550(String key) { return values.get(key) instanceof Value v && v.value() instanceof Number n ? n.intValue() : 0; }

    public long method_10537(String key) { return values.get(key) instanceof Value v && v.value() instanceof Number n ? n.longValue() : 0; }

    public UUID method_25926(String key) {
        if (values.get(key) instanceof Value v && v.value() instanceof UUID u) return u;
        throw new IllegalArgumentException("Expected UUID-Tag to be of type 11");
    }

    public class_2487 method_10562(String key) { return values.get(key) instanceof class_2487 c ? c : new class_2487(); }

    public class_2499 method_10554(String key, int type) {
        if (values.get(key) instanceof class_2499 list && (list.isEmpty() || list.get(0).getType() == type)) return list;
        return new class_2499();
    }

    /**
     * Writes JSON [type, value] pairs that fromJson reads back; the game's files are binary NBT
     * instead.
     */
    public static JsonElement toJson(class_2520 element) {
        JsonArray out = new JsonArray();
        out.add(element.getType());
        if (element instanceof class_2487 c) {
            JsonObject o = new JsonObject();
            c.values.forEach((k, v) -> o.add(k, toJson(v)));
            out.add(o);
        } else if (element instanceof class_2499 list) {
            JsonArray a = new JsonArray();
            list.forEach(v -> a.add(toJson(v)));
            out.add(a);
        } else if (element instanceof class_2519 s) {
            out.add(s.value());
        } else if (element instanceof Value v && v.value() instanceof Number n) {
            out.add(n);
        } else {
            out.add(String.valueOf(((Value) element).value()));
        }
        return out;
    }

    public static class_2520 fromJson(JsonElement json) {
        JsonArray pair = json.getAsJsonArray();
        JsonElement v = pair.get(1);
        // Only types 3, 4, 8, 9, 10 and 11 exist here; the game has more.
        switch (pair.get(0).getAsByte()) {
            case 10: {
                class_2487 c = new class_2487();
                for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) c.values.put(e.getKey(), fromJson(e.getValue()));
                return c;
            }
            case 9: {
                class_2499 list = new class_2499();
                v.getAsJsonArray().forEach(e -> list.add(fromJson(e)));
                return list;
            }
            case 8: return new class_2519(v.getAsString());
            case 3: return new Value((byte) 3, v.getAsInt());
            case 4: return new Value((byte) 4, v.getAsLong());
            case 11: return new Value((byte) 11, UUID.fromString(v.getAsString()));
            default: throw new IllegalArgumentException("Unknown tag type " + pair.get(0));
        }
    }
}
