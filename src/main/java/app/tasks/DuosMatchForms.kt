package app.tasks

import app.zalbedor.ZalbeDorFragment

/** The AI's posted finish click on the right side of a Draft Duos game. */
fun ZalbeDorFragment.refresh() = onRightFinish()
