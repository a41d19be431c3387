// Stand-in for the game's CrossbowAttackGoal (intermediary class_1383).
package net.minecraft;

public class class_1383 extends class_1352 {
}
