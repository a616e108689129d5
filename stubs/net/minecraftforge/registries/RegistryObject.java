// Stand-in of Forge's RegistryObject: gives the registered entry once it is in its registry.
package net.minecraftforge.registries;

import java.util.function.Supplier;

public interface RegistryObject<T> extends Supplier<T> {
}
