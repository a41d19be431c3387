// Stand-in for the game's ProjectileUtil (intermediary class_1675): makes an arrow for a shooter.
package net.minecraft;

public final class class_1675 {
    public static class_1665 method_18813(class_1309 shooter, class_1799 stack, float damageModifier) { return new class_1665(shooter); }
}
