package org.fun;

/**
 * A function that the game's scripts call by name through {@link FunctionFactory}.
 */
public interface Function<T, R> {

    /**
     * Runs on the argument string from the script; the result is handed back to the script.
     */
    R apply(T t);
}
