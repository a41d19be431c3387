// Stand-in for the game's VoxelShape (intermediary class_265): only whether it is empty.
package net.minecraft;

public record class_265(boolean method_1110) {
}
