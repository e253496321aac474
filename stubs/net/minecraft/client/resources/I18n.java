// Stand-in for Minecraft's I18n (host stub).
package net.minecraft.client.resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public class I18n {
    private static Map<String, String> properties;

    public static String func_135052_a(String key, Object... params) {
        String value = translations().get(key);
        if (value == null) value = key;
        try {
            return params.length == 0 ? value : String.format(value, params);
        } catch (IllegalFormatException e) {
            return "Format error: " + value;
        }
    }

    /**
     * Reads only en_us.lang files under directory ("file:") assets roots on the class path, and
     * only once; Minecraft loads the chosen language through its resource manager, jar resources
     * included.
     */
    private static synchronized Map<String, String> translations() {
        if (properties != null) return properties;
        properties = new HashMap<>();
        try {
            ClassLoader loader = I18n.class.getClassLoader();
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    File[] domains = new File(root.toURI()).listFiles();
                    if (domains == null) continue;
                    for (File domain : domains) {
                        File lang = new File(domain, "lang/en_us.lang");
                        if (lang.isFile()) load(new java.io.FileInputStream(lang));
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("[I18n] Could not read lang files: " + e);
        }
        return properties;
    }

    private static void load(InputStream in) throws java.io.IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (!line.startsWith("#") && eq > 0) properties.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
    }
}
