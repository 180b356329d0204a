// Stand-in for Minecraft's ParticleEngine: the particle providers, each given a
// sprite per texture its particles/<name>.json lists (a missing file fails); nothing is drawn.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleEngine {
   public final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();

   public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
      List<TextureAtlasSprite> sprites = new ArrayList<>();
      InputStream json = asset(BuiltInRegistries.PARTICLE_TYPE.getKey(type), "particles/", ".json");
      for (JsonElement texture : JsonParser.parseReader(new InputStreamReader(json)).getAsJsonObject().getAsJsonArray("textures")) {
         // Only checks that the texture file exists and adds a blank sprite, where Minecraft
         // stitches each png into the particle atlas.
         asset(ResourceLocation.parse(texture.getAsString()), "textures/particle/", ".png");
         sprites.add(new TextureAtlasSprite());
      }
      providers.put(type, registration.create(random -> sprites.get(random.nextInt(sprites.size()))));
   }

   private static InputStream asset(ResourceLocation id, String folder, String suffix) {
      String path = "/assets/" + id.getNamespace() + "/" + folder + id.getPath() + suffix;
      InputStream in = ParticleEngine.class.getResourceAsStream(path);
      if (in == null) throw new IllegalStateException("Missing " + path);
      return in;
   }

   public interface SpriteParticleRegistration<T extends ParticleOptions> {
      ParticleProvider<T> create(SpriteSet sprites);
   }
}
