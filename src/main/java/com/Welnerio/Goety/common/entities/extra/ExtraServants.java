/*
 * Turns a JSON list in the config folder into extra servant entity types. Class loading parses the
 * file into DEFINITIONS, and the static block then queues one entity type per definition on
 * ENTITY_TYPES. init must be given the mod bus so those registers and the listeners run.
 * Attributes are copied from each definition's parent during attribute creation, or queued in
 * LATE_ATTRIBUTES for the modification event when the parent has none yet. Focus items are
 * registered late in the item registry event and kept in FOCUSES, which the focus tab and focus()
 * read.
 */
package com.Welnerio.Goety.common.entities.extra;

import com.Cydatia.Goety.api.entities.IOwned;
import com.Cydatia.Goety.init.ModCreativeTab;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * The whole of data-defined servants, gathered in one place: their entity types, their spawn eggs,
 * their focuses, their creative tab entries, their resource pack and the rule that keeps owned ones
 * from dropping items or experience.
 *
 * <p>Definitions are read from the config file when this class loads; entity types are registered
 * from them right away.</p>
 */
public final class ExtraServants {
    private static final Logger LOGGER = LogUtils.getLogger();
    /** Path of the definitions file, relative to the config folder. */
    public static final String FILE = "goety/goety-extra-servants.json";

