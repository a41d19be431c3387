// Stand-in for the game's Item (intermediary class_1792); whether it is food.
package net.minecraft;

public class class_1792 {
    public final boolean food;

    public class_1792(boolean food) { this.food = food; }
}
