/*
 * Caller kind that commands pass along to their listener callbacks.
 */
package unnamed;

public enum CallerMode {
    FOREGROUND,
    BACKGROUND,
    LIBRARY
}
