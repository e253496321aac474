// Stand-in for Electroblob's Wizardry WizardrySounds: the spell switch sound.
package electroblob.wizardry.registry;

import electroblob.wizardry.Wizardry;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

public class WizardrySounds {
    public static final SoundEvent ITEM_WAND_SWITCH_SPELL = new SoundEvent(new ResourceLocation(Wizardry.MODID, "item.wand.switch_spell"));
}
