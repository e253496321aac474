package net.minecraftforge.fml.relauncher;

// Stand-in for FML's FMLLaunchHandler: the host is a single-player client.
public class FMLLaunchHandler {
    public static Side side() {
        return Side.CLIENT;
    }
}
