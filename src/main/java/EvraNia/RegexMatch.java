package EvraNia;

import java.util.regex.Matcher;

/**
 * The matches of a pattern in a text.
 */
class RegexMatch
{
    private final Matcher matcher;

    /**
     * The matcher already runs over the text.
     */
    RegexMatch(String text, Matcher matcher)
    {
        this.matcher = matcher;
    }

    public boolean find()
    {
        return matcher.find();
    }

    public String group(int group)
    {
        return matcher.group(group);
    }
}
