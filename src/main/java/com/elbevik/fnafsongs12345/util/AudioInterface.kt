/*
 * Lets JavaScript in a WebView play, pause and stop audio through one MediaPlayer, with a tracked
 * state deciding whether a call resumes, restarts or is ignored. Sources come from app assets when
 * HTML_TYPE is offline, otherwise from the hosting URL plus the given name. Release frees the
 * player, and nothing here recreates it.
 */
package com.elbevik.fnafsongs12345.util

import android.content.Context
import android.media.MediaPlayer
import android.webkit.JavascriptInterface
import java.io.IOException

class AudioInterface(private val context: Context){
    private val mp: MediaPlayer
    private var state: Int = 0
    private var fileName = ""

    init{
        state = STATE_STOP
        mp = MediaPlayer()
    }

    @JavascriptInterface
    fun play(aud: String) {
        // Resume only when paused on the same file; any other name, or a stopped player, goes
        // through reset and a fresh prepare.
        if (state == STATE_PAUSE && fileName == aud) {
            try {
                mp.start()
                state = STATE_PLAY
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

        } else {
            fileName = aud
            try {
                // Reset returns the player to idle so a new data source can be set whatever its
                // prior state.
                mp.reset()
                if(Constant.HTML_TYPE==Constant.HTML_OFFLINE){
                    val afd = context.assets.openFd(fileName)
                    afd.use { mp.setDataSource(afd.fileDescriptor, afd.startOffset,
                            afd.length) }
                }else{
                    mp.setDataSource(Constant.HTML_URL_HOSTING+aud)
                }
                // Prepare is synchronous, so for an online URL this blocks the calling thread
                // until the stream is ready.
                mp.prepare()
                mp.start()
                state = STATE_PLAY
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    @JavascriptInterface
    fun pause() {
        if (state == STATE_PLAY) {
            try {
                mp.pause()
                state = STATE_PAUSE
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

        }
    }

    @JavascriptInterface
    fun stop() {
        if (state == STATE_PLAY || state == STATE_PAUSE) {
            try {
                mp.stop()
                state = STATE_STOP
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

        }
    }

    fun release() {
        mp.release()
    }

    companion object {
        private val STATE_STOP = 0
        private val STATE_PLAY = 1
        private val STATE_PAUSE = 2
    }
}
