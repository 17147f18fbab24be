/*
 * Decrypts strings with a JCE cipher chosen from string-keyed properties. The constructor copies a
 * Map config into the property table, and each setter stores its value through set. While
 * initializing is true, set substitutes the config's value for any name the config holds. decrypt
 * reads the properties it needs as text or flags, builds the key, cipher and IV, and reports
 * failures through error, which notifies the events before the exception is thrown.
 */
package EvraNia;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric decryption of strings (3DES, AES, Blowfish). A Map config gives the initial
 * properties (keys are the setter names without "set"); while initializing is true, a setter keeps
 * the value that config gives for its property.
 */
public class EncryptionComponent
{
    public static final int ERROR_NO_KEY = 101;
    public static final int ERROR_DECRYPT = 102;

    /**
     * Set by the caller around initialization. While it is true, config values override what the
     * setters pass.
     */
    public boolean initializing;
    private final TripleDesEvents events;
    private final Object config;
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public EncryptionComponent(TripleDesEvents events, Object config)
    {
        this.events = events;
        this.config = config;
        if (config instanceof Map)
        {
            // Keys become strings through String.valueOf, so a non-string key is found under its
            // text form.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) config).entrySet())
            {
                properties.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
    }

    private void set(String name, Object value)
    {
        // The config wins only while initializing and only for names it contains; otherwise the
        // setter's value is stored. For example, with config {Key=abc} and initializing true,
        // setKey("xyz") stores abc.
        if (initializing && config instanceof Map && ((Map<?, ?>) config).containsKey(name))
        {
            value = ((Map<?, ?>) config).get(name);
        }
        properties.put(name, value);
    }

    private String text(String name)
    {
        Object value = properties.get(name);
        // A missing or null property reads as an empty string, which decrypt treats as unset: the
        // default algorithm, ECB mode and UTF-8.
        return (value == null) ? "" : value.toString();
    }

    private boolean flag(String name)
    {
        // Boolean.parseBoolean is true only for "true" in any case, so a missing flag is false.
        return Boolean.parseBoolean(text(name));
    }

    public void setOverwrite(boolean value) { set("Overwrite", value); }
    public void setInputFile(String value) { set("InputFile", value); }
    public void setUseHex(boolean value) { set("UseHex", value); }
    public void setInputMessage(String value) { set("InputMessage", value); }
    public void setOutputFile(String value) { set("OutputFile", value); }
    public void setOutputMessage(String value) { set("OutputMessage", value); }
    public void setKeyPassword(String value) { set("KeyPassword", value); }
    public void setAlgorithm(String value) { set("Algorithm", value); }
    public void setIv(String value) { set("Iv", value); }
    public void setKey(String value) { set("Key", value); }
    public void setCipherMode(int value) { set("CipherMode", value); }
    public void setSalt(String value) { set("Salt", value); }
    public void setHashAlgorithm(String value) { set("HashAlgorithm", value); }
    public void setKeyDerivationAlgorithm(String value) { set("KeyDerivationAlgorithm", value); }
    public void setKeySizeText(String value) { set("KeySizeText", value); }
    public void setPaddingMode(String value) { set("PaddingMode", value); }
    public void setEncoding(String value) { set("Encoding", value); }
    public void setRecipientCertStore(String value) { set("RecipientCertStore", value); }
    public void setRecipientCertSubject(String value) { set("RecipientCertSubject", value); }
    public void setSignerCertStore(String value) { set("SignerCertStore", value); }
    public void setSignerCertSubject(String value) { set("SignerCertSubject", value); }
    public void setCertPassword(String value) { set("CertPassword", value); }
    public void setDetachedSignature(boolean value) { set("DetachedSignature", value); }
    public void setSignatureAlgorithm(String value) { set("SignatureAlgorithm", value); }
    public void setPublicKey(String value) { set("PublicKey", value); }
    public void setPrivateKey(String value) { set("PrivateKey", value); }
    public void setPublicKeyFile(String value) { set("PublicKeyFile", value); }
    public void setPrivateKeyFile(String value) { set("PrivateKeyFile", value); }
    public void setPrivateKeyPassword(String value) { set("PrivateKeyPassword", value); }
    public void setCharset(String value) { set("Charset", value); }
    public void setUseBase64(boolean value) { set("UseBase64", value); }
    public void setKeyBytes(byte[] value) { set("KeyBytes", value); }
    public void setTempDirectory(String value) { set("TempDirectory", value); }
    public void setCompress(boolean value) { set("Compress", value); }
    public void setLabel(String value) { set("Label", value); }
    public void setHashValue(String value) { set("HashValue", value); }
    public void setSignature(String value) { set("Signature", value); }
    public void setValidateSignature(boolean value) { set("ValidateSignature", value); }
    public void setTag(String value) { set("Tag", value); }
    public void setAssociatedData(String value) { set("AssociatedData", value); }
    public void setNonce(String value) { set("Nonce", value); }
    public void setCertStoreType(String value) { set("CertStoreType", value); }
    public void setCertStorePassword(String value) { set("CertStorePassword", value); }

    private byte[] decode(String value, boolean hex)
    {
        // Hex text gives one byte per two characters; otherwise each character maps to one byte
        // through ISO-8859-1.
        return hex ? HexFormat.of().parseHex(value) : value.getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * Decrypts the text (hex, Base64 or ISO-8859-1) with the configured algorithm, mode, key and IV,
     * and decodes the result with the charset (UTF-8 when empty).
     */
    public String decrypt(String encrypted)
    {
        try
        {
            boolean hex = flag("UseHex");
            Object keyBytes = properties.get("KeyBytes");
            // A non-empty KeyBytes array takes precedence over the Key text, which is decoded as
            // hex or Latin-1 according to UseHex.
            byte[] key = (keyBytes instanceof byte[] && ((byte[]) keyBytes).length > 0) ? (byte[]) keyBytes
                : decode(text("Key"), hex);
            if (key.length == 0)
            {
                throw error(ERROR_NO_KEY, "No key is set.");
            }
            String algorithm = text("Algorithm").toUpperCase();
            // The upper-cased name maps to a JCE algorithm: 3DES to DESede, AES or empty to AES,
            // and BLOWFISH to Blowfish. Any other name fails with ERROR_DECRYPT.
            String jce = algorithm.equals("3DES") ? "DESede"
                : (algorithm.isEmpty() || algorithm.equals("AES")) ? "AES"
                : algorithm.equals("BLOWFISH") ? "Blowfish" : null;
            if (jce == null)
            {
                throw error(ERROR_DECRYPT, "Unsupported algorithm: " + algorithm);
            }
            // Only a CipherMode whose text is "0" selects CBC, and the Integer 0 stored by
            // setCipherMode qualifies. An unset or other mode gives ECB, and PKCS5 padding is used
            // in both cases.
            boolean cbc = text("CipherMode").equals("0");
            Cipher cipher = Cipher.getInstance(jce + (cbc ? "/CBC" : "/ECB") + "/PKCS5Padding");
            SecretKeySpec spec = new SecretKeySpec(key, jce);
            if (cbc)
            {
                byte[] iv = decode(text("Iv"), hex);
                // An empty IV falls back to zeros of the cipher's block size: 16 bytes for AES, 8
                // for DESede and Blowfish.
                cipher.init(Cipher.DECRYPT_MODE, spec,
                    new IvParameterSpec(iv.length == 0 ? new byte[cipher.getBlockSize()] : iv));
            }
            else
            {
                cipher.init(Cipher.DECRYPT_MODE, spec);
            }
            // UseBase64 takes precedence over UseHex for the ciphertext, while the key and IV
            // still follow UseHex.
            byte[] input = flag("UseBase64") ? Base64.getDecoder().decode(encrypted) : decode(encrypted, hex);
            String charset = text("Charset");
            String plain = new String(cipher.doFinal(input),
                charset.isEmpty() ? StandardCharsets.UTF_8 : Charset.forName(charset));
            // onComplete fires only after a successful decode, and only when the events object
            // also implements CipherEvents.
            if (events instanceof CipherEvents)
            {
                ((CipherEvents) events).onComplete();
            }
            return plain;
        }
        catch (ComponentException ex)
        {
            // Errors already built by error are rethrown as they are, so onError is not called
            // twice for one failure.
            throw ex;
        }
        catch (Exception ex)
        {
            // Any other failure, such as bad padding, a wrong key length or malformed hex, is
            // reported once as ERROR_DECRYPT with its message.
            throw error(ERROR_DECRYPT, "Decryption failed: " + ex.getMessage());
        }
    }

    private ComponentException error(int code, String message)
    {
        // Notifies the listener, when present, and returns the exception for the caller to throw.
        // ComponentException must be unchecked, since decrypt declares no exceptions.
        if (events != null)
        {
            events.onError(code, message);
        }
        return new ComponentException(code, message);
    }
}
