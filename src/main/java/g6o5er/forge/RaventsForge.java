/*
 * Sets up the "ravents" mod: it registers the mod event bus with Architectury and then runs the
 * shared initialisation.
 */
package g6o5er.forge;

import dev.architectury.platform.forge.EventBuses;

import g6o5er.Ravents;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("ravents")
public final class RaventsForge {
    public RaventsForge() {
        EventBuses.registerModEventBus("ravents", FMLJavaModLoadingContext.get().getModEventBus());
        Ravents.init();
    }
}
