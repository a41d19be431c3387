// Stand-in for the game's LookControl (intermediary class_1333): what the mob looks at.
package net.minecraft;

public class class_1333 {
    public class_1297 lookingAt;

    public void method_6226(class_1297 entity, float maxYaw, float maxPitch) { lookingAt = entity; }
}
