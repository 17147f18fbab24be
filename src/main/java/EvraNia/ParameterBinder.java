package EvraNia;

/**
 * Builds a message carrying parameter values.
 */
class ParameterBinder extends MessageBuilder
{
    /**
     * Creates a new ParameterBinder object.
     */
    public ParameterBinder()
    {
        // Message type and flags are the same for every binder.
        this.setMessageType(encodeMessageType(41L));
        this.setFlags(192);
    }

    //~ Methods ----------------------------------------------------------------------------------------------

    /**
     * Adds a string to the message.
     *
     * @param value Value.
     */
    public void addString(String value)
    {
        // The second argument tags the value kind: 0 for strings here, 1 for longs below.
        addParameter(this.encodeString(value), 0);
    }

    /**
     * Adds a long to the message.
     *
     * @param value Value.
     */
    public void addLong(long value)
    {
        addParameter(this.encodeLong(value), 1);
    }
}
