// Stand-in for the game's Block (intermediary class_2248): whether it is solid, an opaque full cube, and its fluid.
package net.minecraft;

public class class_2248 {
    public final boolean solid;
    public final boolean opaque;
    public final class_3611 fluid;
    public final class_2680 state = new class_2680(this);

    public class_2248(boolean solid, boolean opaque, class_3611 fluid) {
        this.solid = solid;
        this.opaque = opaque;
        this.fluid = fluid;
    }
}
