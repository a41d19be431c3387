// Stand-in for the game's Goal (intermediary class_1352): an AI goal; the stand-in runs no AI.
package net.minecraft;

public abstract class class_1352 {
}
