package EvraNia;

/**
 * A node of a parsed query tree.
 */
public class Node
{
}
