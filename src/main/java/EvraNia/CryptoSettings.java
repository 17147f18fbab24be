package EvraNia;

/**
 * Process-wide cipher settings.
 */
public final class CryptoSettings
{
    /**
     * When true, block ciphers accept keys below 112 bits.
     */
    public static boolean allowShortKeys = false;

    private CryptoSettings()
    {
    }
}
