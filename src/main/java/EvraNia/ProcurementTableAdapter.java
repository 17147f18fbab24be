/*
 * Parse-tree node that carries a name and always reports itself disabled; the other arguments go
 * to ParseTreeNode with three nulls.
 */
package EvraNia;

class ProcurementTableAdapter extends ParseTreeNode {
    public String name;

    ProcurementTableAdapter(final ParseTreeNode tree, final String name,
                            final int additionalColumns, final int level) {
        super(tree, null, null, null, additionalColumns, level);
        this.name = name;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
