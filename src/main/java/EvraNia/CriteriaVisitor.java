/*
 * Visitor of the Criteria kind that wraps each statement having criteria in a StatementInfo and
 * runs a new Calculator over it; any exception is added to the shared errors list instead of being
 * thrown.
 */
package EvraNia;

import java.util.List;

/**
 * Criteria visitor that runs the calculator
 *
 *
 */
final class CriteriaVisitor extends StatementVisitor {
    public CriteriaVisitor(CalculationContext context, List<Exception> errors) {
        super(VisitorKind.Criteria, context, errors);
    }

    @Override
    public void visit(Statement statement, CachedVariable cachedVar) {
        StatementInfo statementInfo = new StatementInfo(statement);
        try {
            Calculator calculator = new Calculator();
            calculator.calculate(statementInfo);
        } catch (Exception ex) {
            errors.add(ex);
        }
    }

    @Override
    protected boolean canVisit(Statement statement) {
        return hasCriteria(statement);
    }
}
