// Stand-in for the game's BlockState (intermediary class_2680): the one state of a block.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    public class_2680(class_2248 block) { this.block = block; }

    public class_2248 method_26204() { return block; }

    public boolean method_26164(class_6862<class_2248> tag) {
        return tag.members().contains(String.valueOf(class_7923.field_41175.method_10221(block)));
    }

    public boolean method_26216(class_1937 world, class_2338 pos) { return block.opaque; }

    public class_265 method_26220(class_1937 world, class_2338 pos) { return new class_265(!block.solid); }

    /**
     * Every fluid reads as a source here; the game's flowing fluid does not.
     */
    public class_3610 method_26227() { return new class_3610(block.fluid, block.fluid != null); }
}
