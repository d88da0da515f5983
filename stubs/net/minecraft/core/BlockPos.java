package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/** Stand-in for the game's block position; containing floors a point to its block. */
public record BlockPos(int x, int y, int z) {
    public static BlockPos containing(Vec3 point) {
        return new BlockPos((int) Math.floor(point.x()), (int) Math.floor(point.y()), (int) Math.floor(point.z()));
    }
}
