/*
 * Describes an error by category, numeric code, HTTP status, message and string attributes.
 * Instances come from three places. The public constructor gives status 0 and no attributes. The
 * Builder's Attributes view adds entries before done() builds. asNotFound derives a NOT_FOUND
 * copy.
 */
package EvraNia;

import java.util.HashMap;
import java.util.Map;

/**
 * The details of an error: category, code, HTTP status, message and attributes.
 */
public class ErrorDetail
{
    private final ErrorCategory category;
    private final int code;
    private final int status;
    private final String message;
    private final Map<String, String> attributes;

    public ErrorDetail(ErrorCategory category, int code, String message)
    {
        this(category, code, 0, message, new HashMap<String, String>());
    }

    private ErrorDetail(ErrorCategory category, int code, int status, String message, Map<String, String> attributes)
    {
        this.category = category;
        this.code = code;
        this.status = status;
        this.message = message;
        this.attributes = attributes;
    }

    /**
     * The detail of an exception, or one made from its message.
     */
    public static ErrorDetail from(DriverException ex)
    {
        // Prefers the detail already attached to the exception. Otherwise a GENERAL detail with
        // code 0 and status 0 carries the exception's message.
        return (ex.getDetail() != null) ? ex.getDetail() : new ErrorDetail(ErrorCategory.GENERAL, 0, ex.getMessage());
    }

    public ErrorDetail asNotFound()
    {
        // Keeps the code and message and passes the same attributes map, so the copy and the
        // original share attribute entries.
        return new ErrorDetail(ErrorCategory.NOT_FOUND, code, 404, message, attributes);
    }

    public ErrorCategory getCategory()
    {
        return category;
    }

    public int getCode()
    {
        return code;
    }

    public int getStatus()
    {
        return status;
    }

    public String getMessage()
    {
        return message;
    }

    public String getAttribute(String name)
    {
        return attributes.get(name);
    }

    /**
     * Builds an ErrorDetail.
     */
    public static class Builder
    {
        private ErrorCategory category = ErrorCategory.GENERAL;
        private int status;
        private String message;
        private final Map<String, String> attributes = new HashMap<String, String>();

        public Builder category(ErrorCategory category)
        {
            this.category = category;
            return this;
        }

        public Builder status(int status)
        {
            this.status = status;
            return this;
        }

        public Builder message(String message)
        {
            this.message = message;
            return this;
        }

        public Attributes attributes()
        {
            return new Attributes();
        }

        public ErrorDetail build()
        {
            // The code is always 0, and the builder's own attributes map is handed over, so
            // attributes put after build still appear in details already built.
            return new ErrorDetail(category, 0, status, message, attributes);
        }

        /**
         * Adds attributes; done() builds the detail.
         */
        public class Attributes
        {
            public Attributes put(String name, String value)
            {
                // Writes into the enclosing builder's map, which is why done() after puts yields a
                // detail carrying them.
                attributes.put(name, value);
                return this;
            }

            public ErrorDetail done()
            {
                return build();
            }
        }
    }
}
