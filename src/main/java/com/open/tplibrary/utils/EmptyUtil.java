/*
 * Counts null, a zero-length CharSequence and an empty Collection or Map as empty.
 */
package com.open.tplibrary.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Whether an object is null or holds nothing.
 */
public class EmptyUtil {
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        // Any other type, arrays included, counts as not empty even when it holds no elements.
        return false;
    }
}
