package com.mojang.brigadier.builder;

/** Stand-in for Brigadier's literal node. */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    public LiteralArgumentBuilder(String name) {
        super(name, null);
    }
}
