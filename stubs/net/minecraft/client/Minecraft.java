// Stand-in for the Minecraft client class (host stub); drawScreen, mouseWheel, renderHud, clickButton are host-only.
package net.minecraft.client;

import java.lang.reflect.Field;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraftforge.client.GuiIngameForge;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.MouseEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import org.lwjgl.input.Mouse;

public class Minecraft {
    private static Minecraft instance;
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    public boolean field_71415_G;
    public EntityPlayerSP field_71439_g;
    public WorldClient field_71441_e;
    public GuiScreen field_71462_r;
    public FontRenderer field_71466_p = new FontRenderer();
    public GuiIngame field_71456_v;
    private final TextureManager renderEngine = new TextureManager();
    private final SoundHandler soundHandler = new SoundHandler();

    public Minecraft() {
        instance = this;
        this.field_71456_v = new GuiIngameForge(this);
    }

    /**
     * Creates the client on its first call, whereas Minecraft's getMinecraft only returns the
     * instance built at startup.
     */
    public static Minecraft func_71410_x() {
        if (instance == null) new Minecraft();
        return instance;
    }

    public TextureManager func_110434_K() { return renderEngine; }

    public SoundHandler func_147118_V() { return soundHandler; }

    /**
     * Posts no GuiOpenEvent, unlike Forge's displayGuiScreen, and a null screen never turns into
     * the main menu or game-over screen; focus is only a flag here.
     */
    public void func_147108_a(GuiScreen screen) {
        if (field_71462_r != null) field_71462_r.func_146281_b();
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution sr = new ScaledResolution(this);
            screen.func_146280_a(this, sr.func_78326_a(), sr.func_78328_b());
            field_71415_G = false;
        } else {
            field_71415_G = true;
        }
    }

    /** runTick: ClientTickEvent START, screen and client world, END. */
    public void func_71407_l() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (field_71462_r != null) field_71462_r.func_73876_c();
        if (field_71441_e != null) field_71441_e.tickEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Host-only: one frame of the open screen, wrapped in Forge's DrawScreenEvent Pre/Post. */
    public void drawScreen(int mouseX, int mouseY) {
        GuiScreen screen = field_71462_r;
        if (screen == null) return;
        if (!MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Pre(screen, mouseX, mouseY, 0.0F))) {
            screen.func_73863_a(mouseX, mouseY, 0.0F);
        }
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Post(screen, mouseX, mouseY, 0.0F));
    }

    /** Host-only: a mouse-wheel event at raw display coordinates (origin bottom left). */
    public void mouseWheel(int dwheel, int rawX, int rawY) {
        setMouseField("event_dwheel", dwheel);
        setMouseField("event_x", rawX);
        setMouseField("event_y", rawY);
        setMouseField("eventButton", -1);
        GuiScreen screen = field_71462_r;
        if (screen != null) {
            if (!MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.MouseInputEvent.Pre(screen))) {
                MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.MouseInputEvent.Post(screen));
            }
        } else if (!MinecraftForge.EVENT_BUS.post(new MouseEvent()) && field_71439_g != null && dwheel != 0) {
            field_71439_g.field_71071_by.func_70453_c(dwheel);
        }
    }

    private static void setMouseField(String name, int value) {
        try {
            Field f = Mouse.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setInt(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LWJGL Mouse has no field " + name, e);
        }
    }

    /** Host-only: draws the HUD (GuiIngameForge.renderGameOverlay). */
    public void renderHud(float partialTicks) { field_71456_v.renderGameOverlay(partialTicks); }

    /** Host-only: clicks a button of the open screen. */
    public void clickButton(GuiButton button) { if (field_71462_r != null) field_71462_r.clickButton(button); }
}
