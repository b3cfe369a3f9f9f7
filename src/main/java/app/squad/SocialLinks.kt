/*
 * Opens external pages from the app. openSocialLink maps each SocialLink value to a web address,
 * an app URI or a store page and starts an ACTION_VIEW intent from AppServices.mainActivity. Plain
 * pages go through openUrl, which ignores null and logs when no activity can handle the intent.
 * The social services try their own app first and then the browser, with a different last step for
 * each: a message for Twitter, a log line for Instagram and the Reddit store page for Reddit.
 */
package app.squad

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import app.draft.AppServices

// util for navigating to websites, services from side menu etc.
object SocialLinks {

    enum class SocialLink {
        contactUs,
        instagram,
        twitter,
        privacyPolicy,
        termsOfService,
        appStore,
        reddit
    }

    // social links
    fun openSocialLink(type: SocialLink) {
        when (type) {
            SocialLink.contactUs -> {
                openUrl("https://www.sportsapp.example/contactus")
            }
            SocialLink.privacyPolicy -> {
                openUrl("https://www.sportsapp.example/privacypolicy")
            }
            SocialLink.termsOfService -> {
                openUrl("https://www.sportsapp.example/termsofservice")
            }
            SocialLink.twitter -> {
                // This branch catches any Exception, not only ActivityNotFoundException. Only a
                // failure of both attempts reaches the user, as a shown message.
                try {
                    AppServices.mainActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=exampleapp")))
                } catch (e: Exception) {
                    try {
                        AppServices.mainActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/exampleapp")))
                    } catch (e: Exception) {
                        AppServices.appPreferences.show(string = "There was an error opening Twitter. Please use your web browser.")
                    }
                }
            }
            SocialLink.instagram -> {
                try {
                    // setPackage limits the first attempt to the Instagram app. Without that app,
                    // the profile opens through any handler of the plain link, and a second
                    // failure is only logged.
                    AppServices.mainActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/U/exampleapp")).setPackage("com.instagram.android"))
                } catch (e: ActivityNotFoundException) {
                    try {
                        AppServices.mainActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/exampleapp")))
                    } catch (e: ActivityNotFoundException) {
                        Log.i("blah", "error: ${e.message}")
                    }
                }
            }
            SocialLink.appStore -> {
                // The store page is built from the running package name. Without a market handler,
                // openUrl just logs.
                openUrl("market://details?id=${AppServices.mainActivity.packageName}")
            }
            SocialLink.reddit -> {
                // The name is normalized, so a value like r/name/ becomes name before it goes into
                // the path.
                val subreddit = "exampleapp".removePrefix("r/").trim('/')
                val redditUrl = "https://www.reddit.com/r/$subreddit/"
                // try the Reddit app first, then the browser, then the Reddit store page
                val redditIntent = Intent("android.intent.action.VIEW", Uri.parse(redditUrl))
                redditIntent.setPackage("com.reddit.frontpage")
                redditIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    AppServices.mainActivity.startActivity(redditIntent)
                } catch (e: ActivityNotFoundException) {
                    val viewIntent = Intent("android.intent.action.VIEW", Uri.parse(redditUrl))
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        AppServices.mainActivity.startActivity(viewIntent)
                    } catch (e: Exception) {
                        val storeIntent = Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.reddit.frontpage"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // This last intent has no catch, so if nothing handles it the exception
                        // reaches the caller of openSocialLink.
                        AppServices.mainActivity.startActivity(storeIntent)
                    }
                }
            }
        }
    }

    fun openUrl(url: String?) {
        // A null url does nothing. Only ActivityNotFoundException is caught below, so other
        // exceptions from startActivity propagate.
        if (url == null) return
        try {
            AppServices.mainActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Log.i("blah", "error: ${e.message}")
        }
    }

}
