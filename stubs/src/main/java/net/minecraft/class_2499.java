// Stand-in for the game's NbtList (intermediary class_2499).
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    @Override
    public byte getType() { return 9; }

    /**
     * A bad index throws here; the game returns empty.
     */
    public class_2487 method_10602(int i) { return get(i) instanceof class_2487 c ? c : new class_2487(); }

    public String method_10608(int i) { return get(i) instanceof class_2519 s ? s.value() : ""; }
}
