package EvraNia;

import java.util.regex.Matcher;

/**
 * The matches of a pattern in a text.
 */
class RegexMatch
{
    private final String text;
    private final Matcher matcher;

    RegexMatch(String text, Matcher matcher)
    {
        this.text = text;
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
