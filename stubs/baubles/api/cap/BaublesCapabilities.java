// Stand-in for the Baubles mod's BaublesCapabilities.
package baubles.api.cap;

import baubles.api.IBauble;
import net.minecraftforge.common.capabilities.Capability;

/**
 * Made directly here; Baubles has Forge inject these.
 */
public class BaublesCapabilities {
    public static final Capability<IBaublesItemHandler> CAPABILITY_BAUBLES = new Capability<>("baubles.api.cap.IBaublesItemHandler");
    public static final Capability<IBauble> CAPABILITY_ITEM_BAUBLE = new Capability<>("baubles.api.IBauble");
}
