/*
 * Tests the focus items generated from servant definitions. A player casts one from the dark wand
 * with the focus in the off hand, and casts are held to a summon limit that also counts summons
 * made by the player's own servants. The tests also check the focus's name, tooltip and creative
 * tab entry, and the generated client and server packs that supply its texture, model, language
 * lines and item tags. `summons` counts the living skull_servant entities whose true owner is this
 * player. `use` casts once from the main hand and then runs the given number of ticks.
 */
package com.Welnerio.Goety.common.entities.extra;

import static org.junit.jupiter.api.Assertions.*;

import com.Cydatia.Goety.Goety;
import com.Cydatia.Goety.TestGame;
import com.Cydatia.Goety.api.entities.IOwned;
import com.Cydatia.Goety.common.blocks.ModBlocks;
import com.Cydatia.Goety.common.items.magic.MagicFocus;
import com.Cydatia.Goety.common.magic.SpellStat;
import com.Cydatia.Goety.init.ModCreativeTab;

import host.HostExample;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

class ExtraServantFocusTest {
    private final HostExample host = TestGame.boot();
    private final ExtraServantDefinition skull = ExtraServants.definition("skull_servant");
    private final Player player = new Player(host.overworld, new BlockPos(300, 70, 300), 0, "caster") {
        public boolean isSpectator() { return false; }
        public boolean isCreative() { return false; }
    };

    private int summons() {
        int n = 0;
        for (Entity e : host.overworld.getAllEntities()) {
            // The owner comparison uses ==, so it only matches summons owned by this exact player
            // object.
            if (e instanceof IOwned o && o.getTrueOwner() == player && e.isAlive() && e.getType() == ExtraServants.type(skull)) n++;
        }
        return n;
    }

    private InteractionResult use(int ticks) {
        // The result is read before the ticks run, so it reports how the use itself went.
        InteractionResult result = player.getMainHandItem().getItem().use(host.overworld, player, InteractionHand.MAIN_HAND).getResult();
        host.run(ticks);
        return result;
    }

    @Test
    void aPlayerCastsTheFocusInTheWandUpToItsLimit() {
        host.overworld.addFreshEntity(player);
        ItemStack focus = new ItemStack(ExtraServants.focus(skull));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.DARK_WAND.get()));
        player.setItemInHand(InteractionHand.OFF_HAND, focus);
        use(0);
        // The cast does not land at once. After the second use and 4 ticks there are still no
        // summons, and one tick later there are 2.
        use(4);
        assertEquals(0, summons());
        host.run(1);
        assertEquals(2, summons());
        // A use made while the cast is still active fails straight away.
        assertEquals(InteractionResult.FAIL, use(11));
        use(5);
        // The next cast brings the total to 3. A further cast adds none, so the expected cap here
        // is three.
        assertEquals(3, summons());
        use(16);
        assertEquals(3, summons());

        player.setShiftKeyDown(true);
        // A sneaking use removes all of this player's summons.
        use(16);
        assertEquals(0, summons());
        player.setShiftKeyDown(false);
        host.run(1);
        ((MagicFocus) focus.getItem()).getSpell().SpellResult(host.overworld, player, focus, new SpellStat(0, 1));
        assertEquals(1, summons());
        // A servant casts for its owner, so the owner's summons count against the limit.
        Entity servant = null;
        for (Entity e : host.overworld.getAllEntities()) if (e.getType() == ExtraServants.type(skull)) servant = e;
        // Three casts by the servant add only 2. Summons made for the owner already count against
        // the owner's cap of three.
        for (int i = 0; i < 3; i++) ((MagicFocus) focus.getItem()).getSpell().SpellResult(host.overworld, (LivingEntity) servant, focus, new SpellStat(0, 1));
        assertEquals(3, summons());

        assertEquals("Skull Focus", focus.getHoverName().getString());
        List<Component> lines = new ArrayList<>();
        focus.getItem().appendHoverText(focus, null, lines, null);
        assertEquals("Calls skulls", lines.get(0).getString());
        assertTrue(ModCreativeTab.FOCUS_TAB.get().getDisplayItems().stream().anyMatch(s -> s.getItem() == focus.getItem()));
        // The stray definition gets no focus item, so focus returns null.
        assertNull(ExtraServants.focus(ExtraServants.definition("stray")));
    }

    private static String read(PackResources pack, PackType type, String path) throws IOException {
        // Decodes the resource with the platform's default charset, which is enough for the ASCII
        // content compared here.
        return new String(pack.getResource(type, Goety.location(path)).get().readAllBytes());
    }

    @Test
    void theGeneratedPacksServeTheFocus() throws IOException {
        // Writes a texture under config/goety before both packs reload, so the generated packs
        // pick it up.
        Files.writeString(FMLPaths.CONFIGDIR.get().resolve("goety/skull.png"), "skull png");
        host.clientPacks.reload();
        host.serverPacks.reload();
        PackResources client = host.clientPacks.getPack("goety_extra_servants").open();
        PackType type = PackType.CLIENT_RESOURCES;
        // The client pack serves the config file as the focus item texture, and the model points
        // at that texture.
        assertEquals("skull png", read(client, type, "textures/item/extra_servants/skull_focus.png"));
        assertTrue(read(client, type, "models/item/skull_focus.json").contains("\"goety:item/extra_servants/skull_focus\""));
        String lang = read(client, type, "lang/en_us.json");
        // The language file has the focus name and info lines, and nothing for the stray
        // definition.
        assertTrue(lang.contains("\"item.goety.skull_focus\":\"Skull Focus\",\"item.goety.skull_focus.info\":\"Calls skulls\"") && !lang.contains("Stray"));
        assertNull(client.getResource(type, Goety.location("textures/entity/extra_servants/stray.png")));

        PackResources server = host.serverPacks.getPack("goety_extra_servants").open();
        // Each of the three item tags must list skull_focus and must not list the dark wand.
        for (String tag : List.of("focuses", "enchantable/focus/potency", "enchantable/focus/duration")) {
            String json = read(server, PackType.SERVER_DATA, "tags/item/" + tag + ".json");
            assertTrue(json.contains("\"goety:skull_focus\"") && !json.contains("dark_wand"));
        }
    }
}
