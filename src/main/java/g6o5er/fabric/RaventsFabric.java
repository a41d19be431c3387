/*
 * Fabric entry point: registers the FabricEvents death hook, then runs Ravents.init.
 */
package g6o5er.fabric;

import g6o5er.Ravents;

import net.fabricmc.api.ModInitializer;

public final class RaventsFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        FabricEvents.register();
        Ravents.init();
    }
}
