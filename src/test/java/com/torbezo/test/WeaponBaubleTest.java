/*
 * Tests the weapon-bauble features of the mod by driving a launched game. A one-time setup writes
 * the weapon bauble config and adds a "bettercombatmod" mod to the loader before the game starts.
 * Each test then logs in its own named player, puts items into bauble slots while that player
 * holds something else, and checks either what an attack does or what the "key.torbezo.bauble_use"
 * key does. Tests share static state: the use-tick recorder fields, which only the bow test arms,
 * and the static ItemBow.shots list, which collects shots from every test.
 */
package com.torbezo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import baubles.api.BaublesApi;
import baubles.api.cap.IBaublesItemHandler;

import com.example.othermod.HitWatcher;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBow;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J24 weapon baubles hit too when the player hurts a mob; J25 the bauble-use key uses a weapon bauble. */
@RunWith(LaunchRunner.class)
public class WeaponBaubleTest {
    /**
     * The player whose use ticks onUseTick records; it is set only by the bow test, so other
     * players' uses are ignored.
     */
    static EntityPlayerMP user;
    /**
     * This list is never cleared, so its size check in the bow test is made right after the first
     * ten ticks, before later ticks add more.
     */
    static final List<ItemStack> heldDuringUse = new ArrayList<>();

    /**
     * Runs once for the whole class, so the config file and the added mod exist before
     * TestGame.start() and stay for every test.
     */
    @BeforeClass
    public static void start() throws Exception {
        File file = new File("config/torbezo/armor_baubles.json");
        file.getParentFile().mkdirs();
        // TRINKET has every slot from 0 to 6 in BaubleType, so the sword can go in slot 0; the
        // "test:*" entry covers the registry names the test items get.
        Files.write(file.toPath(), ("{\"weapon_baubles\": {\"minecraft:diamond_sword\": {\"bauble_type\": \"TRINKET\"}, "
                + "\"minecraft:bow\": {}, \"test:*\": {}}}").getBytes(StandardCharsets.UTF_8));
        // Adds the mod id "bettercombatmod", named "RLCombat", to the loader; HitSword carries
        // that mod's doHitEffect hook.
        Loader.instance().addMod("bettercombatmod", "RLCombat", null);
        TestGame.start();
    }

    @Test
    public void hurtingAZombieAddsEachWeaponBaublesHit() {
        EntityPlayerMP player = Main.login("Fighter");
        IBaublesItemHandler baubles = BaublesApi.getBaublesHandler(player);
        ItemStack sword = TestGame.stack("minecraft:diamond_sword");
        HitSword hitItem = new HitSword();
        hitItem.setRegistryName("test:hit_sword");
        // The item is put into the item registry under its "test:" name so it resolves like any
        // registered item and falls under the config's "test:*" entry.
        Item.field_150901_e.put(hitItem.getRegistryName(), hitItem);
        baubles.setStackInSlot(0, sword);
        ItemStack hitSword = new ItemStack(hitItem);
        baubles.setStackInSlot(6, hitSword);
        ItemStack stick = TestGame.stack("minecraft:stick");
        player.func_184611_a(EnumHand.MAIN_HAND, stick);
        // HitWatcher belongs to another mod and records the main-hand stack on each attack by the
        // watched player.
        MinecraftForge.EVENT_BUS.register(HitWatcher.class);
        HitWatcher.watched = player;

        EntityZombie zombie = new EntityZombie(player.field_70170_p);
        assertTrue(zombie.func_70097_a(DamageSource.func_76365_a(player), 1.0F));
        // The 1-point hit plus two 7-point sword hits, each 8% less through the zombie's 2 armor.
        assertEquals(20.0 - 0.92 - 2 * 6.44, zombie.func_110143_aJ(), 1e-3);
        // One point of wear shows the diamond sword bauble was used for exactly one hit.
        assertEquals(1, sword.func_77952_i());
        // doHitEffect runs once, for the zombie; the HitSword bauble in slot 6 is the only item
        // that has it.
        assertEquals(Collections.singletonList(zombie), hitItem.hitEffects);
        // The stick is back in the main hand after each bauble was swapped in for its own hit.
        assertSame(stick, player.func_184614_ca());
        // Another mod gets the attack once more per weapon bauble, that bauble in the player's hand, then each bauble's own hit.
        assertEquals(Arrays.asList(stick, sword, hitSword, sword, hitSword), HitWatcher.heldOnAttack);
    }