    /**
     * Static fields initialize in textual order, so this map is filled before the static block
     * below reads it. Being a LinkedHashMap, it keeps file order, which is also the order of type
     * registration and of creative tab eggs.
     */
    private static final Map<String, ExtraServantDefinition> DEFINITIONS = load();

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, "goety");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "goety");
    /**
     * Keyed by definition id and filled only by the static block; each holder stays unbound until
     * the entity type registry event runs.
     */
    private static final Map<String, DeferredHolder<EntityType<?>, EntityType<Mob>>> TYPES = new LinkedHashMap<>();
    /** A single egg spawning any of them, the entity put in with {@code DataComponents.ENTITY_DATA}. */
    public static final DeferredHolder<Item, Item> SPAWN_EGG = ITEMS.register("extra_servant_spawn_egg", () -> new ExtraServantSpawnEggItem(new Item.Properties()));
    /**
     * Written by createAttributes and read by lateAttributes, so it relies on the creation event
     * being posted before the modification event.
     */
    private static final List<ExtraServantDefinition> LATE_ATTRIBUTES = new ArrayList<>();
    /**
     * Keyed by servant id, not focus id; empty until registerFocuses has run, so focus() returns
     * null before then.
     */
    private static final Map<String, Item> FOCUSES = new LinkedHashMap<>();

    static {
        for (ExtraServantDefinition definition : DEFINITIONS.values()) {
            // Only a supplier is queued here. buildType runs when the registry event fires, and
            // that is when the parent type is looked up.
            TYPES.put(definition.id(), ENTITY_TYPES.register(definition.id(), () -> buildType(definition)));
        }
    }

    private ExtraServants() {
    }

    /**
     * Calling this static method has already run class initialization, so the definitions are
     * loaded and the types queued before the registers are attached to the bus.
     */
    public static void init(IEventBus modBus) {
        ENTITY_TYPES.register(modBus);
        ITEMS.register(modBus);
        modBus.addListener(ExtraServants::createAttributes);
        modBus.addListener(ExtraServants::lateAttributes);
        // LOWEST priority makes this run after normal-priority listeners for the same registry
        // event. The existence check in registerFocuses therefore sees the items they registered.
        modBus.addListener(EventPriority.LOWEST, ExtraServants::registerFocuses);
        modBus.addListener(ExtraServants::creativeTab);
        modBus.addListener(ExtraServants::addPacks);

        // Drops and experience are game events, so these two go on the NeoForge bus rather than
        // the mod bus.
        NeoForge.EVENT_BUS.addListener(ExtraServants::noDrops);
        NeoForge.EVENT_BUS.addListener(ExtraServants::noExperience);

        if (!DEFINITIONS.isEmpty()) {
            LOGGER.info("Extra servants from {}: {}", FILE, DEFINITIONS.keySet());
        }
    }

    public static Collection<ExtraServantDefinition> definitions() {
        return DEFINITIONS.values();
    }

    @Nullable
    public static ExtraServantDefinition definition(@Nullable EntityType<?> type) {
        // A null type gives null without touching the registry.
        if (type == null) {
            return null;
        }
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        // Reverses the id: goety:foo looks up "foo". A goety entity whose path is not a definition
        // id, and any other namespace, gives null.
        return id.getNamespace().equals("goety") ? DEFINITIONS.get(id.getPath()) : null;
    }

    @Nullable
    public static ExtraServantDefinition definition(String id) {
        return DEFINITIONS.get(id);
    }

    /** The registered type a definition is based on, or null if it is not registered. */
    @Nullable
    public static EntityType<?> parentType(@Nullable ExtraServantDefinition definition) {
        // getOptional is empty for an unregistered parent id, so this gives null instead of
        // throwing.
        return definition == null ? null : BuiltInRegistries.ENTITY_TYPE.getOptional(definition.parent()).orElse(null);
    }

    @Nullable
    public static EntityType<?> type(ExtraServantDefinition definition) {
        DeferredHolder<EntityType<?>, EntityType<Mob>> holder = TYPES.get(definition.id());
        // Null both for an unknown id and before the entity type registry event has bound the
        // holder.
        return holder != null && holder.isBound() ? holder.get() : null;
    }

    public static ItemStack spawnEgg(ExtraServantDefinition definition) {
        // Every egg is the same item; only the ENTITY_DATA tag differs. A fresh stack is built on
        // each call.
        ItemStack stack = new ItemStack(SPAWN_EGG.get());
        CompoundTag tag = new CompoundTag();
        // For a definition with id "foo" the tag holds id "goety:foo", the same name the type is
        // registered under.
        tag.putString("id", ResourceLocation.fromNamespaceAndPath("goety", definition.id()).toString());
        stack.set(DataComponents.ENTITY_DATA, CustomData.of(tag));
        return stack;
    }

    private static Map<String, ExtraServantDefinition> load() {
        Map<String, ExtraServantDefinition> definitions = new LinkedHashMap<>();
        Path file = FMLPaths.CONFIGDIR.get().resolve(FILE);
        // A missing file is not an error: no servants, nothing logged.
        if (!Files.isRegularFile(file)) {
            return definitions;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonElement root = JsonParser.parseReader(reader);
            // A root that is not an object, or has no "servants" key, gives an empty array and no
            // error. A "servants" value that is not an array throws and ends in the catch below.
            JsonArray servants = root.isJsonObject() && root.getAsJsonObject().has("servants")
                    ? root.getAsJsonObject().getAsJsonArray("servants") : new JsonArray();
            for (int i = 0; i < servants.size(); i++) {
                if (!servants.get(i).isJsonObject()) {
                    // Positions are one-based in the log, so the third entry is reported as #3.
                    LOGGER.error("{}: servant #{} is not an object", FILE, i + 1);
                    continue;
                }
                JsonObject json = servants.get(i).getAsJsonObject();
                StringBuilder problem = new StringBuilder();
                ExtraServantDefinition definition = ExtraServantDefinition.parse(json, problem);
                if (definition == null) {
                    LOGGER.error("{}: servant #{} skipped: {}", FILE, i + 1, problem);
                } else if (definitions.containsKey(definition.id())) {
                    LOGGER.error("{}: servant #{} skipped: id {} is used twice", FILE, i + 1, definition.id());
                } else {
                    definitions.put(definition.id(), definition);
                }
            }
        } catch (Exception e) {
            LOGGER.error("{} could not be read, no extra servants are added", FILE, e);
            // Entries added before the failure are discarded too, so a read or parse error yields
            // no servants at all rather than some.
            definitions.clear();
        }
        return definitions;
    }

    /** Copies category, size, eye height, tracking range, update interval and fire immunity from the parent;
     * a parent that is not registered yet leaves a default size. */
    private static EntityType<Mob> buildType(ExtraServantDefinition definition) {
        EntityType<?> parent = parentType(definition);
        EntityType.Builder<Mob> builder = EntityType.Builder.of(
                (type, level) -> ExtraServantClasses.create(type, level, definition),
                parent != null ? parent.getCategory() : MobCategory.MONSTER);
        if (parent != null) {
            EntityDimensions dimensions = parent.getDimensions();
            builder.sized(dimensions.width(), dimensions.height())
                    .eyeHeight(dimensions.eyeHeight())
                    .clientTrackingRange(parent.clientTrackingRange())
                    .updateInterval(parent.updateInterval());
            if (parent.fireImmune()) {
                builder.fireImmune();
            }
        } else {
            LOGGER.warn("{}: {} is not registered yet when goety:{} is, so it gets a default size", FILE, definition.parent(), definition.id());
            // These fixed values are used only when the parent type cannot be found at build time.
            builder.sized(0.6F, 1.95F).clientTrackingRange(8);
        }
        return builder.build(ResourceLocation.fromNamespaceAndPath("goety", definition.id()).toString());
    }

    private static void createAttributes(EntityAttributeCreationEvent event) {
        for (ExtraServantDefinition definition : DEFINITIONS.values()) {
            EntityType<?> type = type(definition);
            // Skips definitions whose type has not been bound.
            if (type == null) {
                continue;
            }
            EntityType<?> parent = parentType(definition);
            // Starts from the generic mob attributes plus attack damage 2.0. The parent's base
            // values are then added on top for every attribute its supplier has.
            AttributeSupplier.Builder builder = Mob.createMobAttributes().add(Attributes.ATTACK_DAMAGE, 2.0);
            if (parent != null && DefaultAttributes.hasSupplier(parent)) {
                AttributeSupplier supplier = DefaultAttributes.getSupplier(parent);
                // The loop walks every registered attribute and asks the supplier about each,
                // picking up the parent's attributes one by one.
                for (Holder<Attribute> attribute : BuiltInRegistries.ATTRIBUTE.holders().toList()) {
                    if (supplier.hasAttribute(attribute)) {
                        builder.add(attribute, supplier.getBaseValue(attribute));
                    }
                }
            } else {
                // A parent with no default supplier yet, such as one created in this same event,
                // gets the basic set for now and another try in lateAttributes.
                LATE_ATTRIBUTES.add(definition);
            }
            event.put(type, builder.build());
        }
    }

    private static void lateAttributes(EntityAttributeModificationEvent event) {
        for (ExtraServantDefinition definition : LATE_ATTRIBUTES) {
            EntityType<?> type = type(definition);
            EntityType<?> parent = parentType(definition);
            // If the parent still has no supplier, the servant keeps the basic attributes from
            // createAttributes.
            if (type == null || parent == null || !DefaultAttributes.hasSupplier(parent)) {
                LOGGER.warn("{}: goety:{} keeps basic attributes, {} has none", FILE, definition.id(), definition.parent());
                continue;
            }
            AttributeSupplier supplier = DefaultAttributes.getSupplier(parent);
            for (Holder<Attribute> attribute : BuiltInRegistries.ATTRIBUTE.holders().toList()) {
                if (supplier.hasAttribute(attribute)) {
                    event.add(type, attribute, supplier.getBaseValue(attribute));
                }
            }
        }
    }

    @Nullable
    public static Item focus(ExtraServantDefinition definition) {
        return FOCUSES.get(definition.id());
    }

    private static void registerFocuses(RegisterEvent event) {
        // The callback only runs for the item registry, so focuses are created while items are
        // being registered.
        event.register(Registries.ITEM, helper -> {
            for (ExtraServantDefinition definition : DEFINITIONS.values()) {
                ExtraServantFocusDefinition focus = definition.focus();
                if (focus == null) {
                    continue;
                }
                // A focus with id "foo_focus" becomes goety:foo_focus, independent of the
                // servant's own id.
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath("goety", focus.id());
                if (BuiltInRegistries.ITEM.containsKey(id)) {
                    // On a clash the servant is kept without a focus, and FOCUSES gets no entry
                    // for it.
                    LOGGER.error("{}: the focus of goety:{} is not added, the item {} already exists; give it another \"id\"", FILE, definition.id(), id);
                    continue;
                }
                Item item = new ExtraServantFocus(definition, focus);
                helper.register(id, item);
                FOCUSES.put(definition.id(), item);
            }
        });
    }

    private static void creativeTab(BuildCreativeModeTabContentsEvent event) {
        // The servant tab gets one egg per definition in file order; the focus tab gets only the
        // focuses that were actually registered.
        if (event.getTabKey().equals(ModCreativeTab.SERVANT_TAB.getKey())) {
            for (ExtraServantDefinition definition : DEFINITIONS.values()) {
                event.accept(spawnEgg(definition));
            }
        } else if (event.getTabKey().equals(ModCreativeTab.FOCUS_TAB.getKey())) {
            FOCUSES.values().forEach(event::accept);
        }
    }

    /** The texture of an extra servant's definition, or null for any other entity. */
    @Nullable
    public static ResourceLocation texture(Entity entity) {
        // Only entities implementing ExtraServant carry a definition; everything else gives null.
        ExtraServantDefinition definition = entity instanceof ExtraServant servant ? servant.goety$definition() : null;
        return definition != null ? definition.texture() : null;
    }

    /** The generated pack is only added when some definition has a focus or a texture file. */
    private static void addPacks(AddPackFindersEvent event) {
        if (DEFINITIONS.values().stream().anyMatch(definition -> definition.focus() != null || definition.textureFile() != null)) {
            // The repository source is given the event's pack type, so ExtraServantPack.load
            // builds the pack for whichever type is being searched.
            event.addRepositorySource(output -> ExtraServantPack.load(event.getPackType(), output));
        }
    }

    private static boolean isOwnedServant(LivingEntity entity) {
        // A servant without an owner id counts as wild and drops items and experience normally.
        return entity instanceof ExtraServant && entity instanceof IOwned owned && owned.getOwnerId() != null;
    }

    private static void noDrops(LivingDropsEvent event) {
        if (isOwnedServant(event.getEntity())) {
            // Clearing the list removes every drop, including equipment, for owned servants.
            event.getDrops().clear();
        }
    }

    private static void noExperience(LivingExperienceDropEvent event) {
        if (isOwnedServant(event.getEntity())) {
            event.setDroppedExperience(0);
        }
    }
}
