// Stand-in for the Baubles mod's BaublesApi: one bauble inventory per player object, made on first use.
package baubles.api;

import java.util.Map;

import baubles.api.cap.BaublesContainer;
import baubles.api.cap.IBaublesItemHandler;
import com.google.common.collect.MapMaker;
import net.minecraft.entity.player.EntityPlayer;

public class BaublesApi {
    private static final Map<EntityPlayer, BaublesContainer> HANDLERS = new MapMaker().weakKeys().makeMap();

    public static IBaublesItemHandler getBaublesHandler(EntityPlayer player) {
        return HANDLERS.computeIfAbsent(player, BaublesContainer::new);
    }
}
