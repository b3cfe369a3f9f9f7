package app.core.serialization

import android.widget.FrameLayout
import app.lineup.AiModeOverlay

/** The overlay's backdrop, detached from its parent before a pre-match dialog shows (none while no overlay is up). */
val AiModeOverlay.chatLayout: FrameLayout? get() = backdrop
