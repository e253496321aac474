// Stand-in for Forge's ConfigManager (host stub): fills the public static fields of a mod's @Config classes from
// config/<name>.cfg in Forge's cfg format, writing the file from the current values when it or a key is missing.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.common.Loader;

public class ConfigManager {
    private static final Map<String, List<Class<?>>> CLASSES = new LinkedHashMap<>();

    /** Host-only: called by the Loader for each @Config class it finds in a mod. */
    public static synchronized void register(Class<?> cls) {
        Config cfg = cls.getAnnotation(Config.class);
        if (cfg == null) return;
        List<Class<?>> list = CLASSES.computeIfAbsent(cfg.modid(), k -> new ArrayList<>());
        if (!list.contains(cls)) list.add(cls);
    }

    public static synchronized void sync(String modid, Config.Type type) {
        List<Class<?>> list = CLASSES.get(modid);
        if (list == null) return;
        for (Class<?> cls : list) {
            try {
                syncClass(cls);
            } catch (IOException | ReflectiveOperationException e) {
                throw new RuntimeException("Config sync failed for " + cls.getName(), e);
            }
        }
    }

    private static void syncClass(Class<?> cls) throws IOException, ReflectiveOperationException {
        Config cfg = cls.getAnnotation(Config.class);
        File file = new File(Loader.instance().getConfigDir(), (cfg.name().isEmpty() ? cfg.modid() : cfg.name()) + ".cfg");
        List<Field> fields = new ArrayList<>();
        for (Field f : cls.getDeclaredFields()) {
            int mod = f.getModifiers();
            // Only public static non-final boolean, int or String fields, or arrays of them, are
            // synced; Forge's ConfigManager also handles doubles, enums, maps and nested category
            // objects.
            if (Modifier.isPublic(mod) && Modifier.isStatic(mod) && !Modifier.isFinal(mod) && prefix(f.getType()) != 0) fields.add(f);
        }
        boolean rewrite = !file.exists();
        if (!rewrite) {
            Map<String, Object> values = read(file);
            for (Field f : fields) {
                Object raw = values.get(key(f));
                if (raw == null) rewrite = true;
                else assign(f, raw);
            }
        }
        // The rewrite writes only this class's fields under one category, so other categories and
        // unknown keys in the file are lost; Forge's Configuration keeps them when it saves.
        if (rewrite) write(file, cfg.category(), fields);
    }

    private static String key(Field f) {
        Config.Name name = f.getAnnotation(Config.Name.class);
        return name != null ? name.value() : f.getName();
    }

    private static char prefix(Class<?> t) {
        if (t.isArray()) t = t.getComponentType();
        if (t == boolean.class || t == Boolean.class) return 'B';
        if (t == int.class || t == Integer.class) return 'I';
        if (t == String.class) return 'S';
        return 0;
    }

    // Parses one value; an unparsable value leaves the field as it is.
    private static Object parse(Field f, Class<?> t, String s) {
        try {
            // Any text other than "true" in any case becomes false here; Forge's Property keeps
            // the default when the value is neither true nor false.
            if (t == boolean.class || t == Boolean.class) return Boolean.parseBoolean(s);
            if (t == int.class || t == Integer.class) {
                int v = Integer.parseInt(s);
                Config.RangeInt r = f.getAnnotation(Config.RangeInt.class);
                return r == null ? v : Math.max(r.min(), Math.min(r.max(), v));
            }
            return s;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void assign(Field f, Object raw) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (!t.isArray()) {
            Object v = raw instanceof String ? parse(f, t, (String) raw) : null;
            if (v != null) f.set(null, v);
            return;
        }
        List<?> items = raw instanceof List ? (List<?>) raw : null;
        if (items == null) return;
        Object arr = Array.newInstance(t.getComponentType(), items.size());
        for (int i = 0; i < items.size(); i++) {
            Object v = parse(f, t.getComponentType(), (String) items.get(i));
            if (v == null) return;
            Array.set(arr, i, v);
        }
        f.set(null, arr);
    }

    // Reads "T:key=value" and "T:key <" ... ">" entries of every category, keyed by the (unquoted) key.
    private static Map<String, Object> read(File file) throws IOException {
        Map<String, Object> out = new HashMap<>();
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.length() < 3 || line.charAt(1) != ':' || "BIS".indexOf(line.charAt(0)) < 0) continue;
            String rest = line.substring(2);
            int keyEnd = rest.startsWith("\"") ? rest.indexOf('"', 1) + 1 : 0;
            if (rest.endsWith("<") && rest.indexOf('=', keyEnd) < 0) {
                List<String> list = new ArrayList<>();
                while (++i < lines.size() && !lines.get(i).trim().equals(">")) {
                    if (!lines.get(i).trim().isEmpty()) list.add(lines.get(i).trim());
                }
                out.put(unquote(rest.substring(0, rest.length() - 1).trim()), list);
            } else {
                int eq = rest.indexOf('=', keyEnd);
                if (eq > 0) out.put(unquote(rest.substring(0, eq).trim()), rest.substring(eq + 1).trim());
            }
        }
        return out;
    }

    private static String unquote(String key) {
        return key.length() >= 2 && key.startsWith("\"") && key.endsWith("\"") ? key.substring(1, key.length() - 1) : key;
    }

    private static void write(File file, String category, List<Field> fields) throws IOException, IllegalAccessException {
        StringBuilder sb = new StringBuilder("# Configuration file\n\n").append(category).append(" {\n");
        boolean first = true;
        for (Field f : fields) {
            if (!first) sb.append('\n');
            first = false;
            Config.Comment comment = f.getAnnotation(Config.Comment.class);
            if (comment != null) for (String c : comment.value()) sb.append("    # ").append(c).append('\n');
            String key = key(f).matches("[A-Za-z0-9_.\\-]+") ? key(f) : "\"" + key(f) + "\"";
            sb.append("    ").append(prefix(f.getType())).append(':').append(key);
            Object value = f.get(null);
            if (f.getType().isArray()) {
                sb.append(" <\n");
                for (int i = 0; value != null && i < Array.getLength(value); i++) sb.append("        ").append(Array.get(value, i)).append('\n');
                sb.append("     >\n");
            } else {
                sb.append('=').append(value).append('\n');
            }
        }
        sb.append("}\n\n");
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
    }
}
