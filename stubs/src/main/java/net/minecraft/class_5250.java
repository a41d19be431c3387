// Stand-in for the game's MutableText (intermediary class_5250).
package net.minecraft;

public class class_5250 extends class_2561 {
    protected class_5250(String literal, String key, Object[] args) { super(literal, key, args); }
}
