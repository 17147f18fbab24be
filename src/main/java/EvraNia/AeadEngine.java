/*
 * Encrypts and decrypts with the ChaCha stream cipher and computes a Poly1305 tag using BigInteger
 * arithmetic. A caller runs init, may set padding and rounds, feeds data through process, then
 * ends with finishEncrypt or finishDecrypt. Encryption XORs the data as it arrives and also keeps
 * the ciphertext in a buffer, so the tag can cover all of it at the end. Decryption only buffers
 * until finishDecrypt, which checks the tag and then XORs the whole buffer. The tag key always
 * comes from the block at counter, and the keystream from counter + 1 onward.
 */
package EvraNia;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * ChaCha20-Poly1305 as in RFC 8439. The Poly1305 key comes from block counter, the data from
 * counter + 1 on; iterations are the rounds (0 = 20); padding enabled pads the plaintext to 16 bytes
 * (PKCS7). Tag lengths are in bits.
 */
public class AeadEngine
{
    /**
     * The Poly1305 modulus 2^130 - 5. Each accumulator step is reduced by it.
     */
    private static final BigInteger P = BigInteger.ONE.shiftLeft(130).subtract(BigInteger.valueOf(5));

    private byte[] key;
    private byte[] nonce;
    private byte[] aad;
    private byte[] tag;
    private int tagLength;
    private long counter;
    private boolean encrypting;
    private boolean paddingEnabled;
    private int iterations;
    private final ByteArrayOutputStream ciphertext = new ByteArrayOutputStream();
    /**
     * This holds the current 64-byte keystream block. A position of 64 means the block is used up,
     * and xor then fetches the next one.
     */
    private byte[] keystream = new byte[64];
    private int keystreamPos;
    private long blockCounter;
    /**
     * Counts the bytes encrypted so far. finishEncrypt uses it to size the padding.
     */
    private long plainLength;

    public void init(byte[] key, byte[] nonce, byte[] aad, byte[] tag, int tagLength, long counter, boolean encrypting)
        throws CryptoException
    {
        if (key == null || key.length != 32 || nonce == null || nonce.length != 12)
        {
            throw new CryptoException("The key must be 32 bytes and the nonce 12 bytes.");
        }
        this.key = key.clone();
        this.nonce = nonce.clone();
        this.aad = (aad == null) ? new byte[0] : aad.clone();
        this.tag = tag;
        this.tagLength = tagLength;
        this.counter = counter;
        this.encrypting = encrypting;
        // Drops any earlier run's ciphertext, so the tag covers only this run.
        ciphertext.reset();
        // Forces the first xor call to generate block counter + 1 instead of reusing an old
        // keystream.
        keystreamPos = 64;
        blockCounter = counter + 1;
        plainLength = 0;
    }

    public void reinitialize(byte[] key, byte[] nonce, byte[] aad, int tagLength) throws CryptoException
    {
        // Keeps the current tag, counter and direction, so only the key, nonce, aad and tag length
        // change. The keystream restarts at counter + 1.
        init(key, nonce, aad, tag, tagLength, counter, encrypting);
    }

    public void setPaddingEnabled(boolean paddingEnabled)
    {
        this.paddingEnabled = paddingEnabled;
    }

    public void setIterations(int iterations)
    {
        this.iterations = iterations;
    }

    public byte[] getTag()
    {
        return tag;
    }

    public void setTag(byte[] tag)
    {
        this.tag = tag;
    }

    /**
     * Encrypting: returns the ciphertext at once. Decrypting: keeps the ciphertext until the tag is
     * verified in finishDecrypt.
     */
    public byte[] process(byte[] input, int offset, int count)
    {
        if (!encrypting)
        {
            // Nothing is released here, so no plaintext leaves before the tag over all the
            // ciphertext has been checked.
            ciphertext.write(input, offset, count);
            return new byte[0];
        }
        byte[] out = xor(input, offset, count);
        ciphertext.write(out, 0, out.length);
        plainLength += count;
        return out;
    }

