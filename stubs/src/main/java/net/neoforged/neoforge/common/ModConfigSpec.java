// Stand-in for NeoForge's ModConfigSpec: a TOML config layout (sections, comments,
// boolean and integer values with defaults), read with tomlj. A value's get() throws before its spec is loaded.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.config.IConfigSpec;

import org.tomlj.Toml;
import org.tomlj.TomlParseResult;

public class ModConfigSpec implements IConfigSpec {
   private final List<ConfigValue<?>> values;
   private boolean loaded;
   private Path file;

   private ModConfigSpec(List<ConfigValue<?>> values) {
      this.values = List.copyOf(values);
      for (ConfigValue<?> value : this.values) {
         value.spec = this;
      }
   }

   @Override
   public boolean isLoaded() { return loaded; }

   @Override
   public void load(Path file) throws IOException {
      this.file = file;
      boolean correct = Files.isRegularFile(file);
      if (correct) {
         TomlParseResult toml = Toml.parse(file);
         if (toml.hasErrors()) {
            throw new IOException("Bad config " + file + ": " + toml.errors());
         }
         for (ConfigValue<?> value : values) {
            correct &= value.read(toml.get(value.path));
         }
      } else {
         values.forEach(ConfigValue::reset);
      }
      loaded = true;
      if (!correct) {
         save();
      }
   }

   public void save() throws IOException {
      if (file == null) {
         throw new IllegalStateException("Config is not loaded from a file");
      }
      Map<List<String>, StringBuilder> sections = new LinkedHashMap<>();
      sections.put(List.of(), new StringBuilder());
      for (ConfigValue<?> value : values) {
         List<String> section = value.path.subList(0, value.path.size() - 1);
         StringBuilder out = sections.computeIfAbsent(section, s -> new StringBuilder("\n[" + String.join(".", s) + "]\n"));
         String indent = "\t".repeat(section.size());
         for (String line : value.comment) {
            out.append(indent).append('#').append(line).append('\n');
         }
         out.append(indent).append(value.path.get(value.path.size() - 1)).append(" = ").append(value.value).append('\n');
      }
      Files.createDirectories(file.toAbsolutePath().getParent());
      StringBuilder text = new StringBuilder();
      sections.values().forEach(text::append);
      Files.writeString(file, text.toString());
   }

   public static class Builder {
      private final List<String> path = new ArrayList<>();
      private final List<ConfigValue<?>> values = new ArrayList<>();
      private String[] comment = new String[0];

      public Builder comment(String... comment) {
         this.comment = comment;
         return this;
      }

      public Builder push(String name) {
         path.addAll(Arrays.asList(name.split("\\.")));
         return this;
      }

      public Builder pop() {
         if (path.isEmpty()) {
            throw new IllegalArgumentException("Attempted to pop more elements than are on the stack");
         }
         path.remove(path.size() - 1);
         return this;
      }

      private <V extends ConfigValue<?>> V add(V value) {
         values.add(value);
         comment = new String[0];
         return value;
      }

      private List<String> pathOf(String name) {
         List<String> full = new ArrayList<>(path);
         full.addAll(Arrays.asList(name.split("\\.")));
         return full;
      }

      public <T> ConfigValue<T> define(String name, T defaultValue) {
         return add(new ConfigValue<>(pathOf(name), defaultValue, comment));
      }

      public BooleanValue define(String name, boolean defaultValue) {
         return add(new BooleanValue(pathOf(name), defaultValue, comment));
      }

      public ModConfigSpec build() {
         return new ModConfigSpec(values);
      }
   }

   public static class ConfigValue<T> {
      private final List<String> path;
      private final T defaultValue;
      private final String[] comment;
      private ModConfigSpec spec;
      private T value;

      ConfigValue(List<String> path, T defaultValue, String[] comment) {
         this.path = List.copyOf(path);
         this.defaultValue = defaultValue;
         this.comment = comment;
         this.value = defaultValue;
      }

      public T get() {
         if (spec == null || !spec.isLoaded()) {
            throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
         }
         return value;
      }

      /**
       * This stub does not check that the config is loaded, unlike NeoForge, whose set throws
       * before the config is loaded.
       */
      public void set(T value) { this.value = value; }
      void reset() { value = defaultValue; }

      @SuppressWarnings("unchecked")
      boolean read(Object raw) {
         Object converted = defaultValue instanceof Integer && raw instanceof Long l && l == l.intValue() ? l.intValue() : raw;
         boolean typed = defaultValue.getClass().isInstance(converted);
         value = typed ? (T) converted : defaultValue;
         return typed;
      }
   }

   public static class BooleanValue extends ConfigValue<Boolean> {
      BooleanValue(List<String> path, boolean defaultValue, String[] comment) {
         super(path, defaultValue, comment);
      }
   }
}
