// Stand-in for the Baubles mod's IBaublesItemHandler.
package baubles.api.cap;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

// Stand-in for the Baubles mod's IBaublesItemHandler.
public interface IBaublesItemHandler extends IItemHandlerModifiable {
    boolean isItemValidForSlot(int slot, ItemStack stack, EntityLivingBase player);

    boolean isEventBlocked();

    void setEventBlock(boolean blockEvents);

    boolean isChanged(int slot);

    void setChanged(int slot, boolean changed);

    void setPlayer(EntityLivingBase player);
}
