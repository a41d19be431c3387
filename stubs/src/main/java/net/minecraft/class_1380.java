// Stand-in for the game's BowAttackGoal (intermediary class_1380).
package net.minecraft;

public class class_1380 extends class_1352 {
}
