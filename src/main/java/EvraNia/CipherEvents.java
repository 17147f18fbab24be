/*
 * Lists the callbacks of the encryption component, extending TripleDesEvents with notices about
 * cipher setup, data, encodings, numbers, key derivation, key pairs, generated keys and the
 * algorithm.
 */
package EvraNia;

/**
 * All events of the encryption component.
 */
public interface CipherEvents extends TripleDesEvents
{
    void onCipherInfo(String isEncrypt, String algorithm, int numBits, String password);

    void onDataInfo(String isEncrypt, String data, String outType);

    void onComplete();

    void onEncodingInfo(String isBase64, String data, int is32, String outType);

    void onNumber(String number, String outType);

    void onKeyDerivation(String salt, String password, String bits, String iterations);

    void onNumberInfo(String number, String algorithm, String numBits);

    void onKeyPair(String privKey, String pubKey, String privPass);

    void onAlgorithm(String algorithm);

    void onKeyGenerated(String algorithm, String password, String numBits, String priKey);

    /**
     * This event carries the most fields of any here, including the part's data and a sequence
     * number, seq.
     */
    void onPart(int spi, String isBase64, int is32, String dataPart, String outType, String numBits, String number,
        int seq);
}
