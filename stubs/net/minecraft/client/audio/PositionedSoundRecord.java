// Stand-in for Minecraft's PositionedSoundRecord (host stub).
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

public class PositionedSoundRecord implements ISound {
    private final ResourceLocation location;
    public final float volume;
    public final float pitch;

    public PositionedSoundRecord(SoundEvent sound, float volume, float pitch) {
        this.location = sound.func_187503_a();
        this.volume = volume;
        this.pitch = pitch;
    }

    /** getMasterRecord: a UI sound at volume 0.25. */
    public static ISound func_184371_a(SoundEvent sound, float pitch) {
        return new PositionedSoundRecord(sound, 0.25F, pitch);
    }

    @Override
    public ResourceLocation func_147650_b() { return location; }
}
