// Stand-in for Minecraft's ResourceLocation: a namespaced id "namespace:path".
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class ResourceLocation implements Comparable<ResourceLocation> {
   public static final String DEFAULT_NAMESPACE = "minecraft";
   public static final Codec<ResourceLocation> CODEC = Codec.STRING.comapFlatMap(ResourceLocation::read, ResourceLocation::toString);
   private final String namespace;
   private final String path;

   private ResourceLocation(String namespace, String path) {
      this.namespace = namespace;
      this.path = path;
   }

   public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
      if (!isValidNamespace(namespace) || !isValidPath(path)) {
         // Minecraft throws ResourceLocationException here, not IllegalArgumentException.
         throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + namespace + ":" + path);
      }
      return new ResourceLocation(namespace, path);
   }

   public static ResourceLocation withDefaultNamespace(String path) {
      return fromNamespaceAndPath(DEFAULT_NAMESPACE, path);
   }

   public static ResourceLocation parse(String id) {
      int colon = id.indexOf(':');
      return colon < 0 ? withDefaultNamespace(id)
            : fromNamespaceAndPath(colon == 0 ? DEFAULT_NAMESPACE : id.substring(0, colon), id.substring(colon + 1));
   }

   public static ResourceLocation tryParse(String id) {
      try {
         return parse(id);
      } catch (IllegalArgumentException e) {
         return null;
      }
   }

   public static DataResult<ResourceLocation> read(String id) {
      try {
         return DataResult.success(parse(id));
      } catch (IllegalArgumentException e) {
         return DataResult.error(() -> "Not a valid resource location: " + id + " " + e.getMessage());
      }
   }

   public static boolean isValidNamespace(String s) {
      if (s.isEmpty()) return false;
      for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         if (!(c == '_' || c == '-' || c == '.' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9')) return false;
      }
      return true;
   }

   public static boolean isValidPath(String s) {
      for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         if (!(c == '_' || c == '-' || c == '.' || c == '/' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9')) return false;
      }
      return true;
   }

   public String getNamespace() { return this.namespace; }
   public String getPath() { return this.path; }

   @Override
   public String toString() { return this.namespace + ":" + this.path; }

   @Override
   public boolean equals(Object o) {
      return this == o || o instanceof ResourceLocation r && r.namespace.equals(this.namespace) && r.path.equals(this.path);
   }

   @Override
   public int hashCode() { return 31 * this.namespace.hashCode() + this.path.hashCode(); }

   @Override
   public int compareTo(ResourceLocation o) {
      int c = this.path.compareTo(o.path);
      return c != 0 ? c : this.namespace.compareTo(o.namespace);
   }
}
