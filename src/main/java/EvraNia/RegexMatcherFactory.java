/*
 * Compiles one regular expression with flags mapped from a small bit mask, and wraps each text's
 * matcher in a RegexMatch.
 */
package EvraNia;

import java.util.regex.Pattern;

class RegexMatcherFactory {
    // Flags passed to the compiled pattern
    private int flags = 0;
    private Pattern pattern = null;

    public RegexMatcherFactory(String expression) {
        this(expression, 0);
    }

    /**
     * Bit 1 sets DOTALL, bit 2 sets MULTILINE only when bit 1 is clear, and bit 4 sets
     * CASE_INSENSITIVE; e.g. 5 gives DOTALL plus CASE_INSENSITIVE, 3 gives DOTALL alone, and other
     * bits are ignored.
     */
    public RegexMatcherFactory(String expression, int flags) {
        this.flags = 0;
        /* Dot matches line terminators */
        if ((flags & 1) == 1) {
            this.flags |= Pattern.DOTALL;
        } /* Multiline */ else if ((flags & 2) == 2) {
            this.flags |= Pattern.MULTILINE;
        }

        /* Ignore case */
        if ((flags & 4) == 4) {
            this.flags |= Pattern.CASE_INSENSITIVE;
        }

        this.pattern = Pattern.compile(expression, this.flags);
    }

    public RegexMatch matcher(String text) {
        return new RegexMatch(text, pattern.matcher(
                text));
    }
}
