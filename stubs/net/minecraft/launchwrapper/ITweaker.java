package net.minecraft.launchwrapper;

// Stand-in for LaunchWrapper's ITweaker.
public interface ITweaker {
    void injectIntoClassLoader(LaunchClassLoader classLoader);

    String[] getLaunchArguments();
}
