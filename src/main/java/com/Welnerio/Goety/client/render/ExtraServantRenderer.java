/*
 * Renders each Extra Servant entity type using the renderer registered for its parent mob,
 * forwarding every query to it. The static create method is the entry point: it checks that a
 * provider exists for the parent type, and otherwise logs an error and returns a renderer that
 * draws nothing. The constructor builds the parent renderer and copies its shadow settings. Every
 * call into the parent renderer is wrapped by asParent.
 */
package com.Welnerio.Goety.client.render;

import com.Welnerio.Goety.common.entities.extra.ExtraServant;
import com.Welnerio.Goety.common.entities.extra.ExtraServantDefinition;
import com.Welnerio.Goety.common.entities.extra.ExtraServants;
import com.Welnerio.Goety.mixin.EntityRendererAccessor;
import com.Welnerio.Goety.mixin.EntityRenderersAccessor;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

/**
 * Draws an Extra Servant with its parent mob's renderer, delegating every call to it.
 *
 * <p>{@link #asParent} sets a render-scoped flag ({@link ExtraServant#goety$setRenderingAsParent})
 * on the servant for the duration of each delegated call.
 */
public class ExtraServantRenderer<T extends Entity> extends EntityRenderer<T> {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Created once per renderer instance from the parent mob's provider, and used for all drawing
     * and queries.
     */
    private final EntityRenderer<Entity> parent;

    public ExtraServantRenderer(EntityRendererProvider.Context pContext, ExtraServantDefinition pDefinition) {
        super(pContext);
        // A null parent type and an unregistered parent type both end in the exception below.
        EntityType<?> parentType = ExtraServants.parentType(pDefinition);
        // The provider map holds wildcard renderer types, so an unchecked cast is needed before
        // the parent can be given a T.
        @SuppressWarnings("unchecked")
        EntityRendererProvider<Entity> provider = parentType == null ? null
                : (EntityRendererProvider<Entity>) EntityRenderersAccessor.goety$getProviders().get(parentType);
        // create checks the same condition first, so only direct construction can reach this
        // exception.
        if (provider == null) {
            throw new IllegalStateException("No renderer for " + pDefinition.parent()
                    + ", the mob goety:" + pDefinition.id() + " is made from");
        }
        this.parent = provider.create(pContext);
        // Copying the parent's shadow radius and strength makes the servant's shadow match the
        // parent mob's.
        this.shadowRadius = ((EntityRendererAccessor) this.parent).goety$getShadowRadius();
        this.shadowStrength = ((EntityRendererAccessor) this.parent).goety$getShadowStrength();
    }

    /** Factory; falls back to a NoopRenderer when the parent mob has no renderer. */
    public static EntityRenderer<Entity> create(EntityRendererProvider.Context pContext,
                                                ExtraServantDefinition pDefinition) {
        EntityType<?> parentType = ExtraServants.parentType(pDefinition);
        // When this check passes, the constructor finds the same provider and does not throw.
        if (parentType != null && EntityRenderersAccessor.goety$getProviders().containsKey(parentType)) {
            return new ExtraServantRenderer<>(pContext, pDefinition);
        }
        LOGGER.error("{}: goety:{} is not drawn, there is no mob {} to draw it as",
                ExtraServants.FILE, pDefinition.id(), pDefinition.parent());
        // The NoopRenderer keeps the entity type registered while drawing nothing for it.
        return new NoopRenderer<>(pContext);
    }

    /**
     * The flag is true only while pRender runs, and finally clears it even if rendering throws.
     * Entities that are not ExtraServant are passed through without the flag.
     */
    private <R> R asParent(T pEntity, Supplier<R> pRender) {
        if (pEntity instanceof ExtraServant servant) {
            servant.goety$setRenderingAsParent(true);
            try {
                return pRender.get();
            } finally {
                servant.goety$setRenderingAsParent(false);
            }
        }
        return pRender.get();
    }

    @Override
    public void render(T pEntity, float pEntityYaw, float pPartialTick, PoseStack pPoseStack,
                       MultiBufferSource pBuffer, int pPackedLight) {
        asParent(pEntity, () -> {
            this.parent.render(pEntity, pEntityYaw, pPartialTick, pPoseStack, pBuffer, pPackedLight);
            return null;
        });
    }

    @Override
    public ResourceLocation getTextureLocation(T pEntity) {
        // A per-entity texture variant takes precedence, and the parent renderer is asked only
        // when the variant is null.
        ResourceLocation variant = ExtraServants.texture(pEntity);
        return variant != null ? variant
                : asParent(pEntity, () -> this.parent.getTextureLocation(pEntity));
    }

    @Override
    public boolean shouldRender(T pLivingEntity, Frustum pCamera, double pCamX, double pCamY, double pCamZ) {
        return asParent(pLivingEntity, () -> this.parent.shouldRender(pLivingEntity, pCamera, pCamX, pCamY, pCamZ));
    }

    @Override
    public Vec3 getRenderOffset(T pEntity, float pPartialTicks) {
        return asParent(pEntity, () -> this.parent.getRenderOffset(pEntity, pPartialTicks));
    }

    @Override
    protected int getBlockLightLevel(T pEntity, BlockPos pPos) {
        // The parent's light-level methods are protected, so the call goes through the accessor.
        return asParent(pEntity, () -> ((EntityRendererAccessor) this.parent).goety$getBlockLightLevel(pEntity, pPos));
    }

    protected int getSkyLightLevel(T pEntity, BlockPos pPos) {
        return asParent(pEntity, () -> ((EntityRendererAccessor) this.parent).goety$getSkyLightLevel(pEntity, pPos));
    }
}
