/*
 * Supplies eight slide-in and slide-out moves as TranslateAnimation factories. Each constant
 * builds a fresh animation whose offsets are fractions of the parent's size, so a view travels
 * exactly one parent width or height. No duration or listener is set here.
 */
package app.ui5

import android.view.animation.TranslateAnimation

enum class SlideDirection {
    /**
     * Arguments come in type/value pairs for fromX, toX, fromY and toY; type 2 is
     * Animation.RELATIVE_TO_PARENT. Here fromY 1f starts one parent height below and ends at 0.
     */
    inFromBottom {
        override val animation: TranslateAnimation
            get() = TranslateAnimation(2, 0f, 2, 0f, 2, 1f, 2, 0f)
    },
    outToBottom {
        override val animation: TranslateAnimation
            get() = TranslateAnimation(2, 0f, 2, 0f, 2, 0f, 2, 1f)
    },
    /**
     * fromX 1f starts one parent width to the right.
     */
    inFromRight {
        override val animation: TranslateAnimation
            get() = TranslateAnimation(2, 1f, 2, 0f, 2, 0f, 2, 0f)
    },
    outToRight {
        override val animation: TranslateAnimation
            get() = TranslateAnimation(2, 0f, 2, 1f, 2, 0f, 2, 0f)
    },
    /**
     * Negative fractions point up or left: -1f starts one parent height above.
     */
    inFromTop {
        override val animation: TranslateAnimation
            get() = TranslateAnimation(2, 0f, 2, 0f, 2, -1f, 2, 0f)
    },
    outToTop {
        override val animation: TranslateAnimation
            get() = TranslateAnimation(2, 0f, 2, 0f, 2, 0f, 2, -1f)
    },
    inFromLeft {
        override val animation: TranslateAnimation
            get() = TranslateAnimation(2, -1f, 2, 0f, 2, 0f, 2, 0f)
    },
    outToLeft {
        override val animation: TranslateAnimation
            get() = TranslateAnimation(2, 0f, 2, -1f, 2, 0f, 2, 0f)
    };

    // A new animation instance is built on every access.
    abstract val animation: TranslateAnimation
}
