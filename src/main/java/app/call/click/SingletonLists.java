/*
 * Wraps one object in an unmodifiable one-element list; a null object throws NullPointerException.
 */
package app.call.click;

import java.util.List;

public final class SingletonLists
{
    public static List singletonList(Object object)
    {
        return NonNullLists.arrayToList(new Object[] { object });
    }
}
