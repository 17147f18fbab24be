package EvraNia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

class CiphersTest
{
    private final byte[] plain = "Purchase order 4711, total 1299.00 EUR".getBytes();
    private final byte[] aad = "header".getBytes();

    private AeadCipherFactory aead() throws Exception
    {
        AeadCipherFactory cipher = new AeadCipherFactory();
        cipher.generateKey();
        cipher.generateIv();
        cipher.setAdditionalData(aad);
        return cipher;
    }

    @Test
    void aeadMatchesTheJdkAndRoundTrips() throws Exception
    {
        AeadCipherFactory cipher = aead();
        assertEquals(32, cipher.getKey().length);
        assertEquals(12, cipher.getIv().length);
        AeadOutput out = (AeadOutput) cipher.encrypt(plain, cipher.getKey());
        assertEquals(16, out.getTag().length);

        byte[] expected = jdk(cipher, plain);
        assertArrayEquals(Arrays.copyOf(expected, plain.length), out.getData());
        assertArrayEquals(Arrays.copyOfRange(expected, plain.length, expected.length), out.getTag());

        cipher.setTag(out.getTag());
        assertArrayEquals(plain, cipher.decrypt(out.getData(), cipher.getKey()).getData());

        // The pending input runs with the cipher's key, not with the additional data.
        cipher.initialize();
        AeadOutput sealed = (AeadOutput) cipher.doFinalEncrypt();
        assertArrayEquals(jdk(cipher, new byte[0]), sealed.getTag());
        cipher.setTag(sealed.getTag());
        assertEquals(0, cipher.doFinal().getData().length);
    }

    private byte[] jdk(AeadCipherFactory cipher, byte[] data) throws Exception
    {
        Cipher jdk = Cipher.getInstance("ChaCha20-Poly1305");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cipher.getKey(), "ChaCha20"), new IvParameterSpec(cipher.getIv()));
        jdk.updateAAD(aad);
        return jdk.doFinal(data);
    }

    @Test
    void aeadRejectsAChangedByteOrTag() throws Exception
    {
        AeadCipherFactory cipher = aead();
        AeadOutput out = (AeadOutput) cipher.encrypt(plain, cipher.getKey());
        byte[] data = out.getData().clone();
        data[3] ^= 1;
        cipher.setTag(out.getTag());
        assertThrows(CryptoException.class, () -> cipher.decrypt(data, cipher.getKey()));
        byte[] tag = out.getTag().clone();
        tag[0] ^= 1;
        cipher.setTag(tag);
        assertThrows(CryptoException.class, () -> cipher.decrypt(out.getData(), cipher.getKey()));
    }

    @Test
    void aeadSettingsChangeLaterTransformsAndStreamingAgrees() throws Exception
    {
        AeadCipherFactory cipher = aead();
        byte[] key = cipher.getKey();
        byte[] base = cipher.encrypt(plain, key).getData();
        cipher.setCounter(5);
        assertFalse(Arrays.equals(base, cipher.encrypt(plain, key).getData()));
        cipher.setIterations(8);
        assertFalse(Arrays.equals(base, cipher.encrypt(plain, key).getData()));
        cipher.setPaddingEnabled(true);
        AeadOutput padded = (AeadOutput) cipher.encrypt(plain, key);
        assertEquals(48, padded.getData().length);

        AeadTransform enc = cipher.createAeadEncryptor(key, cipher.getIv(), aad);
        ByteArrayOutputStream streamed = new ByteArrayOutputStream();
        streamed.write(enc.process(plain, 0, 10));
        streamed.write(enc.doFinal(plain, 10, plain.length - 10));
        assertArrayEquals(padded.getData(), streamed.toByteArray());
        assertArrayEquals(padded.getTag(), enc.getTag());

        AeadTransform dec = cipher.createAeadDecryptor(key, cipher.getIv(), aad, enc.getTag());
        ByteArrayOutputStream back = new ByteArrayOutputStream();
        back.write(dec.process(padded.getData(), 0, 20));
        back.write(dec.doFinal(padded.getData(), 20, 28));
        assertArrayEquals(plain, back.toByteArray());
    }

    @Test
    void aeadTagLengthMustBeZeroOr128() throws Exception
    {
        AeadCipherFactory cipher = new AeadCipherFactory();
        assertEquals(128, cipher.getTagLength());
        cipher.setTagLength(0);
        assertThrows(CryptoException.class, () -> cipher.setTagLength(64));
    }

    @Test
    void blowfishSpecRoundTripsAndMatchesThePublishedVector() throws Exception
    {
        AesCipherSpec spec = new AesCipherSpec();
        spec.generateKey();
        spec.generateIv();
        assertEquals(16, spec.getKey().length);
        assertEquals(8, spec.getIv().length);
        byte[] zero = new byte[8];
        byte[] encrypted = spec.createEncryptor(zero, zero).doFinal(zero, 0, 8);
        assertEquals("4EF997456198DD78", String.format("%016X", new java.math.BigInteger(1, encrypted)));

        byte[] data = "0123456789abcdef".getBytes();
        byte[] out = spec.createEncryptor(spec.getKey(), spec.getIv()).doFinal(data, 0, 16);
        assertArrayEquals(data, spec.createDecryptor(spec.getKey(), spec.getIv()).doFinal(out, 0, 16));
    }

    @Test
    void blowfishSpecRejectsUnalignedDataAndBadKeys() throws Exception
    {
        AesCipherSpec spec = new AesCipherSpec();
        assertThrows(CryptoException.class, () -> spec.createEncryptor(new byte[16], new byte[8]).doFinal(new byte[5], 0, 5));
        assertThrows(CryptoException.class, () -> spec.setKey(new byte[57]));
        assertThrows(CryptoException.class, () -> spec.setKey(new byte[2]));
    }
}
