// Stand-in for the game's Entity (intermediary class_1297): uuid, type, level, position, tags, riders and custom name.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class class_1297 {
    private final class_1299<?> type;
    private final class_1937 world;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private final Set<String> tags = new LinkedHashSet<>();
    private boolean removed;
    private final List<class_1297> passengers = new ArrayList<>();
    public class_1297 vehicle;
    public class_2561 customName;
    public boolean customNameVisible;
    public boolean sneaking;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> method_5864() { return type; }

    public class_1937 method_37908() { return world; }

    public UUID method_5667() { return uuid; }

    public String method_5845() { return uuid.toString(); }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    /**
     * A fixed eye height for every type, where the game uses each entity's own.
     */
    public double method_23320() { return y + 1.62; }

    public double method_23323(double heightScale) { return y + 1.8 * heightScale; }

    public class_243 method_19538() { return new class_243(x, y, z); }

    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }

    /** Moves the entity and everything riding it. */
    public void method_5814(double x, double y, double z) {
        // Riders are moved at once here; the game only places them when it ticks their vehicle.
        this.x = x;
        this.y = y;
        this.z = z;
        for (class_1297 p : passengers) p.method_5814(x, y, z);
    }

    /**
     * Yaw and pitch are ignored; the game also sets the rotation.
     */
    public void method_5808(double x, double y, double z, float yaw, float pitch) { method_5814(x, y, z); }

    public void method_5859(double x, double y, double z) { method_5814(x, y, z); }

    public double method_5649(double ox, double oy, double oz) {
        double dx = x - ox, dy = y - oy, dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5707(class_243 p) { return method_5649(p.field_1352, p.field_1351, p.field_1350); }

    public double method_5858(class_1297 e) { return method_5649(e.x, e.y, e.z); }

    public Set<String> method_5752() { return tags; }

    public boolean method_5780(String tag) { return tags.add(tag); }

    public boolean method_5805() { return !removed; }

    /** Removes the entity from its level; its riders get off. */
    public void method_31472() {
        removed = true;
        world.entities.remove(uuid);
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
        for (class_1297 p : passengers) p.vehicle = null;
        passengers.clear();
    }

    public List<class_1297> method_5685() { return passengers; }

    /**
     * Always succeeds here; the game can refuse a mount and return false.
     */
    public boolean method_5873(class_1297 mount, boolean force) {
        vehicle = mount;
        mount.passengers.add(this);
        method_5814(mount.x, mount.y, mount.z);
        return true;
    }

    public void method_5665(class_2561 name) { customName = name; }

    public void method_5880(boolean visible) { customNameVisible = visible; }

    public class_2561 method_5477() { return customName != null ? customName : class_2561.method_43470(type.toString()); }

    public boolean method_7325() { return false; }

    public boolean method_18276() { return sneaking; }

    public void method_18382() { }

    public void method_5783(class_3414 sound, float volume, float pitch) { }
}
