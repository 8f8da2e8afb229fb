/*
 * Chooses whether the timer settings screen creates a new timer or edits the selected one.
 */
package unnamed;

enum TimerAction {
    add, edit
}
