// Stand-in for NeoForge's NeoForge: the game event bus (the real net.neoforged:bus), made anew for each server boot.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
}
