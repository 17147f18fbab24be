package EvraNia;

/**
 * A transform that produces or verifies an authentication tag.
 */
public interface AeadTransform extends BlockCipherTransform
{
    byte[] getTag();

    void setTag(byte[] tag);
}
