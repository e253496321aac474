package electroblob.wizardry;

// Stand-in for Electroblob's Wizardry main class: only its settings object.
public class Wizardry {
    public static final String MODID = "ebwizardry";

    public static Settings settings = new Settings();
}
