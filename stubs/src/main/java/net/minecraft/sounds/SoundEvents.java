// Stand-in for Minecraft's sound events.
package net.minecraft.sounds;

public class SoundEvents {
    /**
     * Unregistered here, unlike Minecraft's sound events.
     */
    public static final SoundEvent BEACON_ACTIVATE = new SoundEvent("block.beacon.activate");
    public static final SoundEvent BEACON_DEACTIVATE = new SoundEvent("block.beacon.deactivate");
}
