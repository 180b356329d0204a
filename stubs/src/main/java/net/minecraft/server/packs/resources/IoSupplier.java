// Stand-in for Minecraft's IoSupplier: opens something that may fail with IO.
package net.minecraft.server.packs.resources;

import java.io.IOException;

@FunctionalInterface
public interface IoSupplier<T> {
   T get() throws IOException;
}
