package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's key of a tag. */
public record TagKey<T>(ResourceLocation location) {}
