package com.landatro.javase.util;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * Collection helpers.
 *
 */
public class CollectionUtil {

    /**
     * An iterator with no elements.
     */
    public static final Iterator EMPTY_ITERATOR = Collections.emptyIterator();

    /**
     * Returns true when the collection is neither null nor empty.
     */
    public static boolean isValid(Collection collection) {
        // The raw Collection lets any element type through; an empty collection counts as invalid,
        // like null.
        return collection != null && !collection.isEmpty();
    }
}
