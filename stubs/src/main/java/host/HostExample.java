// Host example (stand-in for NeoForge's loader and Minecraft's game): loads the mods found through their
// neoforge.mods.toml as NeoForge would, fires the registration and setup events in NeoForge's order, loads
// the configs, then starts a server level (the overworld) with a client side, ticks it and stops.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.util.function.BiConsumer;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.CarverConfiguration;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.carver.WorldCarver;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.BlockStateConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import com.google.gson.JsonParser;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.registries.GameData;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import snownee.jade.impl.WailaRegistration;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tomlj.Toml;
import org.tomlj.TomlArray;

public final class HostExample {
   private static final Logger LOGGER = LoggerFactory.getLogger("host");
   private static HostExample running;

   public final List<ModContainer> mods = new ArrayList<>();
   public final List<Object> modInstances = new ArrayList<>();
   public final WailaRegistration jade = new WailaRegistration();
   public final PackRepository clientPacks = new PackRepository();
   public final PackRepository serverPacks = new PackRepository();
   public MinecraftServer server;
   public ServerLevel overworld;
   public Level clientLevel;

   public static void main(String[] args) {
      HostExample host = boot(Path.of(""));
      host.run(args.length > 0 ? Integer.parseInt(args[0]) : 200);
      host.stop();
      System.exit(0);
   }

   public static synchronized HostExample boot(Path gameDir) {
      if (running == null) {
         running = new HostExample();
         running.start(gameDir);
      }
      return running;
   }

   private void start(Path gameDir) {
      FMLPaths.loadAbsolutePaths(gameDir);
      LOGGER.info("Game folder {}", FMLPaths.GAMEDIR.get());
      Bootstrap.bootStrap();
      for (Map.Entry<String, Path> mod : findMods().entrySet()) {
         List<String> modClasses = new ArrayList<>();
         List<String> subscribers = new ArrayList<>();
         scan(mod.getValue(), modClasses, subscribers);
         IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
         ModContainer container = new ModContainer(mod.getKey(), modBus);
         mods.add(container);
         // The first public constructor is used, and any parameter that is not IEventBus or
         // ModContainer gets Dist.CLIENT; NeoForge requires exactly one public constructor and
         // rejects argument types it cannot supply.
         for (String name : modClasses) modInstances.add(construct(load(name), container));
         for (String name : subscribers) {
            Class<?> type = load(name);
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(Dist.CLIENT)) {
               (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
            jadeCandidates.add(type);
         }
         LOGGER.info("Loaded mod {}", mod.getKey());
      }
      List<IEventBus> buses = mods.stream().map(ModContainer::getEventBus).toList();
      GameData.postRegisterEvents(buses);

      Map<EntityType<?>, AttributeSupplier> created = new HashMap<>();
      postMod(new EntityAttributeCreationEvent(created));
      created.forEach(DefaultAttributes::put);
      Map<EntityType<?>, AttributeSupplier.Builder> builders = new HashMap<>();
      for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
         if (DefaultAttributes.hasSupplier(type)) builders.put(type, new AttributeSupplier.Builder(DefaultAttributes.getSupplier(type)));
      }
      postMod(new EntityAttributeModificationEvent(builders));
      builders.forEach((type, builder) -> DefaultAttributes.put(type, builder.build()));

      for (ModContainer mod : mods) {
         for (ModConfig config : mod.getConfigs()) {
            try {
               // No ModConfigEvent is posted, and every config type, server ones too, is read from
               // the config folder; NeoForge fires ModConfigEvent.Loading and reads server configs
               // per world.
               config.load(FMLPaths.CONFIGDIR.get());
            } catch (IOException e) {
               throw new UncheckedIOException("Config " + config.getFileName() + " could not be loaded", e);
            }
         }
      }
      for (Map.Entry<net.minecraft.resources.ResourceKey<CreativeModeTab>, CreativeModeTab> tab : BuiltInRegistries.CREATIVE_MODE_TAB.entrySet()) {
         BuildCreativeModeTabContentsEvent event = postMod(new BuildCreativeModeTabContentsEvent(tab.getKey()));
         tab.getValue().getDisplayItems().addAll(event.getEntries());
      }
      postMod(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, clientPacks::addPackFinder));
      postMod(new AddPackFindersEvent(PackType.SERVER_DATA, serverPacks::addPackFinder));
      clientPacks.reload();
      serverPacks.reload();

