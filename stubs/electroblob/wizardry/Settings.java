package electroblob.wizardry;

// Stand-in for Electroblob's Wizardry Settings: the two scroll options.
public class Settings {
    public boolean shiftScrolling = true;
    public boolean reverseScrollDirection = false;
}
