package com.Cydatia.Goety;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import host.HostExample;

/**
 * Boots the host example once per test JVM, in the test working folder, with the test definitions of
 * extra servants in its config folder.
 */
public final class TestGame {
    private TestGame() {
    }

    public static HostExample boot() {
        Path definitions = Path.of("config", "goety", "goety-extra-servants.json");
        try (InputStream in = TestGame.class.getResourceAsStream("/goety-extra-servants.json")) {
            Files.createDirectories(definitions.getParent());
            Files.copy(in, definitions, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return HostExample.boot(Path.of(""));
    }
}
