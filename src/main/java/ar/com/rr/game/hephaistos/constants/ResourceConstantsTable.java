package ar.com.rr.game.hephaistos.constants;

/**
 * Class that contains a table of resource constants.
 */
public class ResourceConstantsTable {
    /**
     * This is null until something assigns it; nothing here fills it.
     */
    public static int[] resourceConstants;
}
