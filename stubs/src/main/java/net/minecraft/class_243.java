// Stand-in for the game's Vec3d (intermediary class_243).
package net.minecraft;

public class class_243 {
    public static final class_243 field_1353 = new class_243(0, 0, 0);
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        field_1352 = x;
        field_1351 = y;
        field_1350 = z;
    }

    public static class_243 method_24953(class_2382 pos) { return new class_243(pos.x + 0.5, pos.y + 0.5, pos.z + 0.5); }

    public static class_243 method_24955(class_2382 pos) { return new class_243(pos.x + 0.5, pos.y, pos.z + 0.5); }

    public double method_1022(class_243 o) {
        double dx = o.field_1352 - field_1352, dy = o.field_1351 - field_1351, dz = o.field_1350 - field_1350;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
