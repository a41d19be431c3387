// Stand-in for Architectury's IntValue: an int that a listener may read or change.
package dev.architectury.utils.value;

public class IntValue {
    private int value;

    public IntValue(int value) { this.value = value; }

    public int getAsInt() { return value; }

    public void accept(int value) { this.value = value; }
}
