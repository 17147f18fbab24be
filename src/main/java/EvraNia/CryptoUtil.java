/*
 * Hands out new byte arrays filled from one SecureRandom that all callers share. A count of zero
 * yields an empty array.
 */
package EvraNia;

import java.security.SecureRandom;

/**
 * Random bytes for keys and IVs.
 */
public final class CryptoUtil
{
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoUtil()
    {
    }

    public static byte[] randomBytes(int count)
    {
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
