package app.ui5

import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView

/**
 * kind 0 resets a ViewHolder's item view to scale 1.0 over 300 ms. (The kind that creates the
 * document_overlays table stays in ScaleOrSchemaRunnableInternals, left out with the library
 * internals.)
 */
class ScaleOrSchemaRunnable(@JvmField val holder: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            else -> {
                val viewHolder = holder as RecyclerView.ViewHolder
                viewHolder.itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300L).setInterpolator(AccelerateDecelerateInterpolator()).start()
            }
        }
    }
}
