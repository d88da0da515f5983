package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.HolderSet;
import net.minecraft.world.level.biome.Biome;

/** Stand-in for the game's structure: only the biomes it may generate in. */
public record Structure(HolderSet<Biome> biomes) {}
