/*
 * Runs as an early loading plugin. Its static block queues two mixin configs with FermiumBooter,
 * and getASMTransformerClass names one class transformer. Returning null from the other getters
 * supplies no container, setup or access-transformer class.
 */
package com.torbezo.core;

import fermiumbooter.FermiumRegistryAPI;

import java.util.Map;

import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

/**
 * SortingIndex places this plugin among other loading plugins. TransformerExclusions stops the
 * transformers from rewriting classes under com.torbezo.core, including this one.
 */
@IFMLLoadingPlugin.MCVersion("1.12.2")
@IFMLLoadingPlugin.TransformerExclusions({"com.torbezo.core"})
@IFMLLoadingPlugin.Name("torbezoCore")
@IFMLLoadingPlugin.SortingIndex(1005)
public class torbezoMixinPlugin implements IFMLLoadingPlugin {

    static {
        try {
            // The boolean picks the phase: false queues the config with the early mixins and true
            // with the late ones, as the printed messages state.
            FermiumRegistryAPI.enqueueMixin(false, "mixins.torbezo.vanilla.json");
            System.out.println("[torbezo] Early mixins queued via FermiumBooter");

            FermiumRegistryAPI.enqueueMixin(true, "mixins.torbezo.bauble.json");
            System.out.println("[torbezo] Late mixins queued via FermiumBooter");
        } catch (Throwable e) {
            System.err.println("[torbezo] FermiumBooter registration failed: " + e);
            e.printStackTrace();
            // 不抛出 — 如果 FermiumBooter 不存在，mixins 不会被加载
            // 但至少不会崩溃
        }
    }

    @Override
    public String getModContainerClass() {
        return null;
    }

    @Override
    public String[] getASMTransformerClass() {
        return new String[]{
                "com.torbezo.core.torbezoTransformer"
        };
    }

    @Override
    public String getSetupClass() {
        return null;
    }

    @Override
    public void injectData(Map<String, Object> data) {
    }

    @Override
    public String getAccessTransformerClass() {
        return null;
    }
}
