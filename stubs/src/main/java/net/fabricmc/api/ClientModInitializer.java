// Stand-in for Fabric's ClientModInitializer: a "client" entrypoint, which a dedicated server never calls.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
