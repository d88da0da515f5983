package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's argument that resolves an id to a registry entry; only structures are stood in. */
public record ResourceArgument<T>(CommandBuildContext build) implements ArgumentType<Holder.Reference<T>> {
    /**
     * The key is ignored; lookups always go to structures, whatever registry was asked for.
     */
    public static <T> ResourceArgument<T> resource(CommandBuildContext build, ResourceKey<? extends Registry<T>> key) {
        return new ResourceArgument<>(build);
    }

    /**
     * The game checks the key against the value's registry; this stub does not.
     */
    public static <T> Holder.Reference<T> getResource(
            CommandContext<CommandSourceStack> context, String name, ResourceKey<Registry<T>> key) {
        return context.getArgument(name, Holder.Reference.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Holder.Reference<T> parse(String word) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocation.parse(word);
        Object value = build.server().structure(id)
                .orElseThrow(() -> new CommandSyntaxException("Unknown structure: " + id));
        return new Holder.Reference<>(new ResourceKey<>(id), (T) value);
    }
}
