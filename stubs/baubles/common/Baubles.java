// Stand-in for the Baubles mod's main class and its event handlers (registered by the host Loader).
package baubles.common;

import baubles.api.BaublesApi;
import baubles.api.IBauble;
import baubles.api.cap.BaublesCapabilities;
import baubles.api.cap.IBaublesItemHandler;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class Baubles {
    public static final String MODID = "baubles";
    private static final ResourceLocation CAP_KEY = new ResourceLocation(MODID, "bauble_cap");

    @SubscribeEvent
    public static void itemCapabilityAttach(AttachCapabilitiesEvent<ItemStack> event) {
        ItemStack stack = event.getObject();
        if (stack.func_190926_b() || !(stack.func_77973_b() instanceof IBauble)) return;
        for (ICapabilityProvider p : event.getCapabilities().values()) {
            if (p.hasCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null)) return;
        }
        final IBauble bauble = (IBauble) stack.func_77973_b();
        event.addCapability(CAP_KEY, new ICapabilityProvider() {
            @Override
            public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
                return capability == BaublesCapabilities.CAPABILITY_ITEM_BAUBLE;
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
                return capability == BaublesCapabilities.CAPABILITY_ITEM_BAUBLE ? (T) bauble : null;
            }
        });
    }

    /**
     * Ticks each worn bauble at the end phase like Baubles, but sends no slot sync to clients,
     * which Baubles' own handler does from the server.
     */
    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        IBaublesItemHandler baubles = BaublesApi.getBaublesHandler(event.player);
        for (int i = 0; i < baubles.getSlots(); i++) {
            ItemStack stack = baubles.getStackInSlot(i);
            if (stack.func_190926_b()) continue;
            IBauble bauble = stack.getCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null);
            if (bauble != null) bauble.onWornTick(stack, event.player);
        }
    }
}
