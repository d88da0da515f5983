package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/** Stand-in for the game's command source: where it stands, and where its feedback goes. */
public record CommandSourceStack(ServerLevel level, Vec3 position, Consumer<Component> output) {
    public ServerLevel getLevel() {
        return level;
    }

    public Vec3 getPosition() {
        return position;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        output.accept(message.get());
    }
}
