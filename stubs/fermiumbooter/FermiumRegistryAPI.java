// Stand-in for FermiumBooter's FermiumRegistryAPI: records the queued mixin configs; the start hands them to Mixin.
package fermiumbooter;

import java.util.ArrayList;
import java.util.List;

public class FermiumRegistryAPI {
    private static final List<String> EARLY = new ArrayList<>();
    private static final List<String> LATE = new ArrayList<>();

    public static void enqueueMixin(boolean late, String configuration) {
        (late ? LATE : EARLY).add(configuration);
    }

    public static List<String> getMixins(boolean late) {
        return late ? LATE : EARLY;
    }
}
