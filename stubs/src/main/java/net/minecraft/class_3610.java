// Stand-in for the game's FluidState (intermediary class_3610): a fluid, or none, and whether it is a source.
package net.minecraft;

public record class_3610(class_3611 fluid, boolean method_15771) {
    public boolean method_39360(class_3611 other) { return fluid == other; }
}
