// Stand-in for LaunchWrapper's LaunchClassLoader: child-first loading through the registered class transformers.
package net.minecraft.launchwrapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.common.io.ByteStreams;

public class LaunchClassLoader extends URLClassLoader {
    private final List<URL> sources;
    private final ClassLoader parent = getClass().getClassLoader();
    private final List<IClassTransformer> transformers = new ArrayList<>();
    // The four fields below are read by name through reflection (Mixin's LaunchClassLoaderUtil).
    private final Map<String, Class<?>> cachedClasses = new ConcurrentHashMap<>();
    private final Set<String> invalidClasses = Collections.synchronizedSet(new HashSet<>());
    private final Set<String> classLoaderExceptions = Collections.synchronizedSet(new HashSet<>());
    private final Set<String> transformerExceptions = Collections.synchronizedSet(new HashSet<>());

    public LaunchClassLoader(URL[] sources) {
        super(sources, null);
        this.sources = new ArrayList<>(Arrays.asList(sources));
        for (String p : new String[]{"java.", "javax.", "sun.", "jdk.", "org.apache.logging.", "net.minecraft.launchwrapper.",
                "org.junit.", "junit.", "org.hamcrest."}) {
            addClassLoaderExclusion(p);
        }
        addTransformerExclusion("org.objectweb.asm.");
        addTransformerExclusion("com.google.common.");
    }

    public void registerTransformer(String transformerClassName) {
        try {
            transformers.add((IClassTransformer) loadClass(transformerClassName).newInstance());
        } catch (Exception e) {
            System.err.println("[LaunchWrapper] Cannot register transformer " + transformerClassName + ": " + e);
        }
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        if (invalidClasses.contains(name)) throw new ClassNotFoundException(name);
        for (String exception : classLoaderExceptions) {
            if (name.startsWith(exception)) return parent.loadClass(name);
        }
        Class<?> cached = cachedClasses.get(name);
        if (cached != null) return cached;
        try {
            byte[] bytes = getClassBytes(name);
            // Stops before the transformers when no bytes are found; the real loader still passes
            // null to them, so they can supply a class.
            if (bytes == null) throw new ClassNotFoundException(name);
            if (!isTransformerExcluded(name)) {
                for (IClassTransformer transformer : transformers) {
                    // Passes the same name twice; the real loader gives transformers the unmapped
                    // and mapped names from its name transformer.
                    bytes = transformer.transform(name, name, bytes);
                }
            }
            int dot = name.lastIndexOf('.');
            if (dot > 0 && getPackage(name.substring(0, dot)) == null) {
                // Defines the package with no manifest details, where the real loader copies them
                // from the jar's manifest.
                definePackage(name.substring(0, dot), null, null, null, null, null, null, null);
            }
            Class<?> clazz = defineClass(name, bytes, 0, bytes.length);
            cachedClasses.put(name, clazz);
            return clazz;
        } catch (ClassNotFoundException e) {
            invalidClasses.add(name);
            throw e;
        } catch (Throwable t) {
            invalidClasses.add(name);
            throw new ClassNotFoundException(name, t);
        }
    }

    private boolean isTransformerExcluded(String name) {
        for (String exception : transformerExceptions) {
            if (name.startsWith(exception)) return true;
        }
        return false;
    }

    public byte[] getClassBytes(String name) throws IOException {
        URL resource = findResource(name.replace('.', '/') + ".class");
        if (resource == null) return null;
        try (InputStream in = resource.openStream()) {
            return ByteStreams.toByteArray(in);
        }
    }

    /** Adds a jar or folder to the class path, as FML does with a mod's jar. */
    @Override
    public void addURL(URL url) {
        super.addURL(url);
        sources.add(url);
    }

    public List<URL> getSources() {
        return sources;
    }

    public List<IClassTransformer> getTransformers() {
        return Collections.unmodifiableList(transformers);
    }

    public void addClassLoaderExclusion(String toExclude) {
        classLoaderExceptions.add(toExclude);
    }

    public void addTransformerExclusion(String toExclude) {
        transformerExceptions.add(toExclude);
    }

    /** The class path this loader reads: Surefire's test class path when present, else java.class.path. */
    static URL[] classPath() throws IOException {
        String path = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        List<URL> urls = new ArrayList<>();
        for (String entry : path.split(File.pathSeparator)) {
            if (!entry.isEmpty()) urls.add(new File(entry).toURI().toURL());
        }
        return urls.toArray(new URL[0]);
    }
}
