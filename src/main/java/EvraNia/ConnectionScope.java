/*
 * Three connection scope constants (DATABASE, USER, NONE), with no fields or behaviour.
 */
package EvraNia;

enum ConnectionScope
{
    DATABASE,

    USER,

    NONE
}
