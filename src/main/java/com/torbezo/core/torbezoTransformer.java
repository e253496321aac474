package com.torbezo.core;

import com.torbezo.diag.BaubleAccessScanner;

import net.minecraft.launchwrapper.IClassTransformer;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Hands every class to the bauble access scanner unchanged. The one class it patches is SetBonus's SlotData:
 * every int that equipped(...) returns goes through SetBonusSlotExpander.addBaubleEquipped first, so set items
 * worn in bauble slots are found too.
 */
public class torbezoTransformer implements IClassTransformer {

    private static final String SLOT_DATA = "com.fantasticsource.setbonus.common.bonusrequirements.setrequirement.SlotData";
    private static final String EQUIPPED_DESC = "(Lnet/minecraft/entity/player/EntityPlayer;Ljava/util/ArrayList;ZZ)I";

    /**
     * Set while a class is being scanned. Loading the scanner's own classes runs the transformers again (Mixin reads
     * other classes through them); those nested reads are not scanned, or the scanner's class would be loaded
     * while it is already being loaded.
     */
    private static final ThreadLocal<Boolean> SCANNING = ThreadLocal.withInitial(() -> false);

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // The scanner skips the mod's own classes anyway.
        if (basicClass == null || transformedName.startsWith("com.torbezo.")) return basicClass;
        if (!SCANNING.get()) {
            SCANNING.set(true);
            try {
                BaubleAccessScanner.scanClass(transformedName, basicClass);
            } finally {
                SCANNING.set(false);
            }
        }
        return SLOT_DATA.equals(transformedName) ? patchEquipped(basicClass) : basicClass;
    }

    private static byte[] patchEquipped(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        for (MethodNode method : node.methods) {
            if (!"equipped".equals(method.name) || !EQUIPPED_DESC.equals(method.desc)) continue;
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (insn.getOpcode() != Opcodes.IRETURN) continue;
                // result on the stack -> addBaubleEquipped(result, this, player, blocked)
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
                hook.add(new VarInsnNode(Opcodes.ALOAD, 1));
                hook.add(new VarInsnNode(Opcodes.ALOAD, 2));
                hook.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/torbezo/compat/SetBonusSlotExpander",
                        "addBaubleEquipped", "(ILjava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;)I", false));
                method.instructions.insertBefore(insn, hook);
            }
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }
}