    @Test
    public void anEnchantedWeaponBaubleBurnsKnocksBackAndSlowsAnArthropodAndTakesItsThorns() {
        EntityPlayerMP player = Main.login("Knight");
        BaublesApi.getBaublesHandler(player).setStackInSlot(0, enchanted("minecraft:diamond_sword", 1,
                "minecraft:fire_aspect", "minecraft:knockback", "minecraft:bane_of_arthropods"));
        player.func_184611_a(EnumHand.MAIN_HAND, TestGame.stack("minecraft:stick"));
        // An anonymous mob that reports ARTHROPOD is enough for bane of arthropods to apply.
        EntityMob spider = new EntityMob(player.field_70170_p) {
            @Override
            public EnumCreatureAttribute func_70668_bt() {
                return EnumCreatureAttribute.ARTHROPOD;
            }
        };
        // Thorns 7 (as a command can give it) always hits back.
        spider.func_184201_a(EntityEquipmentSlot.CHEST, enchanted("minecraft:diamond_chestplate", 7, "minecraft:thorns"));
        // The spider is spawned into the player's world, unlike the zombie in the first test.
        player.field_70170_p.func_72838_d(spider);

        assertTrue(spider.func_70097_a(DamageSource.func_76365_a(player), 1.0F));
        // The 1-point hit plus the sword's 7 and bane of arthropods' 2.5, which also slows it.
        assertEquals(20.0 - 1 - 9.5, spider.func_110143_aJ(), 1e-3);
        // Bane of arthropods adds slowness as well as its extra damage.
        assertTrue(spider.activePotionEffects.contains("minecraft:slowness"));
        // Knockback 1 pushes it half a block a tick along +z, the way the player faces.
        assertEquals(0.5, spider.field_70179_y, 1e-6);
        // The thorns chestplate hurt the attacker back.
        assertTrue(player.func_110143_aJ() < 20.0F);
        // One second is 20 ticks, so after 21 ticks a burn of only one second would already have
        // ended.
        Main.tick(21);
        // Fire aspect 1 burns for 4 seconds, longer than the 1-second ignition before the hit.
        assertTrue(spider.func_70027_ad());
    }

    @Test
    public void holdingTheKeyUsesTheBowBaubleAndReleasingStopsIt() {
        // Each test logs in a differently named player, so bauble inventories and hands from other
        // tests don't carry over.
        EntityPlayerMP player = Main.login("Archer");
        ItemStack bow = TestGame.stack("minecraft:bow");
        BaublesApi.getBaublesHandler(player).setStackInSlot(0, bow);
        ItemStack stick = TestGame.stack("minecraft:stick");
        player.func_184611_a(EnumHand.MAIN_HAND, stick);
        user = player;
        // Registering the class subscribes the static onUseTick; recording starts from here.
        MinecraftForge.EVENT_BUS.register(WeaponBaubleTest.class);
        KeyBinding key = useKey();

        key.setPressed(true);
        Main.tick(10);
        // The server's active item is the bauble's own stack, while the hand checked below still
        // holds the stick.
        assertSame(bow, player.func_184607_cu());
        // The client uses its own copy of the bow, the one the host synced into its bauble handler.
        assertSame(BaublesApi.getBaublesHandler(Main.clientPlayer).getStackInSlot(0), Main.clientPlayer.func_184607_cu());
        assertEquals(9, heldDuringUse.size());
        // Every recorded use tick saw the bow in the main hand, so the swap lasts for the whole
        // use.
        for (ItemStack held : heldDuringUse) assertSame(bow, held);
        assertSame(stick, player.func_184586_b(EnumHand.MAIN_HAND));

        key.setPressed(false);
        Main.tick(10);
        assertFalse(player.func_184587_cr());
        assertFalse(Main.clientPlayer.func_184587_cr());
        // Releasing fires once; no other test in this class lets a drawn bow shoot, so the shared
        // list holds just this shot.
        assertEquals(1, ItemBow.shots.size());

        // Held past the 200-tick limit, the use stops with a full draw and starts again.
        key.setPressed(true);
        Main.tick(205);
        assertEquals(Integer.valueOf(200), ItemBow.shots.get(ItemBow.shots.size() - 1));
        // Releasing and ticking ends the restarted use, so no use is left open for the next test.
        key.setPressed(false);
        Main.tick(10);
    }

