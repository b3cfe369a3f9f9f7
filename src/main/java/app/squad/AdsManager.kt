package app.squad

/** The ad callbacks and consent listeners of this package name the app's ad manager so. */
typealias AdsManager = app.backup2.AdManager
