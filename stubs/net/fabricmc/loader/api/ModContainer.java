// Stand-in for Fabric Loader's ModContainer: a present mod, by id.
package net.fabricmc.loader.api;

public final class ModContainer {
    ModContainer(String modId) {
    }
}
