// Stand-in for the game's Vec3i (intermediary class_2382): integer coordinates.
package net.minecraft;

public class class_2382 {
    public final int x;
    public final int y;
    public final int z;

    public class_2382(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_2382 v && v.x == x && v.y == y && v.z == z; }

    @Override
    public int hashCode() { return (x * 31 + y) * 31 + z; }

    /**
     * Gives "1 2 3" here; the game's form labels each field by name instead.
     */
    @Override
    public String toString() { return x + " " + y + " " + z; }
}
