// Stand-in for the game's BossBar (intermediary class_1259): name, percent, color and style.
package net.minecraft;

public class class_1259 {
    public enum class_1260 { field_5784 }

    public enum class_1261 { field_5795 }

    public class_2561 name;
    public float percent;

    public class_1259(class_2561 name) { this.name = name; }

    public void method_5408(float percent) { this.percent = percent; }

    public void method_5413(class_2561 name) { this.name = name; }
}
