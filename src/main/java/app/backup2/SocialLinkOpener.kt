/*
 * Opens the app's external links from the main activity, with one branch per LinkType. Instagram,
 * Twitter and Reddit first try their native app and fall back to a browser intent when no activity
 * handles it. Reddit falls back once more, to the store listing of its app. Plain pages go through
 * openUrl, which logs an unhandled intent rather than throwing.
 */
package app.backup2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import app.draft.AppServices
import app.ui3.MessageBanner

object SocialLinkOpener {

    enum class LinkType {
        contactUs,
        instagram,
        twitter,
        privacyPolicy,
        termsOfService,
        appStore,
        reddit
    }

    @JvmStatic
    fun open(type: LinkType) {
        when (type) {
            LinkType.instagram -> {
                try {
                    // setPackage restricts the intent to the Instagram app, so when that app is
                    // absent startActivity throws ActivityNotFoundException and the plain web link
                    // below is tried.
                    val openInstagram = Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/U/samplegameapp"))
                        .setPackage("com.instagram.android")
                    AppServices.mainActivity.startActivity(openInstagram)
                } catch (e: ActivityNotFoundException) {
                    try {
                        AppServices.mainActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/samplegameapp")))
                    } catch (e: ActivityNotFoundException) {
                        Log.i("blah", "error: " + e.message)
                    }

                }
            }

            LinkType.twitter -> {
                try {
                    // The twitter: scheme resolves only when an installed app registers it. Any
                    // exception falls back to the web profile, and a second failure shows a
                    // message in the login dialog.
                    val openTwitter = Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=samplegameapp"))
                    AppServices.mainActivity.startActivity(openTwitter)
                } catch (e: Exception) {
                    try {
                        AppServices.mainActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/samplegameapp")))
                    } catch (e2: Exception) {
                        AppServices.loginDialog.show(string = "There was an error opening Twitter. Please use your web browser.")
                    }
                }
            }

            LinkType.contactUs -> openUrl("https://www.samplegame.example/contactus")
            LinkType.privacyPolicy -> openUrl("https://www.samplegame.example/privacypolicy")
            LinkType.termsOfService -> openUrl("https://www.samplegame.example/termsofservice")
            // market: links need a store app to handle them; with none installed, openUrl only
            // logs.
            LinkType.appStore -> openUrl("market://details?id=" + AppServices.mainActivity.packageName)
            LinkType.reddit -> {
                val subreddit = "samplegame"
                val link = "https://www.reddit.com/r/" + subreddit.removePrefix("r/").trim('/') + '/'
                val reddit = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                reddit.`package` = "com.reddit.frontpage"
                reddit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    AppServices.mainActivity.startActivity(reddit)
                } catch (e: ActivityNotFoundException) {
                    val fallbackIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        AppServices.mainActivity.startActivity(fallbackIntent)
                    } catch (e: Exception) {
                        val nextIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.reddit.frontpage")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        AppServices.mainActivity.startActivity(nextIntent)
                    }

                }

            }
        }
    }

    /**
     * A null url does nothing, and an ActivityNotFoundException is logged and swallowed.
     */
    fun openUrl(url: String?) {
        if (url == null) { return }
        try {
            AppServices.mainActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Log.i("blah", "error: " + e.message)
        }

    }
}
