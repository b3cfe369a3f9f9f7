package pack

import app.backup2.AdManager

/** The consent pack (the free pseudo-rewarded pack) is offered while ads lack the user's consent. */
fun AdManager.isConsentPackEnabled(): Boolean = !AdManager.hasAdConsent()

/** Packs of state -1 are opened through a rewarded ad, so they are offered only while one is loaded. */
fun AdManager.isHiddenPacksEnabled(): Boolean = isAvailable()
