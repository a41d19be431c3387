// Stand-in for the game's SoundEvent (intermediary class_3414).
package net.minecraft;

public class class_3414 {
}
