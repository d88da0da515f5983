package ch.h3ki.whynot;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Pure tag logic, deliberately separate from the command so it can be read and tested on its
 * own.
 *
 * A datapack tag file is a stack of contributions, one per pack, ordered from lowest priority
 * to highest.
 *
 * Values are merged additively, except that any contribution with {@code "replace": true}
 * discards everything below it, including vanilla. A mod adds its entry to a shared tag, another
 * mod replaces that tag, and the first mod's entry is gone. Nothing warns anyone - the tag file
 * simply loses the value.
 */
public final class TagForensics {

    private TagForensics() {}

    /** One pack's contribution to a tag, in the file's own declaration order. */
    public record Contribution(String packId, boolean replace, List<String> values) {}

    /** A pack that wiped the entry we were tracking. */
    public record Culprit(String packId, List<String> lostFromMods, List<String> lostFromVanilla) {}

    /**
     * Strips a leading '#' so tag references are classed like plain ids. An id with no namespace
     * counts as vanilla, so "#forest" and "minecraft:plains" are vanilla and "mymod:glade" is not.
     */
    public static boolean isVanillaEntry(String value) {
        String v = value.startsWith("#") ? value.substring(1) : value;
        return v.startsWith("minecraft:") || !v.contains(":");
    }

    /**
     * The last pack that declared {@code "replace": true} is what ultimately breaks things: every
     * earlier contribution is gone, replaced by whatever that pack listed. Taking that pack's
     * entries plus everything declared after it (still applying on top) gives the tag the game
     * actually has.
     *
     * @param entry the value we expected to find, any id (with or without the leading {@code #})
     * @param stack contributions ordered lowest priority first
     */
    public static Optional<Culprit> whoDropped(String entry, List<Contribution> stack) {
        // Keeps overwriting, so this ends on the highest-priority replace. Everything below that
        // pack is discarded, whatever earlier replaces did.
        int replacer = -1;
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).replace()) replacer = i;
        }
        // No replace anywhere means nothing can have erased the entry. If the replacing pack is
        // the bottom of the stack, there is nothing below it to lose, so no culprit to name.
        if (replacer < 1) return Optional.empty();

        // The values the game ends up with. The set drops duplicates and keeps first-seen order.
        // Matching is by exact string only, so a '#' prefix makes a different value.
        Set<String> requested = new LinkedHashSet<>();
        for (int i = replacer; i < stack.size(); i++) {
            requested.addAll(stack.get(i).values());
        }
        if (requested.contains(entry)) {
            return Optional.empty(); // still present: the tag does not lose our entry
        }

        Set<String> dropped = new LinkedHashSet<>();
        for (int i = 0; i < replacer; i++) {
            dropped.addAll(stack.get(i).values());
        }
        if (!dropped.contains(entry)) {
            return Optional.empty(); // we were never in here, so nobody can have taken us
        }

        // With [a:x, minecraft:plains, b:y] below, a replacer listing [minecraft:plains] and entry
        // b:y, the result is lost = [a:x]. That gives mods [a:x] and vanilla [].
        List<String> lost = new ArrayList<>(dropped);
        lost.removeAll(requested);
        // The tracked entry is reported through the culprit itself, not in these lists.
        lost.remove(entry);

        return Optional.of(new Culprit(
                stack.get(replacer).packId(),
                lost.stream().filter(v -> !isVanillaEntry(v)).toList(),
                lost.stream().filter(TagForensics::isVanillaEntry).toList()));
    }
}
