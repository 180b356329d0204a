package com.Cydatia.Goety;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import host.HostExample;

/**
 * Boots the host example once per test JVM (each test class has its own), in the test working folder,
 * with the given definitions of extra servants in its config folder.
 */
public final class TestGame {
    private TestGame() {
    }

    public static HostExample boot() {
        return boot("/goety-extra-servants.json");
    }

    public static HostExample boot(String definitionsResource) {
        Path definitions = Path.of("config", "goety", "goety-extra-servants.json");
        try (InputStream in = TestGame.class.getResourceAsStream(definitionsResource)) {
            Files.createDirectories(definitions.getParent());
            Files.copy(in, definitions, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return HostExample.boot(Path.of(""));
    }
}
