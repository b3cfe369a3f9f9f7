package app.feedback

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import app.draft.AppServices

/** Short vibrations for taps and value changes. */
object Haptics {
    /** Vibrates for [millis] ms at the default strength (nothing without a vibrator or the VIBRATE permission). */
    @JvmStatic fun vibrate(millis: Long) {
        val activity = AppServices.mainActivity
        if (activity.checkSelfPermission(Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) return
        val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (!vibrator.hasVibrator()) return
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION") vibrator.vibrate(millis)
        }
    }

    @JvmStatic fun vibrate(millis: Int) = vibrate(millis.toLong())
    @JvmStatic fun trigger(millis: Int) = vibrate(millis.toLong())
    @JvmStatic fun performHaptic(millis: Int) = vibrate(millis.toLong())
}
