// Stand-in for the game's EntityAttribute (intermediary class_1320).
package net.minecraft;

public class class_1320 {
}
