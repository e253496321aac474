package net.minecraftforge.fml.common.event;

// Stand-in for FML's FMLPreInitializationEvent (host stub).
public class FMLPreInitializationEvent {
}
