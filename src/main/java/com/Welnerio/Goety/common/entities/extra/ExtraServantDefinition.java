/*
 * Turns one JSON object into a validated servant definition. parse checks id, parent, spawn egg
 * colours, data, remove_goals, texture and focus in that order. At the first invalid field it
 * appends one reason to problem and returns null. Fields that are left out get defaults, and the
 * goal list is stored as an immutable copy.
 */
package com.Welnerio.Goety.common.entities.extra;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

import org.jetbrains.annotations.Nullable;

/**
 * A servant declared in a JSON definition.<br>
 * The parent is the {@code EntityType} id of the mob it is made from.
 */
public record ExtraServantDefinition(
        String id,
        ResourceLocation parent,
        boolean replaceBrain,
        boolean followOwner,
        int followPriority,
        int goalShift,
        boolean removePlayerTargets,
        List<String> removeGoals,
        int eggPrimary,
        int eggSecondary,
        /** Extra NBT for the spawned entity */
        @Nullable CompoundTag data,
        /** Texture of the entity, absent when none is given */
        @Nullable ResourceLocation texture,
        /**
         * When the texture is a file of {@code config/goety}, its name.
         * {@code null} when the texture comes from the game.
         */
        @Nullable String textureFile,
        /** The focus that summons this servant, absent when none is declared */
        @Nullable ExtraServantFocusDefinition focus
) {
    /**
     * At least one character is required, so a missing id fails. ExtraServantClasses also puts
     * this id into a class name.
     */
    private static final Pattern ID = Pattern.compile("[a-z0-9_]+");

    /**
     * @return the entity definition or {@code null} if something is wrong, the reason
     * is appended to {@code problem}
     */
    @Nullable
    static ExtraServantDefinition parse(JsonObject json, StringBuilder problem) {
        String id = GsonHelper.getAsString(json, "id", "");

        if (!ID.matcher(id).matches()) {
            problem.append("\"id\" must be lower case letters, digits and underscores, got \"")
                    .append(id).append('"');
            return null;
        }

        // Only the syntax is checked here. Whether the entity type exists is checked when the
        // servant class is built.
        ResourceLocation parent = ResourceLocation.tryParse(GsonHelper.getAsString(json, "parent", ""));

        if (parent == null) {
            problem.append("\"parent\" must be an entity type id such as minecraft:piglin");
            return null;
        }

        // Grey defaults, which are also the fallback when a colour does not parse.
        int primary = 0x7A7A7A;
        int secondary = 0x3F3F3F;

        if (json.has("spawn_egg")) {
            JsonObject egg = GsonHelper.getAsJsonObject(json, "spawn_egg");
            primary = colour(GsonHelper.getAsString(egg, "primary", "#7A7A7A"), primary);
            secondary = colour(GsonHelper.getAsString(egg, "secondary", "#3F3F3F"), secondary);
        }

        CompoundTag data = null;

        // "data" is an SNBT string, not a JSON object.
        if (json.has("data")) {
            try {
                data = TagParser.parseTag(GsonHelper.getAsString(json, "data"));
            } catch (CommandSyntaxException e) {
                problem.append("\"data\" is not valid NBT: ").append(e.getMessage());
                return null;
            }
        }

        List<String> removeGoals = new ArrayList<>();

        if (json.has("remove_goals")) {
            // A non-string entry raises a JSON exception to the caller instead of adding a reason
            // to problem.
            for (JsonElement goal : GsonHelper.getAsJsonArray(json, "remove_goals")) {
                removeGoals.add(GsonHelper.convertToString(goal, "remove_goals entry"));
            }
        }

        ResourceLocation texture = null;
        String textureFile = null;

        if (json.has("texture")) {
            String path = GsonHelper.getAsString(json, "texture");

            // With a colon the path names a game texture. Otherwise it is a config file, and the
            // texture id depends only on the servant id: "brute.png" for piglin_brute_servant
            // gives goety:textures/entity/extra_servants/piglin_brute_servant.png, with
            // textureFile "brute.png".
            if (path.contains(":")) {
                texture = ResourceLocation.tryParse(path);
            } else if (path.endsWith(".png") && !path.contains("..")) {
                texture = ResourceLocation.fromNamespaceAndPath("goety",
                        "textures/entity/extra_servants/" + id + ".png");
                textureFile = path;
            }

            // Also catches a plain path that lacks .png or contains "..", because those leave
            // texture null.
            if (texture == null) {
                problem.append("\"texture\" must be a texture of the game such as "
                        + "minecraft:textures/entity/iron_golem/iron_golem.png "
                        + "or a .png file inside config/goety");
                return null;
            }
        }

        ExtraServantFocusDefinition focus = null;

        if (json.has("focus")) {
            // The servant id is passed so the focus can take its default id from it.
            focus = ExtraServantFocusDefinition.parse(id, GsonHelper.getAsJsonObject(json, "focus"), problem);

            if (focus == null) return null;
        }

        return new ExtraServantDefinition(
                id,
                parent,
                GsonHelper.getAsBoolean(json, "replace_brain", false),
                GsonHelper.getAsBoolean(json, "follow_owner", true),
                GsonHelper.getAsInt(json, "follow_priority", 4),
                GsonHelper.getAsInt(json, "goal_shift", 0),
                GsonHelper.getAsBoolean(json, "remove_player_targets", true),
                List.copyOf(removeGoals),
                primary,
                secondary,
                data,
                texture,
                textureFile,
                focus
        );
    }

    private static int colour(String text, int fallback) {
        String hex = text.startsWith("#") ? text.substring(1) : text;

        try {
            // "#FF8800" gives 0xFF8800. "-1" parses and is masked to 0xFFFFFF. "FFAABBCC" is
            // beyond the int range, so the fallback is used.
            return Integer.parseInt(hex, 16) & 0xFFFFFF;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Nullable
    public CompoundTag data() {
        return this.data;
    }

    @Nullable
    public ResourceLocation texture() {
        return texture;
    }

    @Nullable
    public String textureFile() {
        return textureFile;
    }

    @Nullable
    public ExtraServantFocusDefinition focus() {
        return focus;
    }
}
