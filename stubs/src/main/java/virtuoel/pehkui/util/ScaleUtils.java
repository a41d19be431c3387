// Stand-in for the Pehkui mod's ScaleUtils: present so that the class is found; the mod calls none of its members that it can't do without.
package virtuoel.pehkui.util;

public final class ScaleUtils {
}
