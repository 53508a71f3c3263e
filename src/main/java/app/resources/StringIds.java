/*
 * Groups four distinct compile-time int constants; referencing classes copy the values, so changes
 * require recompiling them.
 */
package app.resources;

public final class StringIds
{
    public static final int stringIdA = 0x7f050023;
    public static final int stringIdB = 0x7f050028;
    public static final int stringIdC = 0x7f05002f;
    public static final int stringIdD = 0x7f05003d;
}
