/*
 * Turns a statement's WHERE criteria, ORDER BY items and column values into a REST request: a URL
 * carrying $filter, $orderby and paging options, URI path and query parameters, and a JSON body.
 * Filter text is written into whatever StringBuilder is on top of builderStack. AND/OR nodes
 * evaluate each side into a temporary builder through evaluateInto, then merge the results into
 * the enclosing builder. Each translated comparison becomes a Criteria. prepareCriteria converts
 * it, and addParameter routes it by the column's param-type property to the filter, the body,
 * pathParams or queryOptions. buildQuery runs after criteria and ordering have been added: it
 * reads the root builder, orderByBuilder and the collected parameters and stores the result in
 * url.
 */
package EvraNia;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public abstract class AbstractFilterBuilder extends QueryBuilderBase {
    /**
     * Clause marker for server-side WHERE criteria; markPrecision adds it when a date column is
     * compared or a timestamp is converted at millisecond precision.
     */
    private static final ClauseMarker WHERE_CRITERIA = new ClauseMarker(ClauseTargets.SERVER, ClauseType.Where);

    protected final EntitySetInfo entitySet;
    protected final ConnectionContext session;
    protected final String baseUri;
    protected final String resourcePath;
    /**
     * The top builder receives filter text from appendFilter; the root builder pushed by the
     * constructor is the one buildQuery turns into $filter, and evaluateInto pushes and pops
     * temporaries above it.
     */
    protected final Stack<StringBuilder> builderStack = new Stack<StringBuilder>();
    /**
     * Query-string options that buildQuery appends to the URL; URI_QUERY column values, paging
     * options, $filter and $orderby all land here.
     */
    protected final ArrayList<QueryParam> queryOptions = new ArrayList<QueryParam>();
    /**
     * URI_PATH values keyed by column name, used by resolveEntityPath to pick and fill the entity
     * path.
     */
    protected final ArrayList<QueryParam> pathParams = new ArrayList<QueryParam>();
    /**
     * JSON body filled from BODY parameters; getBody returns its text.
     */
    protected final JsonBodyBuilder bodyBuilder = new JsonBodyBuilder();

    /**
     * Comma-separated candidate endpoint paths from the metadata for the statement kind;
     * addBodyParam fills it from the first body column when the table gave none.
     */
    protected String entityName;
    private ColumnInfo lastColumn;
    protected String realmParam = "realm";
    protected String filterParam = "$filter";
    /**
     * When false, OR nodes fall through to the base evaluation and no parentheses are written, not
     * even around AND groups.
     */
    protected boolean useOr = false;
    protected String andOperator = " and ";
    protected String orOperator = " or ";
    protected String selectText;
    protected String emptyString = "";
    protected String quote = "'";
    /**
     * Wrapper placed around value lists by appendFilter, applied through wrapWith.
     */
    protected String keyParam;
    protected String uriParam;
    /**
     * UNKNOWN turns off the timestamp fallback in tryOperator; MILLISECOND and SECOND choose the
     * unit of the shift in tryRangeOperator, and MILLISECOND also widens bounds in convertValue.
     */
    protected Precision precision = Precision.UNKNOWN;
    /**
     * First QueryException seen; setError ignores later ones.
     */
    protected QueryException error;
    /**
     * Sent as pageToken for token paging, or parsed as the $skip count for offset paging.
     */
    protected String pageToken;
    /**
     * Set once a key column is in orderByBuilder; while it stays false, buildQuery tries to append
     * the first orderable key column.
     */
    protected boolean hasOrderBy = false;
    protected StringBuilder orderByBuilder = new StringBuilder();
    /**
     * Nesting level raised by incrementDepth. It is written into the body element path. Above 0,
     * it stops non-BODY columns of non-SELECT statements from adding URI parameters.
     */
    protected int depth = 0;

    public AbstractFilterBuilder(EntitySetInfo entitySet, ConnectionContext session, StatementInfo statementInfo, TableInfo table, RowCollection columns) {
        super(statementInfo.getContext(), columns);
        this.entitySet = entitySet;
        this.session = session;
        setColumns(statementInfo.getColumns());
        setTable(table);
        this.entityName = getEndpoint(statement, table);
        this.baseUri = session.getBaseUri();
        this.resourcePath = table.getPath();
        // Root filter builder; it stays at the bottom of the stack and buildQuery reads it with
        // peek.
        builderStack.push(new StringBuilder());
        setActive(true);
    }

    @Override
    public boolean processCriteria(Expression expression) {
        boolean flag;
        try {
            // The WHERE expression is taken from the statement, not from the argument; a
            // QueryException is kept through setError and the criteria count as not translated.
            flag = evaluate(statement.getWhere(), null, false);
        } catch (QueryException e) {
            setError(e);
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean evaluate(Expression expression, ArrayList<Criteria> outListColumns, boolean flgNotExp) throws QueryException {
        // Only AND nodes, and OR nodes when useOr is set, are merged here. Each side is rendered
        // into its own builder, so a side can be kept or dropped after its result is known.
        if (expression instanceof BinaryExpression) {
            BinaryExpression bexpression = (BinaryExpression) expression;
            LogicalOperator oper = bexpression.getOperator();
            boolean and = (oper == LogicalOperator.And);
            boolean or = (useOr && (oper == LogicalOperator.Or));

            if (and || or) {
                StringBuilder lsb = new StringBuilder();
                boolean lok = evaluateInto(bexpression.getLeft(), outListColumns, flgNotExp, lsb);
                boolean hasLeft = (lsb.length() > 0);
                StringBuilder rsb = new StringBuilder();
                boolean rok = evaluateInto(bexpression.getRight(), outListColumns, flgNotExp, rsb);
                boolean hasRight = (rsb.length() > 0);
                // An OR goes to the server only whole: one side alone would drop the other's rows.
                if (or && !(lok && rok)) {
                    return false;
                }

                StringBuilder builder = builderStack.peek();
                // Parentheses depend only on useOr, so with useOr on every merged group is
                // wrapped; e.g. (a OR b) AND c becomes ((a or b) and c), each letter standing for
                // its translated text.
                boolean parentheses = (useOr && (hasLeft || hasRight));

                if (parentheses) {
                    builder.append("(");
                }
                if (hasLeft) {
                    builder.append(lsb);
                }
                // The joining operator is written only when both sides produced text; e.g. a AND
                // an untranslatable b yields just a's text, and the method then returns false.
                if (hasLeft && hasRight) {
                    builder.append(or ? orOperator : andOperator);
                }
                if (hasRight) {
                    builder.append(rsb);
                }

                if (parentheses) {
                    builder.append(")");
                }
                // For an AND, the translated side's text is appended even when this returns false.
                return (rok && lok);
            }
        }
        // Comparisons and every other expression kind go to the base class.
        return super.evaluate(expression, outListColumns, flgNotExp);
    }

    /**
     * Parses the expression into a separate StringBuilder
     *
     * @param builder the separate StringBuilder for the expression
     */
    public boolean evaluateInto(
            Expression expression, ArrayList<Criteria> outListColumns,
            boolean flgNotExp, StringBuilder builder) throws QueryException {
        /* Set the new builder into the stack */
        builderStack.push(builder);

        // appendFilter writes to the top builder, so everything this evaluation translates lands
        // in the caller's builder; the pop then restores the enclosing one.
        boolean flag = evaluate(expression, outListColumns, flgNotExp);

        /* Restore previous builder */
        builderStack.pop();
        return flag;
    }

    @Override
    public boolean evaluateComparison(ComparisonOperator oper, Operand exp1, Operand exp2, boolean flgNotOper) throws QueryException {
        // Negated comparisons are never sent to the server.
        if (flgNotOper) {
            return false;
        }

        ColumnInfo col = exp1.column;
        // Comma-separated list of operators the server accepts for this column.
        String subOps = col.getProperty("other:supportedoperators");

        // Without a supported-operators list, only equality on a key column outside SELECT goes
        // on, with "=" as the only listed operator; e.g. a SELECT with id = 5 stops here, while an
        // UPDATE with id = 5 continues.
        if (StringUtil.isEmpty(subOps)) {
            if (statement instanceof SelectStatement
                    || oper != ComparisonOperator.EQUAL
                    || exp1.getColumn().isKey() == false) {
                return false;
            }
            subOps = "=";
        }

        /*  Check if the operator is supported */
        if (RestHelper.supportsOperator(subOps, oper) == false
                || supportsValues(col, exp2) == false) {
            /* Try another method */
            return tryOperator(oper, exp1, exp2, subOps);
        }

        // isDateColumn is false in this class, so the WHERE marker is set here only by subclasses
        // that override it.
        if (isDateColumn(col)) {
            markPrecision();
        }

        return addCriteria(oper, exp1, exp2, col);
    }

    protected boolean tryOperator(
            ComparisonOperator oper, Operand exp1, Operand exp2, String subOps) throws QueryException {
        ColumnInfo col = exp1.getColumn();
        String val = exp2.getValue();

        // The fallback applies only once precision is known, on TIMESTAMP columns with a non-empty
        // value. Everything else is reported as not translated.
        if (precision != Precision.UNKNOWN
                && col.getDataType() == Types.TIMESTAMP
                && StringUtil.isEmpty(val) == false) {
            /* Date/time values: retry with a related supported operator */
            return tryRangeOperator(oper, exp1, exp2, subOps);
        }
        return false;
    }

    protected boolean tryRangeOperator(ComparisonOperator oper, Operand exp1,
            Operand exp2, String subOps) throws QueryException {

        // add is the signed one-unit step applied to the value when an operator is swapped for its
        // strict or inclusive partner; it stays 0 when that partner is not supported.
        int add = 0;
        // With SECOND precision, ts > 10:00:00 becomes ts >= 10:00:01 and ts >= 10:00:00 becomes
        // ts > 09:59:59; the < and <= cases shift the other way.
        if (oper == ComparisonOperator.BIGGER) {
            if (RestHelper.supportsOperator(subOps, ComparisonOperator.BIGGER_EQUAL)) {
                add = 1;
                oper = ComparisonOperator.BIGGER_EQUAL;
            }
        } else if (oper == ComparisonOperator.BIGGER_EQUAL) {
            if (RestHelper.supportsOperator(subOps, ComparisonOperator.BIGGER)) {
                add = -1;
                oper = ComparisonOperator.BIGGER;
            }
        } else if (oper == ComparisonOperator.SMALLER) {
            if (RestHelper.supportsOperator(subOps, ComparisonOperator.SMALLER_EQUAL)) {
                add = -1;
                oper = ComparisonOperator.SMALLER_EQUAL;
            }
        } else if (oper == ComparisonOperator.SMALLER_EQUAL) {
            if (RestHelper.supportsOperator(subOps, ComparisonOperator.SMALLER)) {
                add = 1;
                oper = ComparisonOperator.SMALLER;
            }
        } else if (oper == ComparisonOperator.EQUAL) {
            // Equality is rewritten as the closed range v <= col <= v and evaluated as an AND, so
            // each bound can take its own fallback; its text goes into the current builder.
            ComparisonExpression leftCrit
                    = new ComparisonExpression(
                    new ColumnReference(exp1.value),
                    ComparisonOperator.BIGGER_EQUAL,
                    new LiteralExpression(LiteralType.STRING, exp2.value));
            ComparisonExpression rightCrit
                    = new ComparisonExpression(
                    new ColumnReference(exp1.value),
                    ComparisonOperator.SMALLER_EQUAL,
                    new LiteralExpression(LiteralType.STRING, exp2.value));
            BinaryExpression fe
                    = new BinaryExpression(leftCrit, LogicalOperator.And, rightCrit);
            return evaluate(fe, null, false);
        }
        // The value is shifted by one unit of the known precision and stored back into exp2, and
        // the rewritten comparison is checked again from the start.
        if (add != 0) {
            DateTimeValue dateVal = parseDateTime(exp2.value);

            if (precision == Precision.MILLISECOND) {
                dateVal.addMilliseconds(add);
            } else if (precision == Precision.SECOND) {
                dateVal.addSeconds(add);
            }
            exp2.setValue(dateVal.toString());
            return evaluateComparison(oper, exp1, exp2, false);
        }
        // Reached when the operator has no supported partner: nothing is added.
        return false;
    }

    /**
     * Hook for subclasses; the base class treats no column as a date column.
     */
    protected boolean isDateColumn(ColumnInfo column) {
        return false;
    }

    protected boolean addCriteria(ComparisonOperator oper,
            Operand exp1, Operand exp2, ColumnInfo col) throws QueryException {

        // exp2.values holds the IN list, or null for a single value.
        Criteria crit
                = new Criteria(exp1.value, exp2.value, oper, col);
        crit.setValues((ArrayList<String>) exp2.values);

        // Values are converted before routing, so every target receives the server format.
        prepareCriteria(crit);
        addParameter(crit, ParameterTarget.CRITERIA);
        return true;
    }

    @Override
    public boolean addOrderBy(OrderByItem orderBy) {
        SortDirection dir = orderBy.getDirection();
        // Only ascending with nulls first and descending with nulls last are accepted; e.g. ORDER
        // BY name DESC NULLS FIRST returns false and nothing is added.
        if ((dir == SortDirection.Asc && orderBy.isNullsFirst() == false)
                || (dir != SortDirection.Asc && orderBy.isNullsFirst())) {
            return false;
        }

        String name = orderBy.getColumnName();
        try {
            ColumnInfo col = columns.getColumn(name);
            // Server-side sort name; a column without one cannot be ordered remotely.
            String internalName = col.getProperty("other:orderby");
            if (StringUtil.isEmpty(internalName)) {
                return false;
            }

            if (col.isKey()) {
                hasOrderBy = true;
            }

            // Items are comma-joined, e.g. name asc,created desc.
            if (orderByBuilder.length() > 0) {
                orderByBuilder.append(",");
            }

            orderByBuilder.append(internalName).append(" ")
                    .append(dir == SortDirection.Desc ? "desc" : "asc");
        } catch (QueryException ex) {
            // Lookup errors are logged, and the item is reported as not ordered.
            Errors.log(session, ex);
            return false;
        }
        return true;
    }

    @Override
    public void addColumn(Criteria criteria) throws QueryException {
        // Same conversion and routing as for criteria, but with the COLUMNS target, which makes
        // key columns non-updatable in UPDATE.
        prepareCriteria(criteria);
        addParameter(criteria, ParameterTarget.COLUMNS);
    }

    private void prepareCriteria(Criteria criteria) throws QueryException {
        ColumnInfo column = criteria.getColumn();
        ComparisonOperator oper = criteria.getOperator();

        int type = column.getDataType();
        String strValue = criteria.getValue();
        // Empty or null values are left unconverted. Each IN value is converted and written back
        // in place, so the criteria's own list changes.
        if (StringUtil.isEmpty(strValue) == false) {
            strValue = convertValue(column, strValue, oper, type);
        }
        criteria.setValue(strValue);

        List<String> inValues = criteria.getValues();
        if (inValues != null) {
            for (int iValue = 0; iValue < inValues.size(); iValue++) {
                String value = inValues.get(iValue);
                if (StringUtil.isEmpty(value) == false) {
                    value = convertValue(column, value, oper, type);
                }
                inValues.set(iValue, value);
            }
        }
    }

    protected String convertValue(ColumnInfo column, String value, ComparisonOperator oper, int type)
            throws QueryException {
        // With millisecond precision, lower bounds move one second earlier and upper bounds one
        // second later, so the range sent is wider; e.g. ts >= 10:00:00.500 is sent as >=
        // 09:59:59.500.
        if (type == Types.TIMESTAMP) {
            /* Date */
            DateTimeValue dateValue = parseDateTime(value);
            if (precision == Precision.MILLISECOND) {
                if (oper == ComparisonOperator.BIGGER_EQUAL || oper == ComparisonOperator.BIGGER) {
                    dateValue.addSeconds(-1);
                } else if (oper == ComparisonOperator.SMALLER_EQUAL || oper == ComparisonOperator.SMALLER) {
                    dateValue.addSeconds(1);
                }
                markPrecision();
            }
            value = formatDateTime(dateValue, baseUri, uriParam);
        } else {
            /* Additional conversion */
            Object converted = session.getConverter().convert(
                    value, column.getDataType(), 0);
            // The converter's result is used only for BOOLEAN, which becomes true or false; every
            // other type keeps its original text.
            if (type == Types.BOOLEAN) {
                /* Boolean */
                value = ((Boolean) converted) ? "true" : "false";
            }
        }
        return value;
    }

    public static DateTimeValue parseDateTime(String value) throws QueryException {
        return DateTimeValue.parse(value, false, true);
    }

    public static String formatDateTime(DateTimeValue dateValue, String baseUri,
            String uriParam) {
        return dateValue.format(DateSettings.of(baseUri),
                (uriParam == null), true, StringUtil.DEFAULT_OPTIONS, uriParam);
    }

    /**
     * Columns without an allowed-values list accept anything. Otherwise every IN value, or the
     * single value, must appear in the comma-separated list.
     */
    protected static boolean supportsValues(ColumnInfo column, Operand strValue) {
        String supportedValues = column.getProperty("other:supportedvaluesserver");
        if (StringUtil.isEmpty(supportedValues)) {
            return true;
        }

        String[] values = StringUtil.split(supportedValues, true, ",", true);
        List<String> inValues = strValue.getValues();
        if (inValues != null) {
            for (String inValue : inValues) {
                if (StringUtil.contains(values, inValue, false) == false) {
                    return false;
                }
            }
            return true;
        }
        return StringUtil.contains(values, strValue.getValue(), false);
    }

    @Override
    protected void buildQuery() throws QueryException {
        // The URL is built once; later calls return while url is non-empty.
        if (StringUtil.isEmpty(url) == false) {
            return;
        }

        // Paging options apply only to SELECT.
        if (statement instanceof SelectStatement) {
            addPagination(table.getProperty("other:paginationtype"));
        }

        // Only the root builder is read; its text, wrapped with selectText, becomes $filter.
        StringBuilder builder = builderStack.peek();
        if (builder.length() > 0) {
            queryOptions.add(new QueryParam(filterParam,
                    wrapWith(builder.toString(), selectText)));
        }

        if (orderByBuilder.length() > 0) {
            // When no key column is ordered yet, key columns are tried in column order. The first
            // one that addOrderBy accepts is appended ascending with nulls first, a combination
            // addOrderBy allows.
            if (hasOrderBy == false) {
                /* No key column is ordered yet, so order by the first key
                column that can be ordered */

                for (int iCol = 0;
                        iCol < columns.size(); iCol++) {
                    ColumnInfo column = columns.get(iCol);
                    if (column.isKey()
                            && addOrderBy(
                            new OrderByItem(
                                    new ColumnReference(column.getName()),
                                    SortDirection.Asc, true, false))) {
                        break;
                    }
                }
            }
            queryOptions.add(new QueryParam("$orderby",
                    orderByBuilder.toString()));
        }

        // Subclass hook that runs after $filter and $orderby are queued and before the URL is
        // assembled, so options it adds still reach the URL.
        prepareQuery();

        // The URL is the host resolved from the table's host property, then the resolved entity
        // path, then the query string.
        String domain = PaginationSupport.resolveHost(session, table.getProperty("other:host"));
        String root = (String) resolveEntityPath(entityName, pathParams)[0];
        url = UrlHelper.combine(new String[]{domain, root})
                + RestHelper.toQueryString(queryOptions);
    }

    protected void addPagination(String paginationType) throws QueryException {
        addTotalCount(paginationType);
        addPagingParams(paginationType);
    }

    protected void addTotalCount(String paginationType) {
        // Asks the server for a total count when the table's pagination type is
        // TOTAL_COUNT_IN_RESPONSE.
        if (StringUtil.equals("TOTAL_COUNT_IN_RESPONSE",
                paginationType)) {
            queryOptions.add(new QueryParam("$count", "true"));
        }
    }

    protected void addPagingParams(String paginationType) throws QueryException {
        if (StringUtil.equals("TOKEN_IN_RESPONSE",
                paginationType)) {
            if (StringUtil.isEmpty(pageToken) == false) {
                /* Set the page token */
                queryOptions.add(new QueryParam("pageToken", pageToken));
            }
        } else if (StringUtil.equalsIgnoreCase(PaginationSupport.OFFSET_PAGING, paginationType)) {
            // For offset paging the page token is the row offset; e.g. LIMIT 50 with token "100"
            // sends $top=50 and $skip=100, and no token sends $skip=0.
            int skip = (StringUtil.isEmpty(pageToken)) ? 0
                    : StringUtil.toInt(pageToken);
            queryOptions.add(new QueryParam("$top", StringUtil.valueOf(getTop())));
            queryOptions.add(new QueryParam("$skip", StringUtil.valueOf(skip)));
        }
    }

    protected int getTop() throws QueryException {
        int top = ((
                SelectStatement) statement).getLimit();
        // -1 means the statement has no LIMIT, so the default page size for the table is used.
        return (top != -1) ? top
                : UrlHelper.getDefaultPageSize(session, table);
    }

    protected static Object[] resolveEntityPath(
            String candidatePaths,
            ArrayList<QueryParam> pathParams) throws QueryException {
        // The path is resolved against all candidates. The index is that of the first candidate
        // that resolves to the same path on its own, or 0 when none does. The result is {path,
        // index}.
        final String[] candidates = StringUtil.split(candidatePaths, true, ",", true);

        String path = RestHelper.resolvePath(
                (ArrayList<QueryParam>) pathParams.clone(),
                candidates.clone());

        int index = 0;
        if (candidates.length > 0) {
            for (int i = 0; i < candidates.length; i++) {
                String candidatePath = RestHelper.resolvePath(
                        (ArrayList<QueryParam>) pathParams.clone(),
                        new String[]{candidates[i]}, false);
                if (StringUtil.equals(
                        candidatePath, path)) {
                    index = i;
                    break;
                }
            }
        }

        return new Object[]{path, index};
    }

    /**
     * Empty in the base class; subclasses can add query options or path parameters here.
     */
    protected void prepareQuery() throws QueryException {
    }

    protected void appendFilter(Criteria criteria) {
        /* Add to where */
        StringBuilder builder = builderStack.peek();

        ColumnInfo column = criteria.getColumn();
        // Null when the column lists several filter names and none pairs with this operator.
        String filterName = findFilterName(criteria);
        String operText = toOperatorText(criteria.getOperator());
        // A function operator is written as op(value, field); isFunctionOperator is false in the
        // base class.
        if (isFunctionOperator(operText)) {
            /* Operator becomes a function that
            wraps the operand */
            builder.append(operText).append("(");
            appendValue(builder,
                    criteria.getValue(), column);

            builder.append(", ").append(
                    wrapOperand(filterName, emptyString, column)).append(")");
        } else {
            /* Append operand */
            builder.append(wrapOperand(filterName, emptyString, column));

            /* Append operator */
            builder.append(wrapWith(operText, " "));

            /* Append value */
            StringBuilder valueBuilder = new StringBuilder();
            // Otherwise the text is the field, the operator padded with spaces, then the value. An
            // IN list is comma-joined and always wrapped with keyParam, while a single value is
            // wrapped only when the column supports IN; e.g. keyParam "[" and quote "'" turn IN
            // (1, 2) into ['1','2'].
            List<String> inValues = criteria.getValues();
            boolean wrap;
            if (inValues != null) {
                wrap = true;
                for (int iValue = 0; iValue < inValues.size(); iValue++) {
                    if (iValue > 0) {
                        valueBuilder.append(",");
                    }
                    appendValue(valueBuilder,
                            inValues.get(iValue), column);
                }
            } else {
                String supportedOperators = column.getProperty("other:supportedoperators");
                wrap = (StringUtil.isEmpty(supportedOperators) == false)
                        && RestHelper.supportsOperator(supportedOperators, ComparisonOperator.IN);

                appendValue(valueBuilder, criteria.getValue(), column);
            }
            if (wrap) {
                /* Append the value list wrapped with the key parameter */
                builder.append(wrapWith(
                        valueBuilder.toString(), keyParam));
            } else {
                builder.append(valueBuilder);
            }
        }
    }

    protected boolean isFunctionOperator(String operText) {
        return false;
    }

    protected String wrapOperand(String field, String wrapChar, ColumnInfo column) {
        return wrapWith(field, wrapChar);
    }

    protected void appendValue(StringBuilder builder, String value, ColumnInfo column) {
        // A null value is written as the bare word null, without quotes.
        if (value == null) {
            builder.append("null");
        } else {
            builder.append(formatOperand(value, quote, column));
        }
    }

    protected String formatOperand(
            String value, String wrapChar, ColumnInfo column) {
        return wrapWith(value, wrapChar);
    }

    private static String wrapWith(String value, String wrapChar) {
        // An empty wrapper leaves the value unchanged, and "{" and "[" get their closing partners.
        // Any other wrapper is repeated on both sides, e.g. "'" turns abc into 'abc'.
        if (StringUtil.isEmpty(wrapChar)) {
            return value;
        }
        if (StringUtil.equals(wrapChar, "{")) {
            return "{" + value + "}";
        }
        if (StringUtil.equals(wrapChar, "[")) {
            return "[" + value + "]";
        }
        return wrapChar + value + wrapChar;
    }

    protected abstract String toOperatorText(ComparisonOperator oper);

    private void addParameter(Criteria crit, ParameterTarget criteriaTarget)
            throws QueryException {
        ColumnInfo column = crit.getColumn();
        String paramType = null;
        // For SELECT, paramtype sends the value to the body or to the filter, and URI_PATH or
        // URI_QUERY values go on to the URI step below.
        if (statement instanceof
                SelectStatement) {
            /* Conditions and order */
            paramType = column.getProperty("other:paramtype");
            if (StringUtil.equals(paramType, "BODY")) {
                addBodyValue(crit, findFilterName(crit));
            } else if (StringUtil.equals(paramType, "FILTER")) {
                appendFilter(crit);
            }
        } else {
            /* Columns */
            if (statement instanceof
                    UpdateStatement) {
                paramType = column.getProperty("other:updateparamtype");
                // && binds tighter than ||, so the throw covers key columns given as SET targets
                // and any column without an update param type.
                if (criteriaTarget == ParameterTarget.COLUMNS && column.isKey()
                        || StringUtil.isEmpty(paramType)) {
                    throw Errors.create(
                            "Column [{0}] is not updatable.", column.getName());
                }
            } else if (statement instanceof
                    InsertStatement) {
                paramType = column.getProperty("other:insertparamtype");
                if (StringUtil.isEmpty(paramType)) {
                    throw Errors.create(
                            "Column [{0}] is not insertable.", column.getName());
                }
            } else if (statement instanceof
                    DeleteStatement) {
                // DELETE has no check here; a column without a delete param type adds nothing.
                paramType = column.getProperty("other:deleteparamtype");
            }
            // Body columns also reach the URI step, where their type matches neither URI case.
            if (StringUtil.equals(paramType, "BODY")) {
                /* Update, insert, delete */
                addBodyParam(crit);
            } else if (depth > 0) {
                /* Can't add URI params in instances different from the root */
                return;
            }
        }

        /* Add URI parameters */
        String value = crit.getValue();
        // Empty values never become URI parameters.
        if (StringUtil.isEmpty(value)) {
            return;
        }
        // URI_PATH values are keyed by column name for path resolution; URI_QUERY values use the
        // column's internal name as the query key.
        if (StringUtil.equals(paramType, "URI_PATH")) {
            pathParams.add(new QueryParam(column.getName(),
                    value));
        } else if (StringUtil.equals(paramType, "URI_QUERY")) {
            queryOptions.add(new QueryParam(
                    column.getProperty("other:internalname"), value));
        }
    }

    private String findFilterName(Criteria crit) {
        ColumnInfo column = crit.getColumn();
        String[] filterNames = StringUtil.split(
                column.getProperty("other:filtername"), true, ",", true);
        // A single filter name serves every operator. Otherwise names pair by position with the
        // supportedoperators list; e.g. names a,b,c with operators =,>=,<= give b when >= parses
        // to the comparison's operator.
        if (filterNames.length == 1) {
            return filterNames[0];
        }

        ComparisonOperator oper = crit.getOperator();
        String[] supportedOps = StringUtil.split(
                column.getProperty("other:supportedoperators"), true, ",", true);

        for (int iOp = 0; iOp < supportedOps.length; iOp++) {
            if (RestHelper.parseOperator(supportedOps[iOp]) == oper) {
                return filterNames[iOp];
            }
        }
        return null;
    }

    protected void addBodyParam(Criteria criteria)
            throws QueryException {
        ColumnInfo column = criteria.getColumn();
        String xpath = getEndpoint(statement, column);
        // The first body column fixes entityName when none was set. A later column with a
        // different non-empty endpoint fails, and the error names the column that set it, if
        // recorded, and this one.
        if (StringUtil.isEmpty(entityName)) {
            entityName = xpath;
            lastColumn = column;
        } else if (StringUtil.isEmpty(xpath) == false
                && StringUtil.equals(xpath, entityName) == false) {
            throw Errors.create("The following columns "
                            + "cannot be set in the same statement: {0}.",
                    (lastColumn != null ? lastColumn.getName() + ", " : "") + column.getName());
        }

        String internalName = column.getProperty("other:internalname");
        addBodyValue(criteria, internalName);
    }

    protected void addBodyValue(Criteria crit, String jsonName)
            throws QueryException {
        ColumnInfo column = crit.getColumn();

        // The path is the statement's body xpath, or "/json/", with the depth filling its {0}.
        // jsonName is then appended directly.
        String elementPath = StringUtil.concat(
                StringUtil.coalesce(getBodyXPath(), "/json/"), StringUtil.valueOf(depth));

        /* Find out if type is string or not */
        int type;
        // Delimited and aggregate columns are sent as JSON strings; other columns map from their
        // SQL type.
        if (StringUtil.isEmpty(
                StringUtil.coalesce(column.getProperty("other:delimited"),
                        column.getProperty("other:aggregate"))) == false) {
            /* Delimited columns and aggregates are always strings */
            type = JsonTypes.STRING;
        } else {
            type = RestHelper.toJsonType(
                    column.getDataType(), JsonTypes.DEFAULT);
        }

        /* Add JSON content */
        List<String> inValues = crit.getValues();
        // IN values go to the indexed elements name[0], name[1] and so on. A single value is
        // indexed [0] only when the column supports IN.
        if (inValues != null) {
            for (int iValue = 0; iValue < inValues.size();
                 iValue++) {

                bodyBuilder.put(
                        elementPath + jsonName
                                + "[" + iValue + "]",
                        inValues.get(iValue), type);
            }
        } else {
            String supportedOperators = column.getProperty("other:supportedoperators");
            boolean wrap = (StringUtil.isEmpty(supportedOperators) == false)
                    && RestHelper.supportsOperator(supportedOperators, ComparisonOperator.IN);
            bodyBuilder.put(
                    elementPath + jsonName + (wrap ? "[0]" : ""),
                    crit.getValue(), type);
        }
    }

    public void incrementDepth() {
        depth++;
    }

    /**
     * SELECT and any other statement kind get null, so addBodyValue falls back to "/json/".
     */
    private String getBodyXPath() {
        if (statement instanceof
                UpdateStatement) {
            return table.getProperty("other:updatexpath");
        }
        if (statement instanceof
                InsertStatement) {
            return table.getProperty("other:insertxpath");
        }
        if (statement instanceof
                DeleteStatement) {
            return table.getProperty("other:deletexpath");
        }
        return null;
    }

    public String getEntityName() {
        return entityName;
    }

    /**
     * A SELECT with a COUNT function column prefers the count endpoint and falls back to the
     * select endpoint. Other statement kinds read their own endpoint property. Null metadata or an
     * unlisted kind gives null.
     */
    private String getEndpoint(Statement statement, MetadataObject metadata) {
        if (metadata == null) {
            return null;
        }
        String endpoint = null;
        if (statement instanceof SelectStatement) {
            if (findCountColumn(statement) != null) {
                endpoint = metadata.getProperty("other:countendpoint");
            }
            if (StringUtil.isEmpty(endpoint)) {
                endpoint = metadata.getProperty("other:selectendpoint");
            }
        } else if (statement instanceof UpdateStatement) {
            endpoint = metadata.getProperty("other:updateendpoint");
        } else if (statement instanceof InsertStatement) {
            endpoint = metadata.getProperty("other:insertendpoint");
        } else if (statement instanceof DeleteStatement) {
            endpoint = metadata.getProperty("other:deleteendpoint");
        }
        return endpoint;
    }

    protected void markPrecision() {
        if (processedClauses.contains(WHERE_CRITERIA) == false) {
            processedClauses.add(WHERE_CRITERIA);
        }
    }

    /**
     * Returns the first function column named exactly COUNT, or null.
     */
    protected static SelectColumn findCountColumn(
            Statement statement) {
        for (SelectColumn col : statement.getSelectColumns()) {
            if (col instanceof FunctionColumn
                    && StringUtil.equals(col.getName(), "COUNT")) {
                return col;
            }
        }
        return null;
    }

    public String getBody() {
        return bodyBuilder.toString();
    }

    public ArrayList<QueryParam> getPathParams() {
        return pathParams;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public void setError(QueryException error) {
        if (this.error == null) {
            this.error = error;
        }
    }

    public void setStatement(Statement statement) {
        this.statement = statement;
    }

    public QueryException getError() {
        return error;
    }

    public enum Precision {
        UNKNOWN,
        MILLISECOND,
        SECOND;
    }
}
