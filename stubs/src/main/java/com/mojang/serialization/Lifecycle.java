// Stand-in for Mojang DataFixerUpper's com.mojang.serialization.Lifecycle: how stable registered data is.
package com.mojang.serialization;

public final class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle("Stable");
    private final String name;

    private Lifecycle(String name) { this.name = name; }
    public static Lifecycle stable() { return STABLE; }
    public String toString() { return name; }
}
