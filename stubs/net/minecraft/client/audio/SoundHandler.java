// Stand-in for Minecraft's SoundHandler (host stub).
package net.minecraft.client.audio;

import net.minecraft.client.renderer.RenderLog;

public class SoundHandler {
    public void func_147682_a(ISound sound) { RenderLog.sounds.add(sound); }
}
