/*
 * A rectangle with an integer size and a float top-left corner, plus factories that centre it on a
 * point.
 */
package app.market

class ViewBounds(
    val left: Float,
    val top: Float,
    val width: Int,
    val height: Int
) {
    object ViewBoundsFactory {
        /**
         * Width is size times aspectRatio: cx 100, cy 100, size 50 and ratio 2 give left 50, top
         * 75, 100 by 50.
         */
        fun centeredWithAspect(cx: Float, cy: Float, size: Float, aspectRatio: Float): ViewBounds {
            val percentWidth = aspectRatio * size
            return ViewBounds(cx - percentWidth / 2, cy - size / 2, percentWidth.toInt(), size.toInt())
        }

        fun centeredWithSize(cx: Float, cy: Float, width: Float, height: Float): ViewBounds {
            return ViewBounds(cx - width / 2, cy - height / 2, width.toInt(), height.toInt())
        }

        fun centeredWithRatio(cx: Float, cy: Float, width: Float, aspectRatio: Float): ViewBounds {
            // toInt truncates the sizes, so width 80 with ratio 3 gives a height of 26.66, stored
            // as 26.
            val percentHeight = width / aspectRatio
            return ViewBounds(cx - width / 2, cy - percentHeight / 2, width.toInt(), percentHeight.toInt())
        }
    }
}
