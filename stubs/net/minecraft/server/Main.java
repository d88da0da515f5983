package net.minecraft.server;

import ch.h3ki.whynot.WhyNot;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.Scanner;
import java.util.stream.Stream;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** Stand-in for the game's start, the host's part: args BIOME PACK_DIR...; each console line runs as a command. */
public final class Main {
    private Main() {}

    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer(new ResourceManager(Stream.of(args).skip(1).map(Path::of).toList()));
        // The game hands a mod the loader's mod bus; here the mod gets a fresh bus that nothing
        // posts to.
        new WhyNot(BusBuilder.builder().build());
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, new CommandBuildContext(server)));
        Holder<Biome> biome = new Holder.Reference<>(new ResourceKey<>(ResourceLocation.parse(args[0])), new Biome());
        CommandSourceStack player = new CommandSourceStack(new ServerLevel(server, biome), new Vec3(0.5, 64, 0.5),
                line -> System.out.println(line.getString()));
        for (Scanner console = new Scanner(System.in); console.hasNextLine(); ) {
            String line = console.nextLine();
            try {
                dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, player);
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
        }
    }
}
