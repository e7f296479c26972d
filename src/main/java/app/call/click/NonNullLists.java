/*
 * Copies an array into an unmodifiable list, one element at a time. A null element throws
 * NullPointerException before any list is returned, and a null array throws as well.
 */
package app.call.click;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class NonNullLists
{
    public static List arrayToList(Object[] objects)
    {
        final ArrayList arrayList = new ArrayList(objects.length);
        for (Object obj : objects) {
            Objects.requireNonNull(obj);
            arrayList.add(obj);
        }
        return Collections.unmodifiableList(arrayList);
    }
}
