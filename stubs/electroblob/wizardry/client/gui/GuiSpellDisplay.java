// Stand-in for Electroblob's Wizardry GuiSpellDisplay: nothing is drawn, each call's arguments are recorded.
package electroblob.wizardry.client.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public class GuiSpellDisplay {
    /**
     * Static and never cleared, so entries from all calls in one run pile up in order.
     */
    public static final List<List<Object>> spellHudCalls = new ArrayList<>();
    public static final List<List<Object>> chargeMeterCalls = new ArrayList<>();
    public static final List<Boolean> switchAnimations = new ArrayList<>();

    public static void renderSpellHUD(EntityPlayer player, ItemStack wand, boolean mainHand, int width, int height,
            float partialTicks, boolean textLayer) {
        spellHudCalls.add(Arrays.<Object>asList(player, wand, mainHand, width, height, partialTicks, textLayer));
    }

    public static void renderChargeMeter(EntityPlayer player, ItemStack wand, int width, int height, float partialTicks) {
        chargeMeterCalls.add(Arrays.<Object>asList(player, wand, width, height, partialTicks));
    }

    public static void playSpellSwitchAnimation(boolean next) {
        switchAnimations.add(next);
    }
}
