package app.zalbedor

import app.ui4.PlayerCardDialog

/** The card preview's hide in the form ZalbeDorFragment calls it when the draft is submitted. */
fun PlayerCardDialog.hide() = hideContent()
