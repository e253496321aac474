// Stand-in for the Baubles mod's BaubleType.
package baubles.api;

public enum BaubleType {
    /**
     * TRINKET is declared last here, but Baubles declares it right after BELT, so ordinals from
     * TRINKET on differ; each type's slots match Baubles.
     */
    AMULET(0), RING(1, 2), BELT(3), HEAD(4), BODY(5), CHARM(6), TRINKET(0, 1, 2, 3, 4, 5, 6);

    private final int[] validSlots;

    BaubleType(int... validSlots) {
        this.validSlots = validSlots;
    }

    public boolean hasSlot(int slot) {
        for (int s : validSlots) {
            if (s == slot) return true;
        }
        return false;
    }

    public int[] getValidSlots() {
        return validSlots;
    }
}
