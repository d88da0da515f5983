package ch.h3ki.whynot;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.slf4j.Logger;

/**
 * "Why is my structure not generating?"
 *
 * Registers a command that checks whether the structure's biome list allows the biome you are
 * standing in and, if it comes from a tag, reads the tag files to find out who removed it.
 */
@Mod(WhyNot.MOD_ID)
public class WhyNot {
    public static final String MOD_ID = "whynot";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * RegisterCommandsEvent fires on the game bus, not the mod bus passed in, so the listener goes
     * on NeoForge.EVENT_BUS.
     */
    public WhyNot(IEventBus modEventBus) {
        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);
    }

    /**
     * Runs whenever the server builds its command tree, so the command is registered again each
     * time.
     */
    private void onRegisterCommands(RegisterCommandsEvent event) {
        WhyNotCommand.register(event.getDispatcher(), event.getBuildContext());
    }
}
