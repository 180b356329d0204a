/*
 * Boots the test game from the plain-servants.json definitions and checks that neither the client
 * nor the server pack repository then offers a pack named goety_extra_servants.
 */
package com.Welnerio.Goety.common.entities.extra;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.Cydatia.Goety.TestGame;

import host.HostExample;

import org.junit.jupiter.api.Test;

class ExtraServantPackTest {
    @Test
    void noPackIsOfferedWhenNoDefinitionHasAFocusOrATextureFile() {
        HostExample host = TestGame.boot("/plain-servants.json");
        assertNull(host.clientPacks.getPack("goety_extra_servants"));
        assertNull(host.serverPacks.getPack("goety_extra_servants"));
    }
}
