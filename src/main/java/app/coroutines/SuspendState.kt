/*
 * Names three coroutine states: suspended, not yet decided, and resumed.
 */
package app.coroutines

enum class SuspendState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED,
}
