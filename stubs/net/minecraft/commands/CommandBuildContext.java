package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;

/** Stand-in for the game's context that command arguments look registry entries up in. */
public record CommandBuildContext(MinecraftServer server) {}
