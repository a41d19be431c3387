/*
 * Mod entry point that registers the static drop handlers on the NeoForge game event bus, then
 * runs shared initialization.
 */
package g6o5er.neoforge;

import g6o5er.Ravents;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod("ravents")
public final class RaventsNeoForge {
    public RaventsNeoForge(IEventBus modEventBus) {
        // Register platform events
        NeoForge.EVENT_BUS.register(NeoForgeEvents.class);

        // Shared init
        Ravents.init();
    }
}
