package net.minecraftforge.fml.common;

// Stand-in for FML's LoadController (host stub); only passed to ModContainer.registerBus.
public class LoadController {
}
