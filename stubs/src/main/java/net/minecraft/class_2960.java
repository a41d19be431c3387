// Stand-in for the game's Identifier (intermediary class_2960): a namespace:path id.
package net.minecraft;

public class class_2960 {
    public final String namespace;
    public final String path;

    /**
     * Any text is accepted here; the game throws on invalid characters such as uppercase.
     */
    public class_2960(String id) {
        int colon = id.indexOf(':');
        namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        path = id.substring(colon + 1);
    }

    @Override
    public String toString() { return namespace + ":" + path; }

    @Override
    public boolean equals(Object o) { return o instanceof class_2960 other && toString().equals(other.toString()); }

    @Override
    public int hashCode() { return toString().hashCode(); }
}
