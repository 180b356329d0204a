// Stand-in for Jade's IWailaPlugin: registers providers on both sides.
package snownee.jade.api;

public interface IWailaPlugin {
   default void register(IWailaCommonRegistration registration) {
   }

   default void registerClient(IWailaClientRegistration registration) {
   }
}
