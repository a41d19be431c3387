// Stand-in for the game's NbtElement (intermediary class_2520): a typed value; the stand-in stores it as JSON [type, value].
package net.minecraft;

public interface class_2520 {
    byte getType();

    /** An int (3), long (4) or UUID (11) value. */
    record Value(byte getType, Object value) implements class_2520 {
    }
}
