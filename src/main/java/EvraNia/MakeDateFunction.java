/*
 * Implements MAKEDATE(year, dayOfYear) with exactly two arguments, returning a DATE or null for
 * null, non-numeric or out-of-range input.
 */
package EvraNia;

import java.sql.Types;

/**
 * MAKEDATE
 *
 */
public class MakeDateFunction extends FunctionBase {
    public MakeDateFunction() {
        super("MAKEDATE", Types.DATE, 2, 2);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object[] params) throws Exception {
        checkParameters(params);
        if (isNull(params[0])
                || isNull(params[1])) {
            return null;
        }

        // Non-numeric text parses to -1 and is rejected below. Years 0-69 map to 2000-2069 and
        // 70-99 to 1970-1999; e.g. MAKEDATE(24, 60) is 2024-01-01 plus 59 days, which is
        // 2024-02-29.
        int year = StringUtil.toInt(params[0] + "", -1);
        int day = StringUtil.toInt(params[1] + "", -1);
        if (day < 1
                || year < 0
                || year > 9999) {
            return null;
        }
        /* 0 - 69 = 2000 - 2069 */
        if (year < 70) {
            year += 2000;
        }

        /* 70 - 99 = 1970 - 1999 */
        if (year >= 70 && year <= 99) {
            year += 1900;
        }

        DateTimeValue max = new DateTimeValue(9999, 12, 31);
        DateTimeValue date = new DateTimeValue(year, 1, 1);
        // A day count that would pass 9999-12-31 gives null.
        if (day - 1 > max.difference(date, 0)) {
            return null;
        }
        date.addDays(day - 1);
        return date;
    }
}
