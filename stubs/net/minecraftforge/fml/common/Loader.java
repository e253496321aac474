// Stand-in for FML's Loader (host stub): lists the mods, constructs the @Mod classes, loads their @Config classes
// and fires the lifecycle events at their @Mod.EventHandler methods.
package net.minecraftforge.fml.common;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import baubles.common.Baubles;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public class Loader {
    private static final Loader INSTANCE = new Loader();
    private static final String CONFIG_DESC = "Lnet/minecraftforge/common/config/Config;";

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final List<ModContainer> constructed = new ArrayList<>();
    private final Set<String> stagesDone = new HashSet<>();

    private Loader() {
        // Lists these two mods as loaded from the start, with no discovery; Forge fills its mod
        // list from the mod files it finds at launch.
        addMod("baubles", "Baubles", new Baubles());
        addMod("fermiumbooter", "FermiumBooter", null);
    }

    public static Loader instance() {
        return INSTANCE;
    }

    public static boolean isModLoaded(String modid) {
        return INSTANCE.mods.containsKey(modid);
    }

    public File getConfigDir() {
        // Gives a path relative to the working directory, unlike Forge, which returns the
        // canonical config folder under the game directory.
        return new File("config");
    }

    public Map<String, ModContainer> getIndexedModList() {
        return Collections.unmodifiableMap(mods);
    }

    /** Host-only: lists a mod as loaded (mod object may be null). */
    public ModContainer addMod(String modid, String name, final Object mod) {
        ModMetadata md = new ModMetadata();
        md.modId = modid;
        md.name = name;
        ModContainer mc = new DummyModContainer(md) {
            @Override
            public Object getMod() {
                return mod;
            }
        };
        mods.put(modid, mc);
        return mc;
    }

    /** Host-only: constructs each @Mod class, loads its @Config classes, then runs preInit, init and postInit. */
    public void loadMods(String... modClassNames) {
        ClassLoader cl = Launch.classLoader != null ? Launch.classLoader : Loader.class.getClassLoader();
        try {
            for (String name : modClassNames) {
                Class<?> cls = Class.forName(name, true, cl);
                Mod mod = cls.getAnnotation(Mod.class);
                if (mod == null) throw new IllegalArgumentException(name + " has no @Mod annotation");
                ModContainer mc = addMod(mod.modid(), mod.name(), cls.newInstance());
                mc.getMetadata().version = mod.version();
                constructed.add(mc);
                for (Class<?> config : findConfigClasses(cls, cl)) ConfigManager.register(config);
                ConfigManager.sync(mod.modid(), Config.Type.INSTANCE);
            }
        } catch (Exception e) {
            throw new RuntimeException("Mod construction failed", e);
        }
        MinecraftForge.EVENT_BUS.register(Baubles.class);
        preInit();
        init();
        postInit();
    }

    public void preInit() {
        if (!stagesDone.add("preInit")) return;
        for (ModContainer mc : constructed) fire(mc.getMod(), new FMLPreInitializationEvent());
    }

    public void init() {
        if (!stagesDone.add("init")) return;
        for (ModContainer mc : constructed) fire(mc.getMod(), new FMLInitializationEvent());
    }

    public void postInit() {
        if (!stagesDone.add("postInit")) return;
        for (ModContainer mc : constructed) fire(mc.getMod(), new FMLPostInitializationEvent());
    }

    public void serverStarting(MinecraftServer server) {
        for (ModContainer mc : constructed) fire(mc.getMod(), new FMLServerStartingEvent(server));
    }

    private static void fire(Object mod, Object event) {
        for (Method m : mod.getClass().getDeclaredMethods()) {
            if (!m.isAnnotationPresent(Mod.EventHandler.class) || m.getParameterCount() != 1
                    || !m.getParameterTypes()[0].isInstance(event)) continue;
            m.setAccessible(true);
            try {
                m.invoke(mod, event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Mod event handler " + m + " failed", e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    // Scans the class directory holding the mod's package (and its subpackages) for classes annotated @Config.
    private static List<Class<?>> findConfigClasses(Class<?> modClass, ClassLoader cl) throws Exception {
        String path = modClass.getName().substring(0, modClass.getName().lastIndexOf('.')).replace('.', '/');
        Set<String> names = new HashSet<>();
        Enumeration<URL> roots = cl.getResources(path);
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            // Only directory roots are walked, so @Config classes inside jars are never found;
            // Forge learns of them for every mod file from its annotation scan.
            if ("file".equals(url.getProtocol())) {
                Path dir = Paths.get(url.toURI());
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path p : (Iterable<Path>) files::iterator) {
                        String rel = dir.relativize(p).toString().replace(File.separatorChar, '/');
                        if (rel.endsWith(".class") && hasConfig(Files.readAllBytes(p))) names.add(path + "/" + rel);
                    }
                }
            }
        }
        List<Class<?>> out = new ArrayList<>();
        for (String n : names) out.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, cl));
        return out;
    }

    private static boolean hasConfig(byte[] bytes) {
        final boolean[] found = {false};
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (CONFIG_DESC.equals(desc)) found[0] = true;
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return found[0];
    }
}
