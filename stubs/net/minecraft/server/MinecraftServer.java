package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.HolderSet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;

/** Stand-in for the game's server: reads structures and biome tags from the packs, in the game's formats. */
public record MinecraftServer(ResourceManager resources) {
    public ResourceManager getResourceManager() {
        return resources;
    }

    /** The top pack's copy; its "biomes" is "#tag", one biome id or a list of them. */
    public Optional<Structure> structure(ResourceLocation id) {
        List<JsonObject> copies = copies(id, "worldgen/structure/");
        if (copies.isEmpty()) return Optional.empty();
        JsonElement biomes = copies.get(copies.size() - 1).get("biomes");
        String tag = biomes.isJsonArray() ? "" : biomes.getAsString();
        return Optional.of(new Structure(new HolderSet<>(
                tag.startsWith("#") ? Optional.of(new TagKey<>(ResourceLocation.parse(tag.substring(1)))) : Optional.empty(),
                ids(biomes.isJsonArray() ? biomes.getAsJsonArray() : List.of(biomes)))));
    }

    /** Tag entries as biome ids: "#other" pulls in that tag, {"id": ...} gives its id. */
    private Set<ResourceLocation> ids(Iterable<JsonElement> values) {
        Set<ResourceLocation> ids = new LinkedHashSet<>();
        for (JsonElement value : values) {
            String entry = (value.isJsonObject() ? value.getAsJsonObject().get("id") : value).getAsString();
            if (entry.startsWith("#")) ids.addAll(biomeTag(ResourceLocation.parse(entry.substring(1))));
            else ids.add(ResourceLocation.parse(entry));
        }
        return ids;
    }

    /** Every pack's copy merged, lowest first; "replace" drops what came before. */
    private Set<ResourceLocation> biomeTag(ResourceLocation tag) {
        Set<ResourceLocation> merged = new LinkedHashSet<>();
        for (JsonObject copy : copies(tag, "tags/worldgen/biome/")) {
            Set<ResourceLocation> values = ids(copy.getAsJsonArray("values"));
            if (copy.has("replace") && copy.get("replace").getAsBoolean()) merged.clear();
            merged.addAll(values);
        }
        return merged;
    }

    /** Each pack's copy of the file, lowest first; a copy that does not parse is left out. */
    private List<JsonObject> copies(ResourceLocation id, String dir) {
        List<JsonObject> copies = new ArrayList<>();
        for (Resource copy : resources.getResourceStack(
                ResourceLocation.fromNamespaceAndPath(id.getNamespace(), dir + id.getPath() + ".json"))) {
            try {
                copies.add(JsonParser.parseString(Files.readString(copy.file())).getAsJsonObject());
            } catch (Exception e) {
                // left out
            }
        }
        return copies;
    }
}
