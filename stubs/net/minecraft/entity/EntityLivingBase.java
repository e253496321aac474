// Stand-in for Minecraft's EntityLivingBase (host stub).
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.ai.attributes.AbstractAttributeMap;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class EntityLivingBase extends Entity {
    private final AbstractAttributeMap attributeMap = new AbstractAttributeMap();
    protected NonNullList<ItemStack> handInventory = NonNullList.func_191197_a(2, ItemStack.field_190927_a);
    protected NonNullList<ItemStack> armorArray = NonNullList.func_191197_a(4, ItemStack.field_190927_a);
    /** Equipment as of the last tick, by EntityEquipmentSlot ordinal. */
    private final ItemStack[] lastEquipment = new ItemStack[6];
    private float health;
    public int field_70172_ad;
    protected ItemStack field_184627_bm = ItemStack.field_190927_a;
    protected int field_184628_bn;
    private EnumHand activeHand = EnumHand.MAIN_HAND;
    /** Host-only: names of the active potion effects (the host has no potion system). */
    public final List<String> activePotionEffects = new ArrayList<>();

    public EntityLivingBase(World world) {
        super(world);
        java.util.Arrays.fill(lastEquipment, ItemStack.field_190927_a);
        func_110147_ax();
        health = func_110138_aP();
    }

    protected void func_110147_ax() {
        attributeMap.func_111150_b(SharedMonsterAttributes.field_111267_a);
        attributeMap.func_111150_b(SharedMonsterAttributes.field_111266_c);
        attributeMap.func_111150_b(SharedMonsterAttributes.field_111263_d);
        attributeMap.func_111150_b(SharedMonsterAttributes.field_188791_g);
        attributeMap.func_111150_b(SharedMonsterAttributes.field_189429_h);
    }

    public AbstractAttributeMap func_110140_aT() { return attributeMap; }

    public IAttributeInstance func_110148_a(IAttribute attribute) { return attributeMap.func_111151_a(attribute); }

    public float func_110143_aJ() { return health; }

    public float func_110138_aP() {
        return (float) func_110148_a(SharedMonsterAttributes.field_111267_a).func_111126_e();
    }

    public int func_70658_aO() {
        return MathHelper.func_76128_c(func_110148_a(SharedMonsterAttributes.field_188791_g).func_111126_e());
    }

    public EnumCreatureAttribute func_70668_bt() { return EnumCreatureAttribute.UNDEFINED; }

    @Override
    public boolean func_70089_S() { return !field_70128_L && health > 0.0F; }

    // ---- equipment ----

    protected ItemStack handStack(int index) { return handInventory.get(index); }

    protected void setHandStack(int index, ItemStack stack) { handInventory.set(index, stack); }

    public Iterable<ItemStack> func_184193_aE() { return armorArray; }

    public ItemStack func_184582_a(EntityEquipmentSlot slot) {
        if (slot.func_188453_a() == EntityEquipmentSlot.Type.HAND) {
            return handStack(slot.func_188454_b());
        }
        return armorArray.get(slot.func_188454_b());
    }

    public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) {
        if (slot.func_188453_a() == EntityEquipmentSlot.Type.HAND) {
            setHandStack(slot.func_188454_b(), stack);
        } else {
            armorArray.set(slot.func_188454_b(), stack);
        }
    }

    public ItemStack func_184586_b(EnumHand hand) {
        if (hand == EnumHand.MAIN_HAND) {
            return func_184582_a(EntityEquipmentSlot.MAINHAND);
        }
        return func_184582_a(EntityEquipmentSlot.OFFHAND);
    }

    public void func_184611_a(EnumHand hand, ItemStack stack) {
        func_184201_a(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND, stack);
    }

    public ItemStack func_184614_ca() { return func_184582_a(EntityEquipmentSlot.MAINHAND); }

    public ItemStack func_184592_cb() { return func_184582_a(EntityEquipmentSlot.OFFHAND); }

    // ---- tick ----

    @Override
    public void func_70071_h_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(this))) return;
        super.func_70071_h_();
        if (!field_70170_p.field_72995_K) {
            for (EntityEquipmentSlot slot : EntityEquipmentSlot.values()) {
                ItemStack before = lastEquipment[slot.ordinal()];
                ItemStack now = func_184582_a(slot);
                if (!ItemStack.func_77989_b(now, before)) {
                    if (!before.func_190926_b()) {
                        attributeMap.func_111148_a(before.func_111283_C(slot));
                    }
                    if (!now.func_190926_b()) {
                        attributeMap.func_111147_b(now.func_111283_C(slot));
                    }
                    lastEquipment[slot.ordinal()] = now.func_190926_b() ? ItemStack.field_190927_a : now.func_77946_l();
                }
            }
        }
        if (func_184587_cr()) func_184608_ct();
        if (field_70172_ad > 0) field_70172_ad--;
    }

    // ---- active item use ----

    public boolean func_184587_cr() { return !field_184627_bm.func_190926_b(); }

    public ItemStack func_184607_cu() { return field_184627_bm; }

    public void func_184598_c(EnumHand hand) {
        ItemStack stack = func_184586_b(hand);
        if (!stack.func_190926_b() && !func_184587_cr()) {
            LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, stack.func_77988_m());
            if (MinecraftForge.EVENT_BUS.post(event) || event.getDuration() <= 0) return;
            field_184627_bm = stack;
            field_184628_bn = event.getDuration();
            activeHand = hand;
        }
    }

    public void func_184608_ct() {
        if (!func_184587_cr()) return;
        ItemStack stack = func_184586_b(activeHand);
        if (stack != field_184627_bm) {
            func_184597_cx();
            return;
        }
        LivingEntityUseItemEvent.Tick event = new LivingEntityUseItemEvent.Tick(this, stack, field_184628_bn);
        field_184628_bn = MinecraftForge.EVENT_BUS.post(event) ? -1 : event.getDuration();
        if (field_184628_bn > 0) stack.func_77973_b().onUsingTick(stack, this, field_184628_bn);
        if (--field_184628_bn <= 0 && !field_70170_p.field_72995_K) {
            func_71036_o();
        }
    }

    protected void func_71036_o() {
        if (!func_184587_cr()) return;
        ItemStack before = field_184627_bm.func_77946_l();
        ItemStack result = field_184627_bm.func_77950_b(field_70170_p, this);
        LivingEntityUseItemEvent.Finish event =
                new LivingEntityUseItemEvent.Finish(this, before, field_184628_bn, result);
        MinecraftForge.EVENT_BUS.post(event);
        func_184611_a(activeHand, event.getResultStack());
        func_184597_cx();
    }

    public void func_184602_cy() {
        if (func_184587_cr()) {
            ItemStack stack = field_184627_bm;
            if (!MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(this, stack, field_184628_bn))) {
                stack.func_77974_b(field_70170_p, this, field_184628_bn);
            }
        }
        func_184597_cx();
    }

    public void func_184597_cx() {
        field_184627_bm = ItemStack.field_190927_a;
        field_184628_bn = 0;
    }

    // ---- damage ----
    // A hit posts LivingAttackEvent (which may cancel it). An entity still recovering from the last hit
    // (field_70172_ad above 0) takes no damage. Otherwise LivingHurtEvent may change the amount, worn armor
    // takes 4% off per point (at most 20 points) and wears down, LivingDamageEvent may change the rest, and
    // health drops; at 0 LivingDeathEvent is posted and, unless cancelled, the entity is removed.

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        // Unlike Minecraft, any recovery time left blocks the whole hit: Minecraft takes full hits
        // again after half of it and, before that, the excess of a stronger hit.
        if (field_70170_p.field_72995_K || health <= 0.0F || field_70172_ad > 0) return false;
        field_70172_ad = 20;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (!MinecraftForge.EVENT_BUS.post(hurt) && hurt.getAmount() > 0) {
            amount = hurt.getAmount();
            if (!source.func_76363_c()) {
                func_70675_k(amount);
                // Minecraft also weighs armor toughness against the hit's size, then applies
                // enchantment and potion protection and absorption; here it is a flat 4% per
                // point, so 10 armor turns 8 damage into 8 × 0.6 = 4.8.
                amount *= 1.0F - Math.min(func_70658_aO(), 20) / 25.0F;
            }
            LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
            if (!MinecraftForge.EVENT_BUS.post(damage)) {
                health = MathHelper.func_76131_a(health - damage.getAmount(), 0.0F, func_110138_aP());
            }
        }
        // Unlike Minecraft, which drops loot and waits out a death animation before removal, the
        // entity is removed at once here.
        if (health <= 0.0F && !MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) func_70106_y();
        return true;
    }

    /** damageArmor: wears down the worn armor after a hit of the given strength. */
    protected void func_70675_k(float damage) { }

    /** knockBack: pushes the entity away from the attacker along (xRatio, zRatio), and up when on the ground. */
    public void func_70653_a(Entity attacker, float strength, double xRatio, double zRatio) {
        double length = Math.sqrt(xRatio * xRatio + zRatio * zRatio);
        if (length == 0.0D) return;
        // Minecraft also halves the old motion, rolls knockback resistance, caps the upward push
        // and posts a knockback event; this stub only adds the push.
        field_70159_w -= xRatio / length * strength;
        field_70179_y -= zRatio / length * strength;
        if (field_70122_E) field_70181_x += strength;
    }
}