    @Test
    public void pressingTheKeyUsesAnInstantBaubleInTheHand() {
        EntityPlayerMP player = Main.login("Caster");
        InstantWand wandItem = new InstantWand();
        wandItem.setRegistryName("test:instant_wand");
        Item.field_150901_e.put(wandItem.getRegistryName(), wandItem);
        ItemStack wand = new ItemStack(wandItem);
        BaublesApi.getBaublesHandler(player).setStackInSlot(0, wand);
        ItemStack stick = TestGame.stack("minecraft:stick");
        player.func_184611_a(EnumHand.MAIN_HAND, stick);

        // One tick pressed and one released is a complete tap; the wand has no use duration, so it
        // acts on the press.
        useKey().setPressed(true);
        Main.tick(1);
        useKey().setPressed(false);
        Main.tick(1);
        // The wand saw itself in the hand it was used from, so the bauble was swapped into that
        // hand for the use.
        assertEquals(Collections.singletonList(wand), wandItem.usedWith);
        assertSame(stick, player.func_184614_ca());
    }

    @Test
    public void loggingOutMidUseEndsTheUseSoTheNextLoginKeepsItsHotbar() {
        EntityPlayerMP player = Main.login("Quitter");
        BaublesApi.getBaublesHandler(player).setStackInSlot(0, TestGame.stack("minecraft:bow"));
        player.func_184611_a(EnumHand.MAIN_HAND, TestGame.stack("minecraft:stick"));
        KeyBinding key = useKey();
        // ItemBow.shots is static and shared across tests, so the count is taken here and compared
        // afterwards.
        int shots = ItemBow.shots.size();
        key.setPressed(true);
        Main.tick(5);  // a draw long enough to shoot if released
        key.setPressed(false);
        // The logout comes before any tick has handled the release, so the use is still open when
        // the player leaves.
        Main.logout();
        EntityPlayerMP again = Main.login("Quitter");
        ItemStack apple = TestGame.stack("minecraft:apple");
        again.func_184611_a(EnumHand.MAIN_HAND, apple);
        Main.tick(10);
        // After the new login the apple stays in the hand: nothing puts the stick or the bow back
        // in its place.
        assertSame(apple, again.func_184614_ca());
        assertEquals(shots, ItemBow.shots.size());
    }

    @Test
    public void aUseWhoseDurationRunsOutStopsByItselfWhileTheKeyIsHeld() {
        EntityPlayerMP player = Main.login("Drinker");
        ShortUseItem item = new ShortUseItem();
        item.setRegistryName("test:short_use");
        Item.field_150901_e.put(item.getRegistryName(), item);
        BaublesApi.getBaublesHandler(player).setStackInSlot(0, new ItemStack(item));
        // ShortUseItem lasts 3 ticks, so 6 ticks of holding the key outlast the use.
        useKey().setPressed(true);
        Main.tick(6);
        // Stopped once with no use time left, the key still held.
        assertEquals(Collections.singletonList(0), item.timesLeft);
        useKey().setPressed(false);
        Main.tick(10);
    }

