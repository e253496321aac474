// Stand-in for Minecraft's TextureManager (host stub).
package net.minecraft.client.renderer.texture;

import net.minecraft.client.renderer.RenderLog;
import net.minecraft.util.ResourceLocation;

public class TextureManager {
    public void func_110577_a(ResourceLocation resource) { RenderLog.textures.add(resource); }
}
