/*
 * Turns a subclass's process and finish into one-shot encryption. doFinal collects the output of
 * process for the given input, then lets finish leave the closing bytes in finalBlock and appends
 * them.
 */
package EvraNia;

import java.io.ByteArrayOutputStream;

/**
 * Base of streaming transforms: process takes the data, finish turns finalBlock into the last
 * output.
 */
public abstract class EncryptorBase implements BlockCipherTransform
{
    protected final byte[] iv;
    protected boolean authenticated;
    protected boolean streaming;
    protected boolean bufferedFinal;
    protected byte[] finalBlock = new byte[0];

    protected EncryptorBase(byte[] iv, int inputBlockSize, int outputBlockSize, int inputAlign, int outputAlign,
        int finalBlockSize)
    {
        this.iv = iv;
    }

    @Override
    public abstract byte[] process(byte[] input, int offset, int count) throws Exception;

    protected abstract void finish() throws Exception;

    /**
     * Runs process, then finish, and returns both outputs.
     */
    @Override
    public byte[] doFinal(byte[] input, int offset, int count) throws CryptoException
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(process(input, offset, count));
            // Clears finalBlock first, so bytes left from an earlier call cannot be appended if
            // finish writes nothing.
            finalBlock = new byte[0];
            finish();
            out.write(finalBlock);
            return out.toByteArray();
        }
        catch (CryptoException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            // Failures other than CryptoException are wrapped with the same message and cause, so
            // callers see only CryptoException.
            throw new CryptoException(ex.getMessage(), ex);
        }
    }
}