      postMod(new EntityRenderersEvent.RegisterRenderers());
      Minecraft.getInstance().reloadEntityRenderers();
      postMod(new RegisterColorHandlersEvent.Item(Minecraft.getInstance().getItemColors()));
      postMod(new RegisterParticleProvidersEvent(Minecraft.getInstance().particleEngine));
      jade.loadPlugins(jadeCandidates, true);

      // The registries hold only what the mods' data and this class define, and the damage type
      // registry stays empty; Minecraft also loads the game's own data pack into each of them.
      RegistryAccess registries = worldgen(enchantments(), new Registry<>(Registries.DAMAGE_TYPE));
      server = new MinecraftServer(registries, new StructureTemplateManager());
      ServerLifecycleHooks.handleServerAboutToStart(server);
      // The overworld uses seed 0 and one fixed biome; Minecraft's overworld uses the world seed
      // and a multi-noise biome source.
      overworld = overworld(server, 0L);
      clientLevel = new ClientLevel(Level.OVERWORLD, registries);
      overworld.setClientLevel(clientLevel);
      server.addLevel(overworld);
      // Only chunk 0,0 is generated here; Minecraft prepares an area of chunks around the spawn.
      LOGGER.info("Server started, spawn chunk generated to {}", overworld.getChunk(0, 0, ChunkStatus.FULL).getPersistedStatus());
   }

   private final List<Class<?>> jadeCandidates = new ArrayList<>();

   public void run(int ticks) {
      for (int i = 0; i < ticks; i++) {
         // Ticks run back to back with no wait between them, while Minecraft's server paces them
         // at twenty per second.
         server.tickServer(() -> true);
         clientLevel.tickEntities();
         Minecraft.getInstance().getSoundManager().tick(false);
      }
      LOGGER.info("Ran {} ticks", ticks);
   }

   public void stop() {
      server.stopServer();
      ServerLifecycleHooks.handleServerStopped(server);
      LOGGER.info("Server stopped");
   }

   private static ServerLevel overworld(MinecraftServer server, long seed) {
      NoiseGeneratorSettings settings = new NoiseGeneratorSettings(NoiseSettings.OVERWORLD_NOISE_SETTINGS,
            Blocks.STONE.defaultBlockState(), Blocks.WATER.defaultBlockState(), 63);
      BiomeSource biomes = new FixedBiomeSource(server.registryAccess().registryOrThrow(Registries.BIOME).holders().findFirst().orElseThrow());
      NoiseBasedChunkGenerator generator = new NoiseBasedChunkGenerator(biomes, Holder.direct(settings));
      RandomState random = RandomState.create(settings, seed);
      ChunkGeneratorStructureState state = ChunkGeneratorStructureState.createForNormal(random, seed, biomes,
            server.registryAccess().registryOrThrow(Registries.STRUCTURE_SET).asLookup());
      ServerLevel[] level = new ServerLevel[1];
      ServerChunkCache chunks = new ServerChunkCache(generator, random, state, (x, z, status, existing) -> generate(level[0], x, z, status));
      return level[0] = new ServerLevel(server, Level.OVERWORLD, chunks, seed);
   }

   private static final List<ChunkStatus> STEPS = List.of(ChunkStatus.STRUCTURE_STARTS, ChunkStatus.STRUCTURE_REFERENCES, ChunkStatus.NOISE,
         ChunkStatus.SURFACE, ChunkStatus.CARVERS, ChunkStatus.FEATURES);

   // A chunk goes to the last step at or before status, after its earlier steps and those its neighbours need.
   private static ChunkAccess generate(ServerLevel level, int x, int z, ChunkStatus status) {
      // There are only six steps, with no biome, light or spawn step, and a request for FULL stops
      // at FEATURES with a ProtoChunk, where Minecraft makes a LevelChunk.
      int step = 5;
      while (step > 0 && !status.isOrAfter(STEPS.get(step))) step--;
      ServerChunkCache source = level.getChunkSource();
      ProtoChunk chunk = step == 0 ? new ProtoChunk(new ChunkPos(x, z), level) : (ProtoChunk) source.getChunk(x, z, STEPS.get(step - 1), true);
      List<ChunkAccess> around = new ArrayList<>();
      for (int dx = -8; dx <= 8 && step % 4 == 1; dx++) {
         for (int dz = -8; dz <= 8; dz++) around.add(source.getChunk(x + dx, z + dz, STEPS.get(step > 1 && dx * dx < 2 && dz * dz < 2 ? 4 : 0), true));
      }
      WorldGenRegion region = new WorldGenRegion(level, around, chunk);
      StructureManager structures = new StructureManager(region);
      ChunkGenerator generator = source.getGenerator();
      RandomState random = source.randomState();
      switch (step) {
         case 0 -> generator.createStructures(level.registryAccess(), source.getGeneratorState(), structures, chunk, level.getStructureManager());
         case 1 -> generator.createReferences(region, structures, chunk);
         case 2 -> generator.fillFromNoise(Blender.of(region), random, structures, chunk);
         case 3 -> generator.buildSurface(region, structures, random, chunk);
         case 4 -> generator.applyCarvers(region, level.getSeed(), random, new BiomeManager(generator.getBiomeSource(), 0), structures, chunk,
               GenerationStep.Carving.AIR);
         default -> generator.applyBiomeDecoration(region, chunk, structures);
      }
      chunk.setPersistedStatus(STEPS.get(step));
      return chunk;
   }

   private static RegistryAccess worldgen(Registry<?>... others) {
      Registry<Biome> biomes = new Registry<>(Registries.BIOME);
      // One plains biome is built in code with one carver and one feature; Minecraft reads its
      // biomes from data.
      Registry.register(biomes, "plains", new Biome(new BiomeGenerationSettings(Map.of(GenerationStep.Carving.AIR, List.of(Holder.direct(
            new ConfiguredWorldCarver<>(WorldCarver.CAVE, new CarverConfiguration(0.15F, -56, 180, -56, BlockTags.OVERWORLD_CARVER_REPLACEABLES))))),
            List.of(HolderSet.direct(List.of(Holder.direct(new PlacedFeature(Holder.direct(new ConfiguredFeature<>(Feature.FOREST_ROCK,
            new BlockStateConfiguration(Blocks.MOSS_BLOCK.defaultBlockState())))))))))));
      Map<TagKey<Biome>, List<Holder<Biome>>> tags = new HashMap<>();
      // Only plain biome ids are read from values, replace is ignored, and a tag found in two mods
      // keeps the last one read; Minecraft's tag loader merges them and also accepts #tag and
      // optional entries.
      data("tags/worldgen/biome", (id, json) -> tags.put(TagKey.create(Registries.BIOME, id), json.getAsJsonObject().getAsJsonArray("values").asList().stream()
            .<Holder<Biome>>map(value -> biomes.getHolder(ResourceLocation.parse(value.getAsString())).orElseThrow()).toList()));
      biomes.bindTags(tags);
      Registry<StructureTemplatePool> pools = new Registry<>(Registries.TEMPLATE_POOL);
      Registry.register(pools, "empty", new StructureTemplatePool(Holder.direct(new StructureTemplatePool(null, List.of())), List.of()));
      Registry<Structure> structures = new Registry<>(Registries.STRUCTURE);
      Registry<StructureSet> sets = new Registry<>(Registries.STRUCTURE_SET);
      List<Registry<?>> all = new ArrayList<>(List.of(others));
      all.addAll(List.of(biomes, pools, structures, sets));
      RegistryAccess access = new RegistryAccess.ImmutableRegistryAccess(all);
      RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, access);
      load(pools, StructureTemplatePool.DIRECT_CODEC, ops);
      load(structures, Structure.DIRECT_CODEC, ops);
      load(sets, StructureSet.DIRECT_CODEC, ops);
      return access;
   }

   private static <T> void load(Registry<T> registry, Codec<T> codec, RegistryOps<JsonElement> ops) {
      data(registry.key().location().getPath(), (id, json) -> Registry.register(registry, id, codec.parse(ops, json).getOrThrow()));
   }

   /** Each data/<namespace>/<folder>/<path>.json of the mods, as <namespace>:<path>. */
   private static void data(String folder, BiConsumer<ResourceLocation, JsonElement> reader) {
      for (Path root : Set.copyOf(findMods().values())) {
         Path data = root.resolve("data");
         try (Stream<Path> files = Files.isDirectory(data) ? Files.walk(data) : Stream.empty()) {
            for (Path file : (Iterable<Path>) files::iterator) {
               String id = data.relativize(file).toString();
               int slash = id.indexOf('/');
               if (!id.startsWith(folder + "/", slash + 1) || !id.endsWith(".json")) continue;
               reader.accept(ResourceLocation.fromNamespaceAndPath(id.substring(0, slash), id.substring(slash + folder.length() + 2, id.length() - 5)),
                     JsonParser.parseString(Files.readString(file)));
            }
         } catch (IOException e) {
            throw new UncheckedIOException(e);
         }
      }
   }

   /** The enchantments the mods define as data (data/<namespace>/enchantment). */
   private static Registry<Enchantment> enchantments() {
      Registry<Enchantment> registry = new Registry<>(Registries.ENCHANTMENT);
      // Only description.translate and max_level are read, with no effects; Minecraft decodes the
      // whole enchantment file with its codec.
      data("enchantment", (id, json) -> Registry.register(registry, id, new Enchantment(Component.translatable(json.getAsJsonObject()
            .getAsJsonObject("description").get("translate").getAsString()), json.getAsJsonObject().get("max_level").getAsInt(), Set.of())));
      return registry;
   }

   private <E extends net.neoforged.bus.api.Event> E postMod(E event) {
      for (ModContainer mod : mods) mod.getEventBus().post(event);
      return event;
   }

   private static Map<String, Path> findMods() {
      Map<String, Path> mods = new java.util.LinkedHashMap<>();
      try {
         // Mods load in classpath order, and the dependencies in the toml are not read; NeoForge
         // sorts mods by their declared dependencies.
         for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            TomlArray entries;
            try (InputStream in = url.openStream()) {
               entries = Toml.parse(in).getArray("mods");
            }
            Path root = root(url);
            for (int i = 0; entries != null && i < entries.size(); i++) mods.put(entries.getTable(i).getString("modId"), root);
         }
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
      return mods;
   }

   private static Path root(URL url) throws IOException {
      URI uri = URI.create(url.toString().replace("META-INF/neoforge.mods.toml", ""));
      if (uri.getScheme().equals("jar")) {
         String jar = uri.toString().substring(4, uri.toString().indexOf("!/"));
         return FileSystems.newFileSystem(Path.of(URI.create(jar))).getPath("/");
      }
      return Path.of(uri);
   }

   private static void scan(Path root, List<String> modClasses, List<String> subscribers) {
      try (Stream<Path> files = Files.walk(root)) {
         for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
            new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
               private String name;

               @Override
               public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                  this.name = name.replace('/', '.');
               }

               @Override
               public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                  // Every @Mod class under the root is taken for this mod, whatever its id or
                  // dist; NeoForge constructs a @Mod class only for the mod its value names.
                  if (descriptor.equals("L" + Mod.class.getName().replace('.', '/') + ";")) modClasses.add(name);
                  else if (descriptor.equals("Lnet/neoforged/fml/common/EventBusSubscriber;")
                        || descriptor.equals("Lsnownee/jade/api/WailaPlugin;")) subscribers.add(name);
                  return null;
               }
            }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
         }
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }

   private static Class<?> load(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new IllegalStateException(e);
      }
   }

   private static Object construct(Class<?> type, ModContainer container) {
      Constructor<?> constructor = type.getConstructors()[0];
      Object[] args = new Object[constructor.getParameterCount()];
      for (int i = 0; i < args.length; i++) {
         Class<?> parameter = constructor.getParameterTypes()[i];
         args[i] = parameter == IEventBus.class ? container.getEventBus() : parameter == ModContainer.class ? container : Dist.CLIENT;
      }
      try {
         return constructor.newInstance(args);
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException("Mod " + container.getModId() + " could not be constructed", e.getCause());
      }
   }
}
