/*
 * Supplies eight slide animations, one per enum constant, each built by getAnimation as a
 * TranslateAnimation measured in fractions of the parent's size. An "in" constant moves the view
 * from one parent width or height off-screen to its place, and the matching "out" constant moves
 * it from its place off-screen on the same side. No duration, interpolator or fill setting is
 * applied here, so callers set them on the returned object.
 */
package app.ui3

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

enum class SlideDirection {
    /**
     * Arguments come in X-from, X-to, Y-from, Y-to order, each after its RELATIVE_TO_PARENT type;
     * here Y starts at 1.0, one full parent height below, and ends at 0.
     */
    inFromBottom {
        // A new object is returned on each call, so changing one caller's animation does not
        // affect another's.
        override fun getAnimation(): TranslateAnimation =
            TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                1.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f
            )
    },
    outToBottom {
        override fun getAnimation(): TranslateAnimation =
            TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                1.0f
            )
    },
    inFromRight {
        override fun getAnimation(): TranslateAnimation =
            TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,
                1.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f
            )
    },
    outToRight {
        override fun getAnimation(): TranslateAnimation =
            TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                1.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f
            )
    },
    /**
     * Negative values lie above or to the left: -1.0 starts the view one parent height above its
     * place.
     */
    inFromTop {
        override fun getAnimation(): TranslateAnimation =
            TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                -1.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f
            )
    },
    outToTop {
        override fun getAnimation(): TranslateAnimation =
            TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                -1.0f
            )
    },
    inFromLeft {
        override fun getAnimation(): TranslateAnimation =
            TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,
                -1.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f
            )
    },
    outToLeft {
        override fun getAnimation(): TranslateAnimation =
            TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                -1.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f
            )
    };

    /**
     * Each of the eight constants overrides this with its own offsets.
     */
    abstract fun getAnimation(): TranslateAnimation
}
