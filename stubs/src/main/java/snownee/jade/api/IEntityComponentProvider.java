// Stand-in for Jade's snownee.jade.api.IEntityComponentProvider: a tooltip provider for entities.
package snownee.jade.api;

public interface IEntityComponentProvider extends IComponentProvider<EntityAccessor> {
}