    public byte[] finishEncrypt(byte[] last)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(process(last, 0, last.length));
        if (paddingEnabled)
        {
            // A plainLength of 20 gives n = 12. A multiple of 16, such as 32, gives a full pad
            // block of 16, so n is always between 1 and 16.
            int n = 16 - (int) (plainLength % 16);
            byte[] pad = new byte[n];
            java.util.Arrays.fill(pad, (byte) n);
            out.writeBytes(process(pad, 0, n));
        }
        // The tag covers the pad bytes as well, because process buffered them with the rest.
        tag = computeTag(ciphertext.toByteArray());
        return out.toByteArray();
    }

    public byte[] finishDecrypt(byte[] last) throws CryptoException
    {
        ciphertext.write(last, 0, last.length);
        byte[] ct = ciphertext.toByteArray();
        // With a tagLength of 0 or less, no comparison is made. Otherwise a missing or differing
        // tag throws before anything is decrypted.
        if (tagLength > 0 && (tag == null || !MessageDigest.isEqual(computeTag(ct), tag)))
        {
            throw new CryptoException("The authentication tag does not match.");
        }
        byte[] plain = xor(ct, 0, ct.length);
        if (!paddingEnabled)
        {
            return plain;
        }
        // The last byte gives the pad length: a final byte of 4 removes four bytes. An empty
        // result gives 0 and fails the check below.
        int n = (plain.length == 0) ? 0 : plain[plain.length - 1] & 0xff;
        if (n < 1 || n > 16 || n > plain.length)
        {
            throw new CryptoException("Invalid padding.");
        }
        return java.util.Arrays.copyOf(plain, plain.length - n);
    }

    private byte[] xor(byte[] input, int offset, int count)
    {
        byte[] out = new byte[count];
        for (int i = 0; i < count; i++)
        {
            if (keystreamPos == 64)
            {
                keystream = block(blockCounter++);
                keystreamPos = 0;
            }
            out[i] = (byte) (input[offset + i] ^ keystream[keystreamPos++]);
        }
        return out;
    }

    private byte[] computeTag(byte[] ct)
    {
        byte[] polyKey = block(counter);
        ByteArrayOutputStream mac = new ByteArrayOutputStream();
        mac.writeBytes(aad);
        // Pads aad with zeros to a 16-byte boundary: 5 bytes get 11 zeros and 16 bytes get none.
        // The ciphertext is padded the same way.
        mac.writeBytes(new byte[(16 - aad.length % 16) % 16]);
        mac.writeBytes(ct);
        mac.writeBytes(new byte[(16 - ct.length % 16) % 16]);
        // Both lengths are byte counts written as 64-bit little-endian values after the padded
        // data.
        mac.writeBytes(le64(aad.length));
        mac.writeBytes(le64(ct.length));
        byte[] data = mac.toByteArray();

        byte[] rBytes = java.util.Arrays.copyOf(polyKey, 16);
        // Clamps r by clearing the top four bits of bytes 3, 7, 11 and 15 and the low two bits of
        // bytes 4, 8 and 12.
        for (int i : new int[] { 3, 7, 11, 15 })
        {
            rBytes[i] &= 15;
        }
        for (int i : new int[] { 4, 8, 12 })
        {
            rBytes[i] &= (byte) 252;
        }
        BigInteger r = le(rBytes, 0, 16);
        // s is the key block's second 16 bytes. It is added once, after all chunks.
        BigInteger s = le(polyKey, 16, 16);
        BigInteger acc = BigInteger.ZERO;
        for (int i = 0; i < data.length; i += 16)
        {
            int n = Math.min(16, data.length - i);
            // setBit puts a 1 just past the chunk's bytes, so a full 16-byte chunk gains 2^128 and
            // a 5-byte tail gains 2^40.
            acc = acc.add(le(data, i, n).setBit(8 * n)).multiply(r).mod(P);
        }
        acc = acc.add(s);
        byte[] full = new byte[16];
        for (int i = 0; i < 16; i++)
        {
            // Takes acc's low 16 bytes in little-endian order, which drops everything from 2^128
            // upward.
            full[i] = acc.shiftRight(8 * i).byteValue();
        }
        // tagLength is in bits: 128 keeps all 16 bytes and 96 keeps the first 12.
        return java.util.Arrays.copyOf(full, tagLength / 8);
    }

    private static BigInteger le(byte[] bytes, int offset, int count)
    {
        // A spare leading zero byte keeps the value non-negative. Bytes {0x01, 0x02} become {0,
        // 0x02, 0x01}, which is 513.
        byte[] be = new byte[count + 1];
        for (int i = 0; i < count; i++)
        {
            be[count - i] = bytes[offset + i];
        }
        return new BigInteger(be);
    }

    private static byte[] le64(long value)
    {
        byte[] out = new byte[8];
        for (int i = 0; i < 8; i++)
        {
            out[i] = (byte) (value >>> (8 * i));
        }
        return out;
    }

    private byte[] block(long blockCount)
    {
        int[] state = new int[16];
        state[0] = 0x61707865;
        state[1] = 0x3320646e;
        state[2] = 0x79622d32;
        state[3] = 0x6b206574;
        for (int i = 0; i < 8; i++)
        {
            state[4 + i] = word(key, 4 * i);
        }
        // Only the low 32 bits of the block number go into the state.
        state[12] = (int) blockCount;
        for (int i = 0; i < 3; i++)
        {
            state[13 + i] = word(nonce, 4 * i);
        }
        int[] x = state.clone();
        // An iterations value of 0 means 20. Even rounds mix columns and odd rounds mix diagonals,
        // so 20 rounds are ten of each.
        int rounds = (iterations == 0) ? 20 : iterations;
        for (int round = 0; round < rounds; round++)
        {
            if (round % 2 == 0)
            {
                quarter(x, 0, 4, 8, 12);
                quarter(x, 1, 5, 9, 13);
                quarter(x, 2, 6, 10, 14);
                quarter(x, 3, 7, 11, 15);
            }
            else
            {
                quarter(x, 0, 5, 10, 15);
                quarter(x, 1, 6, 11, 12);
                quarter(x, 2, 7, 8, 13);
                quarter(x, 3, 4, 9, 14);
            }
        }
        byte[] out = new byte[64];
        for (int i = 0; i < 16; i++)
        {
            // Adds the starting state back to the mixed words, then writes each 32-bit sum in
            // little-endian order.
            int v = x[i] + state[i];
            for (int b = 0; b < 4; b++)
            {
                out[4 * i + b] = (byte) (v >>> (8 * b));
            }
        }
        return out;
    }

    private static int word(byte[] bytes, int offset)
    {
        // Reads four bytes in little-endian order: bytes 01 02 03 04 give 0x04030201.
        return (bytes[offset] & 0xff) | (bytes[offset + 1] & 0xff) << 8 | (bytes[offset + 2] & 0xff) << 16
            | (bytes[offset + 3] & 0xff) << 24;
    }

    private static void quarter(int[] x, int a, int b, int c, int d)
    {
        // Changes four words of x in place through add, XOR and rotate steps by 16, 12, 8 and 7
        // bits.
        x[a] += x[b];
        x[d] = Integer.rotateLeft(x[d] ^ x[a], 16);
        x[c] += x[d];
        x[b] = Integer.rotateLeft(x[b] ^ x[c], 12);
        x[a] += x[b];
        x[d] = Integer.rotateLeft(x[d] ^ x[a], 8);
        x[c] += x[d];
        x[b] = Integer.rotateLeft(x[b] ^ x[c], 7);
    }
}
