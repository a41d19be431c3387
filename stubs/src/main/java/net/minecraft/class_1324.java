// Stand-in for the game's EntityAttributeInstance (intermediary class_1324): a base value.
package net.minecraft;

public class class_1324 {
    private double value;

    public class_1324(double value) { this.value = value; }

    public void method_6192(double value) { this.value = value; }

    public double getValue() { return value; }
}
