// Stand-in for the game's PersistentProjectileEntity (intermediary class_1665): an arrow with owner, damage, velocity and pickup rule; it does not fly.
package net.minecraft;

public class class_1665 extends class_1297 {
    public enum class_1666 { field_7592 }

    public class_1666 field_7572 = class_1666.field_7592;
    public final class_1309 owner;
    private double damage = 2.0;
    public class_243 velocity = class_243.field_1353;

    public class_1665(class_1309 owner) {
        super(class_7923.field_41177.method_10223(new class_2960("arrow")), owner.method_37908());
        this.owner = owner;
        method_5814(owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321());
    }

    public void method_7438(double damage) { this.damage = damage; }

    public double getDamage() { return damage; }

    /**
     * Divergence is ignored; the game adds random spread scaled by it.
     */
    public void method_7485(double x, double y, double z, float speed, float divergence) {
        double length = Math.sqrt(x * x + y * y + z * z);
        velocity = length == 0 ? class_243.field_1353 : new class_243(x / length * speed, y / length * speed, z / length * speed);
    }
}
