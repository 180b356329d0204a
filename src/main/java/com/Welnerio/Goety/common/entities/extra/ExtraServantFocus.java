/*
 * A magic focus item whose spell, name and tooltip come from a servant definition and its focus
 * definition. When no translation exists, the name and shift tooltip use the text from the
 * definitions. Without a description, the tooltip names the parent mob, or falls back to the
 * servant id when the entity type cannot be found.
 */
package com.Welnerio.Goety.common.entities.extra;

import com.Cydatia.Goety.common.items.magic.MagicFocus;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

/**
 * The focus of an extra servant, casting an {@link ExtraServantSpell}.
 */
public class ExtraServantFocus extends MagicFocus {
    private final ExtraServantDefinition definition;
    private final ExtraServantFocusDefinition focus;

    public ExtraServantFocus(ExtraServantDefinition definition, ExtraServantFocusDefinition focus) {
        super(new ExtraServantSpell(definition, focus));
        this.definition = definition;
        this.focus = focus;
    }

    /**
     * Falls back to the name from the definition when no translation exists.
     */
    @Override
    public Component getName(ItemStack pStack) {
        return Component.translatableWithFallback(this.getDescriptionId(pStack), this.focus.name());
    }

    @Override
    public void addInformationAfterShift(List<Component> components) {
        Component info;

        if (!this.focus.description().isEmpty()) {
            // The translation key is the item's description id followed by ".info", with the
            // declared description as fallback.
            info = Component.translatableWithFallback(this.getDescriptionId() + ".info", this.focus.description());
        } else {
            EntityType<?> parentType = ExtraServants.parentType(this.definition);
            Component mob = parentType != null
                    ? Component.translatable("entity.goety.extra_servant", parentType.getDescription())
                    : Component.literal(this.definition.id());
            info = Component.translatable("item.goety.extra_servant_focus.info", mob);
        }

        // copy returns a MutableComponent, which withStyle needs.
        components.add(info.copy().withStyle(ChatFormatting.GRAY));
    }
}
