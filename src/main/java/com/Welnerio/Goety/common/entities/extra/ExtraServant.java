package com.Welnerio.Goety.common.entities.extra;

import org.jetbrains.annotations.Nullable;

/**
 * Implemented by the servant classes generated in {@link ExtraServantClasses}.
 */
public interface ExtraServant {
    /**
     * May be null, so callers check before reading the definition.
     */
    @Nullable
    ExtraServantDefinition goety$definition();

    /**
     * Marks whether the servant is currently being rendered as its parent mob.
     */
    void goety$setRenderingAsParent(boolean renderingAsParent);
}
