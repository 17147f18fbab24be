package EvraNia;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

class CipherBridgesTest
{
    private final List<String> events = new ArrayList<String>();

    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type)
    {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
            (proxy, method, args) -> events.add(method.getName() + (args == null ? "" : " " + args[0])));
    }

    private static byte[] encrypt(String algorithm, byte[] key, int ivLength, String text) throws Exception
    {
        Cipher cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm), new IvParameterSpec(new byte[ivLength]));
        return cipher.doFinal(text.getBytes("UTF-8"));
    }

    @Test
    void tripleDesBridgeDecryptsWithTheConfiguredKey() throws Exception
    {
        byte[] key = "0123456789abcdefFEDCBA98".getBytes();
        String hex = HexFormat.of().formatHex(encrypt("DESede", key, 8, "Ünit price 12.50"));
        TripleDesCipherBridge bridge = new TripleDesCipherBridge(listener(TripleDesEventHandler.class),
            Map.of("Key", HexFormat.of().formatHex(key), "UseHex", true));
        assertEquals("Ünit price 12.50", bridge.decrypt(hex));
        assertTrue(events.isEmpty());
    }

    @Test
    void cipherBridgeDecryptsAesAndReportsCompletion() throws Exception
    {
        byte[] key = "0123456789abcdef".getBytes();
        String base64 = Base64.getEncoder().encodeToString(encrypt("AES", key, 16, "order 42"));
        CipherBridge bridge = new CipherBridge(listener(CipherEventHandler.class), Map.of("KeyBytes", key, "UseBase64", true));
        assertEquals("order 42", bridge.decrypt(base64));
        assertEquals(List.of("onComplete"), events);
    }

    @Test
    void failuresReachTheListenerAndTheCaller()
    {
        CipherBridge wrongKey = new CipherBridge(listener(CipherEventHandler.class), Map.of("Key", "fedcba9876543210"));
        RuntimeWrapperException ex = assertThrows(RuntimeWrapperException.class, () -> wrongKey.decrypt("not encrypted at all"));
        assertTrue(ex.getCause() instanceof ComponentException);
        assertEquals("onError " + EncryptionComponent.ERROR_DECRYPT, events.get(0).substring(0, 11));

        events.clear();
        TripleDesCipherBridge noConfig = new TripleDesCipherBridge(listener(TripleDesEventHandler.class));
        assertThrows(RuntimeWrapperException.class, () -> noConfig.decrypt("00"));
        assertEquals(List.of("onError " + EncryptionComponent.ERROR_NO_KEY), events);

        assertThrows(RuntimeWrapperException.class, () -> new TripleDesCipherBridge().decrypt("00"));

        events.clear();
        CipherBridge notHex = new CipherBridge(listener(CipherEventHandler.class), Map.of("Key", "secret-key", "UseHex", true));
        assertTrue(assertThrows(RuntimeWrapperException.class, () -> notHex.decrypt("00")).getCause() instanceof ComponentException);
        assertEquals("onError " + EncryptionComponent.ERROR_DECRYPT, events.get(0).substring(0, 11));
    }
}
