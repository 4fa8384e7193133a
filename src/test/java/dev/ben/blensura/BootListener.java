package dev.ben.blensura;

import net.neoforged.fml.loading.FMLLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Loads the mod as NeoForge would, before any test class that uses the game's types is linked.
 */
public final class BootListener implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(final LauncherSession session) {
        FMLLoader.load(Blensura.class);
    }
}
