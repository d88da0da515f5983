package net.minecraft.resources;

/** Stand-in for the game's key of a registry entry, or of a registry itself. */
public record ResourceKey<T>(ResourceLocation location) {}
