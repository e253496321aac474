// Stand-in for FML's ModMetadata (host stub).
package net.minecraftforge.fml.common;

import java.util.ArrayList;
import java.util.List;

public class ModMetadata {
    public String modId;
    public String name;
    public String version = "";
    public String description = "";
    public List<String> authorList = new ArrayList<>();
}