    @Test
    public void aWeaponBaubleGetsAnInventoryTickEachServerTickUntilTakenOff() {
        EntityPlayerMP player = Main.login("Juggler");
        ShortUseItem item = new ShortUseItem();
        item.setRegistryName("test:ticked");
        Item.field_150901_e.put(item.getRegistryName(), item);
        IBaublesItemHandler baubles = BaublesApi.getBaublesHandler(player);
        // No key is pressed here; just wearing the item in slot 0 is what earns its inventory
        // ticks.
        baubles.setStackInSlot(0, new ItemStack(item));
        Main.tick(5);
        assertEquals(5, item.serverTicks);
        // An empty stack always goes into a bauble slot, which takes the item off.
        baubles.setStackInSlot(0, ItemStack.field_190927_a);
        Main.tick(5);
        // The count stays at 5 after removal: a bauble that is taken off gets no more ticks.
        assertEquals(5, item.serverTicks);
    }

    static KeyBinding useKey() {
        // Finds the mod's key by its description name; get() throws if no key with that name is
        // registered.
        return KeyBinding.ALL.stream().filter(k -> "key.torbezo.bauble_use".equals(k.func_151464_g())).findFirst().get();
    }

    /** A stack with each enchantment at that level, in the "ench" tag the host reads. */
    static ItemStack enchanted(String id, int level, String... enchantments) {
        NBTTagCompound ench = new NBTTagCompound();
        // Every enchantment id becomes its own integer key with the same level, for example
        // "minecraft:knockback" to 1.
        for (String enchantment : enchantments) ench.func_74768_a(enchantment, level);
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74782_a("ench", ench);
        ItemStack stack = TestGame.stack(id);
        // Sets the stack's whole tag, so the "ench" compound is the only tag data the stack holds.
        stack.func_77982_d(tag);
        return stack;
    }

    @SubscribeEvent
    public static void onUseTick(LivingEntityUseItemEvent.Tick event) {
        // The entity check limits recording to the bow test's player; each entry is that player's
        // main hand at that use tick.
        if (event.getEntityLiving() == user) heldDuringUse.add(user.func_184586_b(EnumHand.MAIN_HAND));
    }

    /** A sword with RLCombat's doHitEffect hook. */
    public static class HitSword extends ItemSword {
        /**
         * Each target that doHitEffect is called with, in call order.
         */
        final List<EntityLivingBase> hitEffects = new ArrayList<>();

        HitSword() {
            super(3.0F, 1561);
        }

        /**
         * Only the target is recorded; the attacker argument is ignored.
         */
        public void doHitEffect(EntityLivingBase target, EntityLivingBase attacker) {
            hitEffects.add(target);
        }
    }

    /** An item used for 3 ticks that records the time left at each stop and counts its inventory ticks on the server. */
    public static class ShortUseItem extends Item {
        final List<Integer> timesLeft = new ArrayList<>();
        int serverTicks;

        @Override
        public int func_77626_a(ItemStack stack) { return 3; }

        @Override
        public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
            // Starts a timed use in the given hand instead of acting at once.
            return startUsing(player, hand);
        }

        @Override
        public void func_77615_a(ItemStack stack, World world, EntityLivingBase entity, int timeLeft) {
            // Called when a use stops; a timeLeft of 0 means the full duration ran out, not an
            // early release.
            timesLeft.add(timeLeft);
        }

        @Override
        public void func_77663_a(ItemStack stack, World world, Entity entity, int itemSlot, boolean isSelected) {
            // field_72995_K is true on the client, so only server-side inventory ticks are
            // counted.
            if (!world.field_72995_K) serverTicks++;
        }
    }

    /** An item used at once (no use duration) that records the main hand it is used with. */
    public static class InstantWand extends Item {
        final List<ItemStack> usedWith = new ArrayList<>();

        @Override
        public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
            // The stack in the used hand is recorded at the moment of use, which shows what was
            // swapped into that hand.
            usedWith.add(player.func_184586_b(hand));
            // Returns SUCCESS with the unchanged stack, so the use consumes and replaces nothing.
            return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, player.func_184586_b(hand));
        }
    }
}
