// Stand-in for the game's Structure (a kind of structure) (intermediary class_3195).
package net.minecraft;

public class class_3195 {
}
