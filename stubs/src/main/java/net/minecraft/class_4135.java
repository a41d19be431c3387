// Stand-in for the game's PrioritizedGoal (intermediary class_4135): a goal with its priority.
package net.minecraft;

public record class_4135(int priority, class_1352 method_19058) {
}
