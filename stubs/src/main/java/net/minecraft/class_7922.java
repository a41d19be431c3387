// Stand-in for the game's DefaultedRegistry (intermediary class_7922); here it has no default entry.
package net.minecraft;

public class class_7922<T> extends class_2378<T> {
}
