package com.torbezo.test;

import java.io.File;

import net.minecraft.launchwrapper.Launch;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;

/**
 * Boots the host as the start does (launch class loader, coremod, transformer, Mixin) and runs the test class
 * reloaded through the launch class loader, so it sees the mixins and transformer patches. Each test class runs
 * in its own JVM (see pom.xml) with fresh config, save and log folders.
 */
public class LaunchRunner extends BlockJUnit4ClassRunner {

    public LaunchRunner(Class<?> testClass) throws InitializationError {
        super(reload(testClass));
    }

    private static Class<?> reload(Class<?> testClass) throws InitializationError {
        try {
            for (String dir : new String[]{"config", "saves", "logs"}) delete(new File(dir));
            Launch.boot("com.torbezo.core.torbezoMixinPlugin");
            Launch.classLoader.addClassLoaderExclusion(LaunchRunner.class.getName());
            return Class.forName(testClass.getName(), true, Launch.classLoader);
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }
}
