package com.Welnerio.Goety.common.entities.extra;

import com.Cydatia.Goety.api.magic.SpellType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

import org.jetbrains.annotations.Nullable;

/**
 * The item that summons an extra servant : a focus.<br>
 * It is declared inside its servant's definition.
 */
public record ExtraServantFocusDefinition(
        String id,
        /** Name used when no translation exists */
        String name,
        /** A texture of the game such as {@code minecraft:item/iron_ingot}, or a .png file of {@code config/goety} */
        String texture,
        /** Shown in the shift tooltip, empty uses a generic description */
        String description,
        SpellType spellType,
        int soulCost,
        int castDuration,
        int cooldown,
        int summonDown,
        int summonCount,
        /** Summon count per Goety staff item */
        Map<ResourceLocation, Integer> staffCounts,
        /** Maximum number of this particular servant at once */
        int summonLimit,
        boolean limitedLife
) {
    private static final Pattern ID = Pattern.compile("[a-z0-9_]+");

    /**
     * Whether the texture is a .png file of {@code config/goety} rather than a texture id.
     */
    public boolean textureFile() {
        // Uses the same colon rule as parse, so a texture that passed parsing without a colon is a
        // file name.
        return !this.texture.contains(":");
    }

    /**
     * @return the focus or {@code null} with the reason appended to {@code problem}
     */
    @Nullable
    static ExtraServantFocusDefinition parse(String servantId, JsonObject json, StringBuilder problem) {
        /* "piglin_brute_servant" -> "piglin_brute_focus", overridable with "id" */
        String base = servantId.endsWith("_servant")
                ? servantId.substring(0, servantId.length() - "_servant".length())
                : servantId;
        // Only one trailing "_servant" is stripped. "zombie_servant" and "zombie" both give
        // "zombie_focus".
        String id = GsonHelper.getAsString(json, "id", base + "_focus");

        if (!ID.matcher(id).matches()) {
            problem.append("focus \"id\" must be lower case letters, digits and underscores, got \"")
                    .append(id).append('"');
            return null;
        }

        String name = GsonHelper.getAsString(json, "name", "");

        if (name.isEmpty()) {
            problem.append("the focus needs a \"name\"");
            return null;
        }

        // The default contains a colon, so it always passes the check below.
        String texture = GsonHelper.getAsString(json, "texture", "goety:item/focus/spell_template");

        // A colon marks a texture id. Otherwise it must be a .png name without "..".
        if (!texture.contains(":") && (!texture.endsWith(".png") || texture.contains(".."))) {
            problem.append("focus \"texture\" must be a texture id such as minecraft:item/iron_ingot "
                    + "or a .png file inside config/goety");
            return null;
        }

        SpellType spellType;
        try {
            // Case-insensitive, so "Frost" and "frost" both match FROST. A missing value uses
            // "none".
            spellType = SpellType.valueOf(GsonHelper.getAsString(json, "spell_type", "none").toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            problem.append("focus \"spell_type\" must be one of none, necromancy, nether, ill, "
                    + "frost, geomancy, wind, storm, abyss, wild, void");
            return null;
        }

        Map<ResourceLocation, Integer> staffCounts = new LinkedHashMap<>();

        if (json.has("staff_summon_count")) {
            for (Map.Entry<String, JsonElement> entry : GsonHelper.getAsJsonObject(json, "staff_summon_count").entrySet()) {
                // Keys without a namespace get goety:. "x" and "goety:x" collide, and the later
                // entry wins.
                ResourceLocation staff = ResourceLocation.tryParse(entry.getKey().contains(":") ? entry.getKey() : "goety:" + entry.getKey());

                if (staff == null) {
                    problem.append("focus \"staff_summon_count\" has an invalid item id \"").append(entry.getKey()).append('"');
                    return null;
                }

                // Counts below 1 become 1.
                staffCounts.put(staff, Math.max(1, GsonHelper.convertToInt(entry.getValue(), entry.getKey())));
            }
        }

        // Costs and timings are clamped to 0 or more, and summon count and limit to 1 or more.
        // Defaults are 20, 40, 200, 0, 1 and 4. Map.copyOf does not keep key order.
        return new ExtraServantFocusDefinition(
                id,
                name,
                texture,
                GsonHelper.getAsString(json, "description", ""),
                spellType,
                Math.max(0, GsonHelper.getAsInt(json, "soul_cost", 20)),
                Math.max(0, GsonHelper.getAsInt(json, "cast_duration", 40)),
                Math.max(0, GsonHelper.getAsInt(json, "cooldown", 200)),
                Math.max(0, GsonHelper.getAsInt(json, "summon_down", 0)),
                Math.max(1, GsonHelper.getAsInt(json, "summon_count", 1)),
                Map.copyOf(staffCounts),
                Math.max(1, GsonHelper.getAsInt(json, "summon_limit", 4)),
                GsonHelper.getAsBoolean(json, "limited_life", true)
        );
    }
}
