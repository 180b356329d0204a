/*
 * Checks ExtraServantDefinition.parse on JSON objects. On success it returns the definition and
 * leaves the problem buffer empty. On refusal it returns null and writes the reason into the
 * buffer.
 */
package com.Welnerio.Goety.common.entities.extra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.Cydatia.Goety.api.magic.SpellType;

import org.junit.jupiter.api.Test;

class ExtraServantDefinitionTest {
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    void parsesADefinitionWithItsFocusAndData() {
        StringBuilder problem = new StringBuilder();
        // The "data" field is an SNBT string holding a byte, a string list and a float. The
        // escaped quotes survive both Java and JSON and reach the SNBT reader as plain quotes.
        ExtraServantDefinition definition = ExtraServantDefinition.parse(json("""
                {"id": "bone_guard", "parent": "minecraft:zombie", "goal_shift": 2,
                 "data": "{CanPickUpLoot:1b,Tags:[\\"guard\\"],Health:30.5f}",
                 "spawn_egg": {"primary": "#FF8000"},
                 "focus": {"name": "Bone Guard", "spell_type": "necromancy", "summon_limit": 3,
                           "staff_summon_count": {"necro_staff": 2}}}"""), problem);

        assertEquals("", problem.toString());
        assertEquals("minecraft:zombie", definition.parent().toString());
        assertEquals(2, definition.goalShift());
        // "#FF8000" is read as 0xFF8000, with no alpha byte added.
        assertEquals(0xFF8000, definition.eggPrimary());
        assertEquals(30.5F, definition.data().getFloat("Health"));
        // Tag type 8 is the NBT string type, so the list's entries are read as strings.
        assertEquals("guard", definition.data().getList("Tags", 8).getString(0));
        // The focus id is the servant id followed by "_focus".
        assertEquals("bone_guard_focus", definition.focus().id());
        assertEquals(SpellType.NECROMANCY, definition.focus().spellType());
        assertEquals(3, definition.focus().summonLimit());
        // Staff keys without a namespace are resolved in the Goety namespace.
        assertEquals(2, definition.focus().staffCounts().get(com.Cydatia.Goety.Goety.location("necro_staff")));
    }

    @Test
    void refusesABadIdAndBadData() {
        StringBuilder problem = new StringBuilder();
        // "Bad Id" is refused because it has capitals and a space, and the message starts by
        // saying that the id must be lower case.
        assertNull(ExtraServantDefinition.parse(json("{\"id\": \"Bad Id\", \"parent\": \"minecraft:zombie\"}"), problem));
        assertTrue(problem.toString().startsWith("\"id\" must be lower case"), problem.toString());

        // The buffer is emptied so the second check sees only its own message.
        problem.setLength(0);
        // "{Health:" is cut off, so the SNBT parse fails, and the problem message starts by naming
        // the "data" field.
        assertNull(ExtraServantDefinition.parse(json("{\"id\": \"broken\", \"parent\": \"minecraft:zombie\", \"data\": \"{Health:\"}"), problem));
        assertTrue(problem.toString().startsWith("\"data\" is not valid NBT: "), problem.toString());
    }
}
