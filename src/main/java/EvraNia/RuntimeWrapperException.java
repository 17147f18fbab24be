package EvraNia;

/**
 * Carries a component error out of a bridge, unchecked.
 */
public class RuntimeWrapperException extends RuntimeException
{
    public RuntimeWrapperException(Throwable cause)
    {
        super(cause.getMessage(), cause);
    }
}
