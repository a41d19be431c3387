/*
 * Fabric client entry point; its initializer does nothing on the client.
 */
package g6o5er.fabric.client;

import net.fabricmc.api.ClientModInitializer;

public final class RaventsFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {

    }
}
