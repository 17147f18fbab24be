package EvraNia;

/**
 * A cipher transform that takes data in parts, then a final part.
 */
public interface BlockCipherTransform
{
    byte[] process(byte[] input, int offset, int count) throws Exception;

    byte[] doFinal(byte[] input, int offset, int count) throws CryptoException;
}
