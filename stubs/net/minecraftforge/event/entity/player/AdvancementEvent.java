// Stand-in for Forge's AdvancementEvent (posted when a player earns an advancement). Forge's own
// parent is event.entity.player.PlayerEvent; here it extends LivingEvent and keeps getEntityPlayer().
package net.minecraftforge.event.entity.player;

import net.minecraft.advancements.Advancement;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.living.LivingEvent;

public class AdvancementEvent extends LivingEvent {
    private final EntityPlayer player;
    private final Advancement advancement;

    public AdvancementEvent(EntityPlayer player, Advancement advancement) {
        super(player);
        this.player = player;
        this.advancement = advancement;
    }

    public EntityPlayer getEntityPlayer() {
        return player;
    }

    public Advancement getAdvancement() {
        return advancement;
    }
}
