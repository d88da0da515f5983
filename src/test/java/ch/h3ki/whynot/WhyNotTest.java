package ch.h3ki.whynot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.h3ki.whynot.TagForensics.Contribution;
import ch.h3ki.whynot.TagForensics.Culprit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs run through the stand-in server's start, then the rules they rest on. */
class WhyNotTest {
    @TempDir
    Path packs;

    private void write(String pack, String file, String json) throws IOException {
        // For example write("mod", "tags/worldgen/biome/village", ...) gives
        // <packs>/mod/data/minecraft/tags/worldgen/biome/village.json, where the server looks up
        // the tag minecraft:village in pack mod; the single-quoted JSON still parses because
        // Gson's JsonParser reads leniently.
        Path path = packs.resolve(pack + "/data/minecraft/" + file + ".json");
        Files.createDirectories(path.getParent());
        Files.writeString(path, json);
    }

    /** What the server prints for the typed lines, the player standing in the biome. */
    private List<String> run(String biome, String packIds, String... lines) {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // One console line per argument; Main reads until this stream ends, so main returns after
        // the last one has run.
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
        System.setOut(new PrintStream(out));
        // Arguments are the biome id, then each pack folder's full path in the given order.
        Main.main(Stream.concat(Stream.of(biome), Stream.of(packIds.split(" ")).map(id -> packs.resolve(id).toString()))
                .toArray(String[]::new));
        System.setOut(console);
        return out.toString().lines().toList();
    }

    private static Contribution pack(String id, boolean replace, String... values) {
        return new Contribution(id, replace, List.of(values));
    }

    @Test
    void loadingRegistersTheCommandAndUnknownIdsAreRefused() throws IOException {
        write("vanilla", "worldgen/structure/igloo", "{'biomes': ['snowy_plains']}");
        List<String> out = run("minecraft:snowy_plains", "vanilla", "/whynot structure igloo", "/whynot structure nope");
        assertEquals("This biome IS allowed - the biome list is not what is stopping it.", out.get(2));
        assertEquals("Unknown structure: minecraft:nope", out.get(5));
    }

    /** Also: a broken copy is left out, an {"id": ...} entry counts, a copy without "replace" adds. */
    @Test
    void foundItNamesTheReplacerAndWhatTheOthersLost() throws IOException {
        String tag = "tags/worldgen/biome/village";
        write("vanilla", "worldgen/structure/village", "{'biomes': '#village'}");
        write("vanilla", tag, "{'values': ['plains', 'meadow']}");
        write("mod", tag, "{'values': [{'id': 'a:1'}, 'mod:glade', 'a:2', 'a:3', 'a:4', "
                + "'a:5', 'a:6', 'a:7', 'a:8', 'a:9']}");
        write("broken", tag, "{");
        // After this the merged tag is plains, then late's late:x, and mod:glade is gone.
        write("big", tag, "{'replace': true, 'values': ['plains']}");
        write("late", tag, "{'values': ['late:x']}");
        List<String> out = run("mod:glade", "vanilla mod broken big late", "whynot structure village");
        assertEquals("FOUND IT: 'big' declared \"replace\": true on that tag,", out.get(5));
        // The 9 is mod's ten entries less mod:glade itself.
        assertEquals(List.of("Other mods lost entries here too (9), and were", "never told either:", "    a:1"), out.subList(9, 12));
        // Eight names are shown and the ninth is summed; of vanilla's plains and meadow, big lists
        // plains again, so 1 is dropped.
        assertEquals(List.of("    a:8", "    ... and 1 more", "", "It also dropped 1 of vanilla's own entries."), out.subList(18, 22));
    }

    @Test
    void explainSaysSoWhenNoPackIsToBlame() throws IOException {
        write("vanilla", "worldgen/structure/igloo", "{'biomes': 'snowy_plains'}");
        write("vanilla", "worldgen/structure/ruin", "{'biomes': '#ruin'}");
        write("vanilla", "worldgen/structure/well", "{'biomes': '#well'}");
        // Unparsable, so no copy is read and the structure gets a tag key with no biomes.
        write("vanilla", "tags/worldgen/biome/ruin", "[");
        write("vanilla", "tags/worldgen/biome/well", "{'values': ['desert']}");
        List<String> out = run("plains", "vanilla", "whynot structure igloo", "whynot structure ruin", "whynot structure well");
        assertTrue(out.contains("The structure lists its biomes directly rather than through a tag, so no"));
        assertTrue(out.contains("Could not read that tag from the loaded packs."));
        assertTrue(out.contains("Nobody deleted your biome from it - it was never in this tag."));
    }

    @Test
    void whoDroppedNamesTheLastReplacerAndSplitsWhatWasLost() {
        // top is blamed as the last replacer; #my:glade is a tag reference and does not count as
        // listing my:glade again, while minecraft:plains does and so is not lost. Losses from
        // other namespaces come first, in stack order; minecraft's, including the unprefixed
        // desert, come second.
        assertEquals(Optional.of(new Culprit("top", List.of("other:x", "mid:y"), List.of("#minecraft:forest", "desert"))),
                TagForensics.whoDropped("my:glade", List.of(
                        pack("low", false, "my:glade", "other:x", "minecraft:plains", "#minecraft:forest", "desert"),
                        pack("mid", true, "mid:y"),
                        pack("top", true, "#my:glade", "minecraft:plains"))));
    }

    /** No replace; listed again at, or after, the replacer; never below it. */
    @Test
    void whoDroppedBlamesNobodyWhenTheEntryWasNotTaken() {
        Contribution low = pack("a", false, "my:glade");
        for (List<Contribution> stack : List.of(
                List.of(low, pack("b", false)),
                List.of(low, pack("b", true, "my:glade")),
                List.of(low, pack("b", true), pack("c", false, "my:glade")),
                List.of(pack("a", false, "x:y"), pack("b", true)))) {
            assertEquals(Optional.empty(), TagForensics.whoDropped("my:glade", stack));
        }
    }
}
