// Stand-in for Minecraft's PositionedSoundRecord (host stub).
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

public class PositionedSoundRecord implements ISound {
    private final ResourceLocation location;

    public PositionedSoundRecord(SoundEvent sound) {
        this.location = sound.func_187503_a();
    }

    /** getMasterRecord: a UI sound; the host plays no sound, so only which one is kept. */
    public static ISound func_184371_a(SoundEvent sound, float pitch) {
        return new PositionedSoundRecord(sound);
    }

    @Override
    public ResourceLocation func_147650_b() { return location; }
}
