package net.minecraft.server.packs.resources;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's resource manager over pack folders, lowest priority first; a pack's id is its folder's name. */
public record ResourceManager(List<Path> packs) {
    public List<Resource> getResourceStack(ResourceLocation id) {
        return packs.stream()
                .map(pack -> new Resource(pack.getFileName().toString(),
                        pack.resolve("data/" + id.getNamespace() + "/" + id.getPath())))
                .filter(resource -> Files.isRegularFile(resource.file()))
                .toList();
    }
}
