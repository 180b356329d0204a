// Stand-in for Jade's IToggleableProvider: a provider the player can switch off in the config.
package snownee.jade.api;

public interface IToggleableProvider extends IJadeProvider {
   default boolean isRequired() { return false; }
   default boolean enabledByDefault() { return true; }
}
