// Stand-in for the game's PointOfInterest (intermediary class_4156): a position and its type.
package net.minecraft;

public record class_4156(class_2338 pos, class_6880<class_4158> method_19142) {
}
