// Stand-in for the Pehkui mod's ScaleData: one entity's scale of one type, 1.0 until set.
package virtuoel.pehkui.api;

public class ScaleData {
    private float scale = 1;

    public float getScale() { return scale; }

    public void setScale(float scale) { this.scale = scale; }
}
