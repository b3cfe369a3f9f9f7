package sound

import android.media.AudioAttributes
import android.media.SoundPool
import app.draft.AppServices
import com.jaldavan.madfut.R

/**
 * Plays the short sounds of src/main/res/raw through one SoundPool. Callers name a sound by its
 * index (18 is the jalmenex sting) or by [Sound]; an index or sound with no raw file plays nothing.
 * A sound is loaded on its first play and starts as soon as the load completes.
 */
object Sounds {
    enum class Sound(val resId: Int?) { levelUp(null) }

    private val byIndex = mapOf(18 to R.raw.jalmenex_sting)

    private val loaded = HashMap<Int, Int>()
    private val pending = HashMap<Int, Float>()

    private val pool: SoundPool by lazy {
        SoundPool.Builder()
            .setMaxStreams(4)
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
            .build()
            .apply {
                setOnLoadCompleteListener { pool, sampleId, status ->
                    val volume = pending.remove(sampleId)
                    if (status == 0 && volume != null) pool.play(sampleId, volume, volume, 1, 0, 1f)
                }
            }
    }

    @JvmStatic @JvmOverloads
    fun play(index: Int, volume: Float = 1f) {
        byIndex[index]?.let { playRaw(it, volume) }
    }

    @JvmStatic
    fun play(sound: Sound) {
        sound.resId?.let { playRaw(it, 1f) }
    }

    @JvmStatic
    fun playRaw(resId: Int, volume: Float) {
        val sampleId = loaded[resId]
        if (sampleId != null) {
            if (!pending.containsKey(sampleId)) pool.play(sampleId, volume, volume, 1, 0, 1f)
            return
        }
        val newId = pool.load(AppServices.mainActivity, resId, 1)
        loaded[resId] = newId
        pending[newId] = volume
    }
}
