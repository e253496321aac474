/*
 * Scans class bytes passed to scanClass for code that reads armor or Baubles slots, and collects
 * findings in a shared queue that writeReport later groups by risk label into a text file under
 * logs. scanClass filters cheaply first: it drops null or short arrays, skip-listed package
 * prefixes and classes whose raw bytes contain none of the marker strings, all before ASM parses
 * anything. analyzeMethod walks each method's instructions once, sets flags for the calls, field
 * accesses and constants it sees, and turns those flags into report entries. Nothing removes
 * entries from the queue, so each writeReport call writes every finding gathered so far.
 */
package com.torbezo.diag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * 诊断扫描器 — ASM 检测所有可能访问 Bauble/护甲槽的代码模式，
 * 并分类输出到 logs/bauble_access_report.txt。
 *
 * 分类规则：
 *   [DANGER]   — 事件驱动的 Bauble 访问，可能需要手动适配（每 Tick/每事件）
 *   [WARN]     — 直接访问 armorInventory 字段，Mixin 无法拦截
 *   [AUTO-FIX] — 硬编码循环(i<7)检测到，Mixin 可用 ASM 自动修改循环边界
 *   [PROJECT]  — 使用常数槽号访问 Bauble（如 getStackInSlot(5)），需要投影或手动适配
 *   [INFO]     — 一般性访问，可能需要关注
 *   [SAFE]     — 已被现有 Mixin 拦截或系统已正确处理，无需关注
 *
 * 通过 setEnabled(false) 可完全禁用。
 */
public class BaubleAccessScanner {

    /**
     * Checked only at the start of scanClass. Disabling stops new scans but keeps queued entries,
     * so writeReport still writes them.
     */
    private static boolean enabled = true;
    /**
     * A concurrent queue lets scanClass add entries while writeReport iterates, without a
     * ConcurrentModificationException. The iterator is weakly consistent.
     */
    private static final Queue<AccessReport> reports = new ConcurrentLinkedQueue<>();

    // 快速检测标记
    private static final String[] QUICK_MARKERS = {
            "baubles/api",               // Bauble API 引用
            "getStackInSlot",            // 槽位访问（Bauble 接口）
            "armorInventory",             // 护甲栏字段（obf 名 field_70460_b）
            "field_70460_b",              // 护甲栏字段（原始 obf）
            "func_184193_aE",             // getArmorInventoryList（原始 obf）
            "getArmorInventoryList",      // 获取护甲栏列表
            "func_184582_a",              // getItemStackFromSlot（原始 obf）
            "getItemStackFromSlot",       // 从槽位获取物品
            "func_70658_aO",              // getTotalArmorValue（原始 obf）
            "getTotalArmorValue",         // 获取护甲总值
            "getAttributeModifiers",      // 护甲属性修改（obf: func_111283_C）
            "func_111283_C"               // getAttributeModifiers（原始 obf）
    };

    // 跳过前缀 — 避免扫描已知安全的基础设施类
    private static final String[] SKIP_PREFIXES = {
            "com.torbezo.",     // 自己的类
            "baubles.",                  // 原始 Baubles 内部类
            "net.minecraft.",            // Minecraft 核心
            "net.minecraftforge.",       // Forge 核心
            "org.spongepowered.",        // Mixin 相关
            "sun.",                      // JDK
            "java.",                     // JDK
            "javax.",                    // JDK
            "com.google.",               // Google libs
            "org.apache.",               // Apache libs
            "org.lwjgl.",                // LWJGL
            "paulscode.",                // 声音引擎
            "com.mojang.",               // Mojang libs
            "io.netty.",                 // Netty
            "it.unimi.",                 // fastutil
            "org.objectweb.asm.",        // ASM 本身
            "scala.",                    // Scala
            "kotlin.",                   // Kotlin
    };

