// Stand-in for the Pehkui mod's ScaleTypes: the base scale type, which scales the whole entity.
package virtuoel.pehkui.api;

public final class ScaleTypes {
    public static final ScaleType BASE = new ScaleType();
}
