// Stand-in for Architectury's IntValue: an int handed to a listener.
package dev.architectury.utils.value;

public class IntValue {
    public int value;

    public IntValue(int value) { this.value = value; }
}
