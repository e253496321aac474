package net.minecraftforge.fml.common.event;

// Stand-in for FML's FMLPostInitializationEvent (host stub).
public class FMLPostInitializationEvent {
}
