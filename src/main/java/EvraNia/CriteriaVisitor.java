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
    public void visit(Statement driver, CachedVariable cachedVar) {
        StatementInfo infoDriver;
        infoDriver = new StatementInfo(driver);
        try {
            Calculator calculator = new Calculator();
            // A failure is collected rather than thrown, so the remaining statements are still
            // visited.
            calculator.calculate(infoDriver);
        } catch (Exception ex) {
            errors.add(ex);
        }
    }

    @Override
    protected boolean canVisit(Statement driver) {
        // Only statements that have criteria are visited.
        return hasCriteria(driver);
    }
}
