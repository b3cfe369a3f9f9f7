package app.ui

import android.os.Trace
import androidx.emoji2.text.h
import app.typeface.EmojiMetadata
import app.typeface.FontFiles
import app.typeface.TypefaceBuilder
import com.jaldavan.madfut.customViews.CardWithPosition
import kotlin.jvm.functions.Function0

class FontLoadTask(
    val target: Any,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as com.tbuonomo.viewpagerdotsindicator.a_2).d()
            1 -> (target as CardWithPosition).requestLayout()
            2 -> (target as Function0<*>).invoke()
            else -> {
                val loader = target as androidx.emoji2.text.g_2.b_2
                // If h is already null, nothing is loaded and b() is not called.
                synchronized(loader.d) {
                    if (loader.h == null) {
                        return
                    }
                }
                try {
                    val font = loader.c()
                    val resultCode = font.resultCode
                    // Code 2 only passes through the lock; it is nonzero, so it still fails below.
                    if (resultCode == 2) {
                        synchronized(loader.d) {}
                    }
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    // The finally blocks end the nested trace sections in reverse order even when
                    // building throws, keeping begin and end paired on this thread.
                    val repo = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = TypefaceBuilder.build(loader.a, arrayOf(font), 0)
                        val buffer = FontFiles.map(loader.a, font.uri)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            h(typeface, EmojiMetadata.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // h is read again under lock d, so a callback cleared while loading gets
                    // nothing.
                    synchronized(loader.d) {
                        loader.h?.b(repo)
                    }
                    loader.b()
                } catch (e: Throwable) {
                    synchronized(loader.d) {
                        loader.h?.a(e)
                    }
                    loader.b()
                }
            }
        }
    }
}
