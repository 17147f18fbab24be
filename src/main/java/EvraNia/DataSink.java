package EvraNia;

/**
 * Receives blocks of data.
 */
public interface DataSink
{
    void onData(byte[] buffer, int offset, int count);
}
