// Stand-in for Minecraft's MutableComponent: a component that can be styled and appended to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
   private final ComponentContents contents;
   private final List<Component> siblings = new ArrayList<>();
   private Style style = Style.EMPTY;

   MutableComponent(ComponentContents contents) { this.contents = contents; }

   public static MutableComponent create(ComponentContents contents) {
      return new MutableComponent(contents);
   }

   @Override
   public ComponentContents getContents() { return this.contents; }

   @Override
   public Style getStyle() { return this.style; }

   @Override
   public List<Component> getSiblings() { return this.siblings; }

   public MutableComponent setStyle(Style style) {
      this.style = style;
      return this;
   }

   public MutableComponent append(Component sibling) {
      this.siblings.add(sibling);
      return this;
   }

   /**
    * The style keeps only the last format's colour; Minecraft's withStyle also applies bold,
    * italic and the other formats.
    */
   public MutableComponent withStyle(ChatFormatting... formats) { return this.setStyle(this.style.applyFormats(formats)); }

   @Override
   public String toString() { return this.getString(); }
}
