// Stand-in for the game's DefaultedList (intermediary class_2371): a fixed-size list filled with a default.
package net.minecraft;

import java.util.ArrayList;

public class class_2371<E> extends ArrayList<E> {
    public class_2371(int size, E fill) {
        for (int i = 0; i < size; i++) add(fill);
    }
}
