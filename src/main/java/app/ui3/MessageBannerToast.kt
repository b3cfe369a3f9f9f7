package app.ui3

/** The toast form with the banner's usual 1500 ms, as the account deletion request shows it. */
fun MessageBanner.showToast(string: String) = show(string)