    /**
     * 扫描一个类文件，检查护甲/Bauble 访问模式。
     */
    public static void scanClass(String className, byte[] originalBytes) {
        if (!enabled) return;
        // Null arrays and arrays under 100 bytes are skipped without parsing.
        if (originalBytes == null || originalBytes.length < 100) return;

        // Each prefix ends with a dot and is matched against the dotted class name. For example,
        // baubles.api.X is skipped but a package named baublesextra is scanned.
        for (String prefix : SKIP_PREFIXES) {
            if (className.startsWith(prefix)) return;
        }

        // Classes that contain no marker are never parsed, which keeps the cost low for most
        // classes.
        if (!quickCheck(originalBytes)) return;

        // Any exception ends the scan of this class. Entries already queued for its earlier
        // methods stay in the queue.
        try {
            ClassReader cr = new ClassReader(originalBytes);
            ClassNode cn = new ClassNode();
            cr.accept(cn, 0);

            for (MethodNode mn : cn.methods) {
                analyzeMethod(className, cn, mn);
            }
        } catch (Exception ignored) {
            // 扫描器自身异常不影响游戏
        }
    }

    private static boolean quickCheck(byte[] bytes) {
        // ISO-8859-1 maps each byte to exactly one char, so the ASCII marker bytes appear
        // unchanged wherever they occur in the constant pool. Any string constant can match, so
        // this test is only a coarse filter.
        String raw = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String marker : QUICK_MARKERS) {
            if (raw.contains(marker)) return true;
        }
        return false;
    }

    /**
     * Sets a flag for each call, field access and constant of interest in one pass, then files
     * each hit under a risk label and pattern name.
     */
    private static void analyzeMethod(String className, ClassNode cn, MethodNode mn) {
        // ====== Bauble 检测 ======
        boolean callsGetStackInSlot = false;
        boolean callsGetSlots = false;
        boolean callsBaublesApi = false;
        boolean hasConstant7 = false;         // 硬编码 7
        boolean hasModulo = false;            // 检测到取模运算（如 % 40）
        List<Integer> constantSlots = new ArrayList<>();
        boolean isEventHandler = false;
        boolean isOnWornTick = false;

        // ====== 护甲槽检测 ======
        boolean accessesArmorInventory = false;   // 直接访问 armorInventory 字段
        boolean callsGetArmorList = false;        // getArmorInventoryList / func_184193_aE
        boolean callsGetItemStackFromSlot = false; // getItemStackFromSlot
        boolean callsGetTotalArmorValue = false;   // getTotalArmorValue
        boolean callsGetAttributeModifiers = false; // getAttributeModifiers

        // Matches by method name alone, in any class.
        if ("onWornTick".equals(mn.name)) {
            isOnWornTick = true;
        }

        // visibleAnnotations holds only runtime-visible annotations. Any descriptor containing
        // SubscribeEvent counts, whatever its package.
        if (mn.visibleAnnotations != null) {
            for (AnnotationNode an : mn.visibleAnnotations) {
                if (an.desc.contains("SubscribeEvent")) {
                    isEventHandler = true;
                }
            }
        }

        AbstractInsnNode[] insns = mn.instructions.toArray();
        for (int idx = 0; idx < insns.length; idx++) {
            AbstractInsnNode insn = insns[idx];

            if (insn instanceof MethodInsnNode) {
                MethodInsnNode min = (MethodInsnNode) insn;
                String name = min.name;
                String owner = min.owner;

                // Bauble 访问
                if ("getStackInSlot".equals(name) && owner.contains("baubles")) {
                    callsGetStackInSlot = true;
                    // The slot is taken only from the instruction just before the call.
                    // getStackInSlot(5) compiled as ICONST_5 followed by the call records 5, while
                    // a slot held in a variable or computed at runtime records nothing. Values
                    // outside 0..49 are dropped, including the -1 from getConstantValue.
                    if (idx > 0) {
                        int constVal = getConstantValue(insns[idx - 1]);
                        if (constVal >= 0 && constVal < 50) {
                            constantSlots.add(constVal);
                        }
                    }
                }
                // Counted for any owner, not only Baubles classes.
                if ("getSlots".equals(name)) {
                    callsGetSlots = true;
                }
                // Owners are internal names with slashes, so baubles/api matches every class in
                // that package.
                if (owner.contains("BaublesApi") || owner.contains("baubles/api")) {
                    callsBaublesApi = true;
                }

                // 护甲列表访问
                if ("getArmorInventoryList".equals(name) || "func_184193_aE".equals(name)) {
                    // These name checks ignore the owner, so a method with the same name on any
                    // class sets the flag.
                    callsGetArmorList = true;
                }

                // 护甲槽位查询
                if ("getItemStackFromSlot".equals(name) || "func_184582_a".equals(name)) {
                    callsGetItemStackFromSlot = true;
                }

                // 护甲值/属性查询
                if ("getTotalArmorValue".equals(name) || "func_70658_aO".equals(name)) {
                    callsGetTotalArmorValue = true;
                }
                if ("getAttributeModifiers".equals(name) || "func_111283_C".equals(name)) {
                    callsGetAttributeModifiers = true;
                }
            }

            // 护甲栏字段直接访问
            if (insn instanceof FieldInsnNode) {
                FieldInsnNode fin = (FieldInsnNode) insn;
                // Only the field name is compared. Reads and writes both set the flag.
                if ("armorInventory".equals(fin.name) || "field_70460_b".equals(fin.name)) {
                    accessesArmorInventory = true;
                }
            }

            // 硬编码数字 7（BIPUSH 7）
            if (insn instanceof IntInsnNode && insn.getOpcode() == Opcodes.BIPUSH
                    && ((IntInsnNode) insn).operand == 7) {
                // Any BIPUSH 7 in the method counts, whether or not it is a loop bound.
                hasConstant7 = true;
            }
            // 取模运算（IREM / LREM）
            if (insn.getOpcode() == Opcodes.IREM || insn.getOpcode() == Opcodes.LREM) {
                // Only int and long remainders count.
                hasModulo = true;
            }
        }

        // 是否对此方法有任何发现
        boolean hasAnyHit = callsGetStackInSlot || callsBaublesApi ||
                accessesArmorInventory || callsGetArmorList || callsGetItemStackFromSlot ||
                callsGetTotalArmorValue || callsGetAttributeModifiers;

        // getSlots, the constant 7 and modulo never produce an entry by themselves. They only
        // refine the Baubles label below.
        if (!hasAnyHit) return;

        List<String> patterns = new ArrayList<>();

        // ====== 护甲槽 Pattern 分类 ======

        // 护甲列表迭代
        if (callsGetArmorList) {
            // The armor checks are independent, so one method can add several entries. For
            // example, a method that calls getTotalArmorValue and reads armorInventory gets SAFE
            // ARMOR_VALUE and WARN DIRECT_FIELD.
            patterns.add(report("SAFE", "ARMOR_LIST_ITER", className, mn.name,
                    "getArmorInventoryList 遍历 → Mixin 已覆盖"));
        }

        // 护甲槽查询
        if (callsGetItemStackFromSlot) {
            patterns.add(report("SAFE", "SLOT_QUERY", className, mn.name,
                    "getItemStackFromSlot 查询 → Mixin 已覆盖"));
        }

        // 护甲值查询
        if (callsGetTotalArmorValue) {
            patterns.add(report("SAFE", "ARMOR_VALUE", className, mn.name,
                    "getTotalArmorValue → Mixin 已覆盖"));
        }

        // 属性修改 — armor equip/unequip 由系统处理
        if (callsGetAttributeModifiers) {
            patterns.add(report("SAFE", "ATTRIBUTE_MOD", className, mn.name,
                    "getAttributeModifiers → equip/unequip 已处理"));
        }

        // 直接字段访问 — Mixin 无法拦截
        if (accessesArmorInventory) {
            patterns.add(report("WARN", "DIRECT_FIELD", className, mn.name,
                    "直接访问 armorInventory 字段 → Mixin 无法拦截"));
        }

        // ====== Bauble Pattern 分类 ======

        if (callsGetStackInSlot) {
            // Only the first matching branch is reported. A @SubscribeEvent method calling
            // getStackInSlot(3) gets PROJECT, not DANGER. A method containing a 7 and no getSlots
            // call gets AUTO-FIX even if it also uses constant slots.
            if (hasConstant7 && !callsGetSlots) {
                patterns.add(report("AUTO-FIX", "BAUBLES_LOOP_7", className, mn.name,
                        "for(i<7) getStackInSlot 硬编码循环 → 可 ASM 修改循环边界"));
            } else if (!constantSlots.isEmpty()) {
                patterns.add(report("PROJECT", "BAUBLES_CONST_SLOT", className, mn.name,
                        "getStackInSlot(" + constantSlots + ") 常数槽号访问"));
            } else if (isEventHandler) {
                patterns.add(report("DANGER", "BAUBLES_EVENT", className, mn.name,
                        "@SubscribeEvent 内访问饰品 → 需手动审查"));
            } else if (isOnWornTick && hasModulo) {
                // Reached only for methods that are not event handlers and have no recorded
                // constant slot.
                patterns.add(report("SAFE", "BAUBLES_TICK", className, mn.name,
                        "onWornTick 带 modulo 检查 → 安全"));
            } else if (isOnWornTick) {
                patterns.add(report("INFO", "BAUBLES_TICK_RAW", className, mn.name,
                        "onWornTick 无缓存 → 每tick执行"));
            } else if (callsGetSlots) {
                patterns.add(report("SAFE", "BAUBLES_DYNAMIC", className, mn.name,
                        "使用 getSlots() 动态循环 → 已正确处理"));
            } else {
                patterns.add(report("INFO", "BAUBLES_ACCESS", className, mn.name,
                        "一般性饰品访问"));
            }
        } else if (callsBaublesApi && !callsGetStackInSlot) {
            // Covers methods that touch Baubles API owners without calling getStackInSlot on a
            // baubles owner.
            patterns.add(report("INFO", "BAUBLES_API_CALL", className, mn.name,
                    "调用 BaublesApi（getBaublesHandler 等）"));
        }
    }

    /**
     * Returns the int that insn pushes, or -1. ICONST_0 to ICONST_5 are read from the opcode
     * offset, so ICONST_3 gives 3. Label and line-number nodes have opcode -1 and fall through to
     * -1, so a node like that between the push and the call hides the constant.
     */
    private static int getConstantValue(AbstractInsnNode insn) {
        if (insn == null) return -1;
        int op = insn.getOpcode();
        if (op >= Opcodes.ICONST_0 && op <= Opcodes.ICONST_5) return op - Opcodes.ICONST_0;
        if (insn instanceof IntInsnNode && (op == Opcodes.BIPUSH || op == Opcodes.SIPUSH)) {
            return ((IntInsnNode) insn).operand;
        }
        if (insn instanceof LdcInsnNode) {
            Object val = ((LdcInsnNode) insn).cst;
            if (val instanceof Integer) return (Integer) val;
        }
        return -1;
    }

    private static String report(String risk, String pattern, String className, String methodName,
                                  String desc) {
        // Queues an AccessReport and also returns the same finding as one padded line, using the
        // shortened class name.
        String line = String.format("[%-8s] %-25s %-40s .%-30s → %s",
                risk, pattern, shortenClass(className), methodName, desc);
        reports.add(new AccessReport(risk, pattern, className, methodName, desc));
        return line;
    }

    private static String shortenClass(String className) {
        // Keeps the last two package segments plus the class. For example,
        // com.example.mod.items.Ring becomes mod.items.Ring. Names with at most two package
        // segments, or with no dot, come back unchanged.
        int lastDot = className.lastIndexOf('.');
        if (lastDot > 0) {
            String pkg = className.substring(0, lastDot);
            String cls = className.substring(lastDot + 1);
            String[] parts = pkg.split("\\.");
            if (parts.length > 2) {
                return parts[parts.length - 2] + "." + parts[parts.length - 1] + "." + cls;
            }
        }
        return className;
    }

    // ====== 报告输出 ======

    public static void writeReport(java.io.File gameDir) {
        // No file is created or overwritten when nothing was found.
        if (reports.isEmpty()) return;

        java.io.File reportFile = new java.io.File(gameDir, "logs/bauble_access_report.txt");
        // If the logs directory cannot be created, FileOutputStream throws and the catch prints
        // the message.
        reportFile.getParentFile().mkdirs();

        // Seeding the six labels fixes the summary order and keeps byRisk.get non-null for the
        // counts in the final console line. An unknown label would be appended by computeIfAbsent
        // and shown in the summary only, because the detail loop walks the fixed order list.
        Map<String, List<AccessReport>> byRisk = new LinkedHashMap<>();
        byRisk.put("DANGER", new ArrayList<>());
        byRisk.put("WARN", new ArrayList<>());
        byRisk.put("AUTO-FIX", new ArrayList<>());
        byRisk.put("PROJECT", new ArrayList<>());  // 常数槽号投影
        byRisk.put("INFO", new ArrayList<>());
        byRisk.put("SAFE", new ArrayList<>());

        for (AccessReport r : reports) {
            byRisk.computeIfAbsent(r.risk, k -> new ArrayList<>()).add(r);
        }

        // FileOutputStream truncates any existing report. UTF-8 is needed for the box-drawing and
        // Chinese text.
        try (PrintWriter pw = new PrintWriter(
                new OutputStreamWriter(new FileOutputStream(reportFile), StandardCharsets.UTF_8))) {
            pw.println("\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557");
            pw.println("║        Bauble/Armor Access Pattern Diagnostic Report        ║");
            pw.println("║  Generated by torbezo ASM Scanner                  ║");
            pw.println("\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d");
            pw.println();
            pw.println("Total patterns detected: " + reports.size());
            pw.println();

            pw.println("═══ Summary ═══");
            for (Map.Entry<String, List<AccessReport>> entry : byRisk.entrySet()) {
                // Labels with no entries are left out of the summary.
                if (!entry.getValue().isEmpty()) {
                    pw.printf("  %-10s : %d patterns%n", entry.getKey(), entry.getValue().size());
                }
            }
            pw.println();

            pw.println("═══ Risk Labels ═══");
            pw.println("  [DANGER]   : 需要手动适配，事件驱动的访问可能随机失效");
            pw.println("  [WARN]     : 直接字段访问，Mixin 无法拦截");
            pw.println("  [AUTO-FIX] : 硬编码循环(i<7)，可通过 ASM 自动修改循环边界");
            pw.println("  [PROJECT]  : 使用常数槽号访问，需要投影或手动适配");
            pw.println("  [INFO]     : 一般性访问，可能需要关注");
            pw.println("  [SAFE]     : 已被现有 Mixin/系统覆盖");
            pw.println();

            String[] order = {"DANGER", "WARN", "AUTO-FIX", "PROJECT", "INFO", "SAFE"};
            for (String risk : order) {
                List<AccessReport> list = byRisk.get(risk);
                if (list == null || list.isEmpty()) continue;

                pw.println("═══ [" + risk + "] ═══ (" + list.size() + " patterns)");
                for (AccessReport r : list) {
                    // The detail lines print the full class name, unlike the shortened form that
                    // report returns.
                    pw.printf("  %-25s %-50s .%-30s%n", r.pattern, r.className, r.methodName);
                    pw.printf("    → %s%n", r.description);
                }
                pw.println();
            }

            pw.println("═══ End of Report ═══");
            pw.flush();

            System.out.println("[torbezo] Bauble access report written: " + reportFile.getAbsolutePath());
            // Lists only the first three labels. Their lists come from the pre-seeded map, so the
            // lookups cannot return null.
            System.out.println("[torbezo]   Total: " + reports.size() +
                    " patterns | DANGER: " + byRisk.get("DANGER").size() +
                    " | WARN: " + byRisk.get("WARN").size() +
                    " | AUTO-FIX: " + byRisk.get("AUTO-FIX").size());
        } catch (Exception e) {
            System.err.println("[torbezo] Failed to write bauble access report: " + e.getMessage());
        }
    }

    public static void setEnabled(boolean flag) {
        enabled = flag;
    }

    /**
     * Counts every queued entry, including those already written to the file.
     */
    public static int getReportCount() {
        return reports.size();
    }

    /**
     * Immutable finding record. The package-private constructor means only code in this package
     * can create entries.
     */
    public static class AccessReport {
        public final String risk;
        public final String pattern;
        public final String className;
        public final String methodName;
        public final String description;

        AccessReport(String risk, String pattern, String className, String methodName, String description) {
            this.risk = risk;
            this.pattern = pattern;
            this.className = className;
            this.methodName = methodName;
            this.description = description;
        }
    }
}
