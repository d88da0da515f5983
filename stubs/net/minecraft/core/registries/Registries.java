package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;

/** Stand-in for the game's registry keys; only the structure registry is used. */
public final class Registries {
    public static final ResourceKey<Registry<Structure>> STRUCTURE =
            new ResourceKey<>(ResourceLocation.parse("worldgen/structure"));

    private Registries() {}
}
