/*
 * Enumerates three transition styles: slide, zoom and fade.
 */
package app.state

enum class Transition {
    slide, zoom, fade
}
