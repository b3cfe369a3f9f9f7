package app.model

/**
 * How a panel enters or leaves: sliding over its parent, or fading in place.
 */
enum class AnimationType {
    slide,
    fade,
}
