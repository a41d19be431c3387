// Stand-in for the game's PointOfInterestType (intermediary class_4158).
package net.minecraft;

public class class_4158 {
}
