package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Stand-in for the game's set of registry entries: their ids, and the tag they came from, if any. */
public record HolderSet<T>(Optional<TagKey<T>> unwrapKey, Set<ResourceLocation> ids) {
    public boolean contains(Holder<T> holder) {
        return holder.unwrapKey().map(key -> ids.contains(key.location())).orElse(false);
    }
}
