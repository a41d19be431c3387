/*
 * Reports which loader this build targets as a fixed string, here "fabric".
 */
package architectury_inject_ravents_common_ea06b8e2157648a685f2cb2c478ff263_7a02bc52faaec3d6032e42e063900c38976604cef83f593748d3ad0bd8269245raventscommon30devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() { return "fabric"; }
}
