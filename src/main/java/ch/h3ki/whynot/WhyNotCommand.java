/*
 * Runs the /whynot structure <id> command by comparing the biome at the caller's block position
 * against the structure's biome set, then, if the biome is excluded and the set is backed by a
 * tag, reading every pack's own copy of that tag file through the server resource manager. Each
 * copy is parsed into a TagForensics.Contribution, and TagForensics.whoDropped decides whether a
 * replacing pack erased the biome. All findings reach the player as chat lines through say, and
 * every path through explain returns 1.
 */
package ch.h3ki.whynot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Works out why a structure will not appear where you are standing, reading the server's own
 * data rather than guessing.
 */
public final class WhyNotCommand {
    /**
     * Joined with the tag's path to build the file location, so a tag example:foo is looked up as
     * example:tags/worldgen/biome/foo.json.
     */
    private static final String BIOME_TAG_DIR = "tags/worldgen/biome/";
    /**
     * Caps how many entries list prints before it prints a summary line.
     */
    private static final int MAX_LISTED = 8;

    private WhyNotCommand() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext build) {
        // The structure argument is resolved against the STRUCTURE registry, so explain always
        // receives a registered holder.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("whynot")
                .then(Commands.literal("structure")
                        .then(Commands.argument("structure", ResourceArgument.resource(build, Registries.STRUCTURE))
                                .executes(ctx -> explain(ctx.getSource(),
                                        ResourceArgument.getResource(ctx, "structure", Registries.STRUCTURE)))));
        dispatcher.register(root);
    }

    /**
     * Checks run in order, and each one that settles the answer prints its explanation and returns
     * early.
     */
    private static int explain(CommandSourceStack source, Holder.Reference<Structure> structureHolder) {
        ServerLevel level = source.getLevel();
        // containing floors the source's double coordinates to the block that holds them.
        BlockPos pos = BlockPos.containing(source.getPosition());
        Structure structure = structureHolder.value();
        ResourceLocation structureId = structureHolder.key().location();
        Holder<Biome> biome = level.getBiome(pos);
        String biomeId = biome.unwrapKey()
                .map(key -> key.location().toString())
                .orElse("(unnamed biome)");

        say(source, "--- why not " + structureId + " ---");
        say(source, "you are standing in: " + biomeId);

        // Is this biome even allowed? If not, the biome list is the whole story.
        if (structure.biomes().contains(biome)) {
            say(source, "This biome IS allowed - the biome list is not what is stopping it.");
            say(source, "What is left: the structure's placement grid (spacing/separation), and plain");
            say(source, "luck. Try '/locate structure " + structureId + "'.");
            return 1;
        }

        say(source, "This biome is NOT in the structure's biome list. It cannot generate here.");

        // Empty when the holder set is a direct list rather than a named tag, and only a tag has
        // files that other packs can contribute to.
        Optional<TagKey<Biome>> tag = tagBehind(structure.biomes());
        if (tag.isEmpty()) {
            say(source, "The structure lists its biomes directly rather than through a tag, so no");
            say(source, "other mod can have taken yours out. It was simply never included.");
            return 1;
        }

        ResourceLocation tagId = tag.get().location();
        say(source, "The list comes from the tag: #" + tagId);

        // Empty when no pack ships this tag file or when every copy failed to parse.
        List<TagForensics.Contribution> stack = contributionsFor(level, tagId);
        if (stack.isEmpty()) {
            say(source, "Could not read that tag from the loaded packs.");
            return 1;
        }

        // Matching is an exact string comparison against the raw tag values, so the biome id must
        // appear literally in a contribution. Empty comes back when no replace sits above the
        // bottom pack, when the replacing pack or a later one still lists the biome, or when no
        // pack below the replacer listed it.
        Optional<TagForensics.Culprit> culprit = TagForensics.whoDropped(biomeId, stack);
        if (culprit.isEmpty()) {
            say(source, "Nobody deleted your biome from it - it was never in this tag.");
            say(source, "That is a missing compat patch, not a conflict. The mod adding your biome");
            say(source, "would have to add it to #" + tagId + ", or you can do it with a data pack.");
            return 1;
        }

        TagForensics.Culprit who = culprit.get();
        say(source, "");
        say(source, "FOUND IT: '" + who.packId() + "' declared \"replace\": true on that tag,");
        say(source, "which deleted every entry the packs below it had added - including yours.");
        say(source, "The game does not log this. Nothing crashes; the entry is simply gone.");

        // These exclude the tracked biome and anything the replacing pack or a later one put back.
        if (!who.lostFromMods().isEmpty()) {
            say(source, "");
            say(source, "Other mods lost entries here too (" + who.lostFromMods().size() + "), and were");
            say(source, "never told either:");
            list(source, who.lostFromMods());
        }

        // Vanilla losses are only counted here, not listed entry by entry.
        if (!who.lostFromVanilla().isEmpty()) {
            say(source, "");
            say(source, "It also dropped " + who.lostFromVanilla().size() + " of vanilla's own entries.");
            say(source, "That part is probably deliberate - redefining a vanilla list is what");
            say(source, "\"replace\" is for, and the mod likely substitutes its own version. Not a bug.");
        }

        say(source, "");
        say(source, "Fix: install Tag Rescue (it puts other mods' entries back), or add your biome");
        say(source, "to #" + tagId + " with a data pack, or ask '" + who.packId()
                + "' to use");
        say(source, "\"replace\": false. Load order will NOT fix it - you want both lists merged,");
        say(source, "and reordering only picks a different winner.");
        return 1;
    }

    private static Optional<TagKey<Biome>> tagBehind(HolderSet<Biome> biomes) {
        return biomes.unwrapKey();
    }

    /** Reads every pack's own copy of the tag, in pack order, without merging them. */
    private static List<TagForensics.Contribution> contributionsFor(ServerLevel level, ResourceLocation tagId) {
        // A tag's files live under the tag's own namespace, with the biome tag directory prefixed
        // to its path.
        ResourceLocation file = ResourceLocation.fromNamespaceAndPath(
                tagId.getNamespace(), BIOME_TAG_DIR + tagId.getPath() + ".json");
        List<TagForensics.Contribution> contributions = new ArrayList<>();
        // The resource stack holds each pack's copy separately, and its order is kept as returned
        // because whoDropped treats the first element as the lowest priority.
        for (Resource resource : level.getServer().getResourceManager().getResourceStack(file)) {
            // A copy that fails to parse is left out, so the list can be shorter than the number
            // of packs that ship the file.
            parse(resource).ifPresent(contributions::add);
        }
        return contributions;
    }

    /**
     * Turns one pack's tag file into a contribution. A missing replace counts as false, and a
     * missing values array gives an empty list. Any I/O, JSON or type error is logged and yields
     * empty instead of aborting the command.
     */
    private static Optional<TagForensics.Contribution> parse(Resource resource) {
        try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            boolean replace = json.has("replace") && json.get("replace").getAsBoolean();
            List<String> values = new ArrayList<>();
            if (json.has("values")) {
                for (JsonElement element : json.getAsJsonArray("values")) {
                    // Object entries carry their id under "id", and an object without one is
                    // skipped. Any other element is read as a plain id string, with or without a
                    // leading #.
                    if (element.isJsonObject()) {
                        JsonObject entry = element.getAsJsonObject();
                        if (entry.has("id")) {
                            values.add(entry.get("id").getAsString());
                        }
                    } else {
                        values.add(element.getAsString());
                    }
                }
            }
            // The pack id recorded here is the name explain reports as the culprit.
            return Optional.of(new TagForensics.Contribution(resource.sourcePackId(), replace, values));
        } catch (Exception e) {
            WhyNot.LOGGER.warn("Could not read a tag file from pack {}", resource.sourcePackId(), e);
            return Optional.empty();
        }
    }

    private static void list(CommandSourceStack source, List<String> entries) {
        // With 11 entries, the first 8 are printed, followed by "... and 3 more".
        entries.stream().limit(MAX_LISTED).forEach(s -> say(source, "    " + s));
        if (entries.size() > MAX_LISTED) {
            say(source, "    ... and " + (entries.size() - MAX_LISTED) + " more");
        }
    }

    private static void say(CommandSourceStack source, String line) {
        // The supplier builds the component lazily, and false keeps the line from being broadcast
        // to other operators.
        source.sendSuccess(() -> Component.literal(line), false);
    }
}
