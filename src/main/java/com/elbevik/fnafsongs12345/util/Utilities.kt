package com.elbevik.fnafsongs12345.util

/**
 * Time and progress conversions for the music player's labels and seek bar.
 */
class Utilities {

    // "m:ss", or "h:mm:ss" from an hour on
    fun convertMilliSecondsToTimer(milliseconds: Long): String {
        // Example: 3,723,000 ms gives 1 h, 2 min, 3 s, shown as "1:02:03".
        val hours = milliseconds / (1000 * 60 * 60)
        val minutes = milliseconds % (1000 * 60 * 60) / (1000 * 60)
        val seconds = milliseconds % (1000 * 60) / 1000
        return if (hours > 0)
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        else
            String.format("%d:%02d", minutes, seconds)
    }

    // The played part of the track, from 0 to 100
    fun getProgressPercentage(currentDuration: Long, totalDuration: Long): Int {
        if (totalDuration <= 0) return 0
        // Multiplies before dividing in Long: 1,050 of 3,000 ms gives 35.
        return (currentDuration * 100 / totalDuration).toInt()
    }

    // A seek bar value from 0 to 100 as milliseconds of the track
    fun progressToTimer(progress: Int, totalDuration: Int): Int {
        // Widened to Long so the product can't overflow Int: 50 of 3,000 ms gives 1,500.
        return (progress.toLong() * totalDuration / 100).toInt()
    }
}
