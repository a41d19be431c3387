/*
 * Holds four display flags in a lazily created shared instance; get creates it on first use, and
 * ConfigLoader copies loaded values into it.
 */
package g6o5er.config;

public class RaventsConfig {
    public boolean raidBossBarEnabled = true;
    public boolean raidNameOnBarEnabled = true;
    public boolean raidGlowEffectEnabled = true;
    public boolean nametagEnabled = false;
    
    private static RaventsConfig instance;
    
    public static RaventsConfig get() {
        if (instance == null) instance = new RaventsConfig();
        return instance;
    }
}
