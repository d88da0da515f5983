package net.minecraft.world.level.biome;

/** Stand-in for the game's biome; only its id, held by its key, matters here. */
public final class Biome {}
