package EvraNia;

/**
 * A binary codec error.
 */
class CodecException extends Exception
{
    CodecException(String message)
    {
        super(message);
    }
}
