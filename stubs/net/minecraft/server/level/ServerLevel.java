package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.biome.Biome;

/** Stand-in for the game's world: one biome everywhere. */
public record ServerLevel(MinecraftServer server, Holder<Biome> biome) {
    public MinecraftServer getServer() {
        return server;
    }

    /**
     * The position is ignored, unlike in the game's lookup.
     */
    public Holder<Biome> getBiome(BlockPos pos) {
        return biome;
    }
}
