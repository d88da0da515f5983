package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/** Stand-in for the game's resource: one pack's own copy of a file. */
public record Resource(String sourcePackId, Path file) {
    public InputStream open() throws IOException {
        return Files.newInputStream(file);
    }
}
