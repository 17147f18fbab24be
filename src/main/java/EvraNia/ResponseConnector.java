package EvraNia;

import java.util.Hashtable;
import java.util.List;

/**
 * A connector that takes a response body and turns it into rows (processResponse). The request
 * sets its equivalency table (path to column), pagination token path, result set, selected paths
 * and flags; setEveryElement(true) makes every element at the selected path a row.
 */
abstract class ResponseConnector implements RequestTarget
{
    protected byte[] body;
    protected Hashtable equivalencyTable = new Hashtable();
    protected String paginationTokenPath;
    protected ResultRows resultSet;
    protected List selectedPaths;
    protected boolean everyElement;
    /**
     * Flags set by a, c, d and e, in that order; no row mapping reads them.
     */
    protected final boolean[] flags = new boolean[4];

    @Override
    public void onResponseBody(byte[] body)
    {
        this.body = body;
    }

    abstract void processResponse() throws Exception;

    void setEquivalencyTable(Hashtable equivalencyTable)
    {
        this.equivalencyTable = equivalencyTable;
    }

    void a(boolean value)
    {
        flags[0] = value;
    }

    void c(boolean value)
    {
        flags[1] = value;
    }

    void d(boolean value)
    {
        flags[2] = value;
    }

    void e(boolean value)
    {
        flags[3] = value;
    }

    void setEveryElement(boolean everyElement)
    {
        this.everyElement = everyElement;
    }

    void setPaginationTokenPath(String paginationTokenPath)
    {
        this.paginationTokenPath = paginationTokenPath;
    }

    void setResultSet(ResultRows resultSet)
    {
        this.resultSet = resultSet;
    }

    void setSelectedPaths(List selectedPaths)
    {
        this.selectedPaths = selectedPaths;
    }
}
