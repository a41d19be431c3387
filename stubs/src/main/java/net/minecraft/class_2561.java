// Stand-in for the game's Text (intermediary class_2561): literal or translatable text, rendered from the loaded mods' en_us lang files.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2561 {
    public static final Map<String, String> LANG = new HashMap<>();
    private final String literal;
    private final String key;
    private final Object[] args;

    protected class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static class_5250 method_43470(String text) { return new class_5250(text, null, new Object[0]); }

    public static class_5250 method_43471(String key) { return new class_5250(null, key, new Object[0]); }

    public static class_5250 method_43469(String key, Object... args) { return new class_5250(null, key, args); }

    /** A missing key shows as the key; each %s takes the next argument. */
    public String getString() {
        if (key == null) return literal;
        String format = LANG.getOrDefault(key, key);
        StringBuilder out = new StringBuilder();
        int arg = 0, at = 0;
        for (int i; (i = format.indexOf("%s", at)) >= 0; at = i + 2) {
            Object a = arg < args.length ? args[arg++] : "";
            out.append(format, at, i).append(a instanceof class_2561 t ? t.getString() : String.valueOf(a));
        }
        return out.append(format.substring(at)).toString();
    }

    @Override
    public String toString() { return getString(); }
}
