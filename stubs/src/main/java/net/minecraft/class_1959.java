// Stand-in for the game's Biome (intermediary class_1959).
package net.minecraft;

public class class_1959 {
}
