/*
 * Shows one item from a list passed in by the Intent: a WebView loads the item's page from a
 * hosting URL or from assets, and MP3 items also get a MediaPlayer with a control bar. onCreate
 * reads the selected ContentEntity and the full list, finds the item's index, and then sets up the
 * toolbar, ads, player buttons and WebView. Prev, Next and track completion all go through
 * playByPositionContent, which moves the index, reloads page and track and refreshes the favorite
 * star. A Handler loop refreshes the time labels and seek bar every 100 ms, and it is removed
 * before each reload, on a seek drag and on teardown. Favorites are looked up by title in a
 * DatabaseHandler, and the star is the menu's first item.
 */
package com.elbevik.fnafsongs12345

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.elbevik.fnafsongs12345.entity.ContentEntity
import com.elbevik.fnafsongs12345.util.AudioInterface
import com.elbevik.fnafsongs12345.util.Constant
import com.elbevik.fnafsongs12345.util.DatabaseHandler
import com.elbevik.fnafsongs12345.util.Utilities
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.NativeExpressAdView

import java.io.IOException
import java.util.Random

/**
 * The activity is itself the seek bar listener and the completion listener. Both are attached only
 * when the content type is MP3.
 */
class ViewContentActivity : AppCompatActivity(), SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {

    /**
     * The item now shown. playByPositionContent replaces it, and playMusic reads its pathMp3, so
     * it must be set before any track loads.
     */
    private var contentSelected: ContentEntity? = null
    /**
     * Used both to find the item's index in the list and as the key for favorite lookups. It is
     * kept in step with contentSelected.
     */
    private var titleContent: String? = null
    private var pathContent: String? = null
    private var contentCategory: String? = null
    private var contentType: String? = null
    private var contentMp3: String? = null

    /**
     * The list that contentPosition indexes. Several methods use it with !!, so the Intent must
     * supply it.
     */
    private var listAllContent: ArrayList<ContentEntity>? = null
    private var allContents: ArrayList<ContentEntity>? = null
    /**
     * Read once in onCreate. The Next button bounds its index check with this value.
     */
    private var sizeContent: Int = 0
    /**
     * Index of the current item in listAllContent. Prev and Next keep it within 0 until size - 1.
     */
    private var contentPosition: Int = 0

    private var webViewContent: WebView? = null
    private var audioInterface: AudioInterface? = null
    private var pathURL: String? = null

    /**
     * Stays null until onCreateOptionsMenu runs. FirstFav, AddtoFav and RemoveFav all dereference
     * it through getItem(0).
     */
    private var menu: Menu? = null
    private var db: DatabaseHandler? = null
    private var toolbar: Toolbar? = null

    // ─── MusicPlayer Specific ───────────────────────────────────────────
    private var mp: MediaPlayer? = null
    private var seekBarPlayer: SeekBar? = null
    private var btRepeat: ImageView? = null
    private var btPrev: ImageView? = null
    private var btPlay: ImageView? = null
    private var btNext: ImageView? = null
    private var btShuffle: ImageView? = null

    /**
     * Holds STATE_STOP, STATE_PLAY or STATE_PAUSE. The Play button chooses between pause, resume
     * or a fresh load from this value.
     */
    private var state: Int = 0
    /**
     * Repeat and shuffle exclude each other, because turning either one on clears the other.
     * onCompletion checks repeat first.
     */
    private var isRepeat: Boolean = false
    private var isShuffle: Boolean = false
    private var clickedNext: Boolean = false
    private var musicCurrDurationLabel: TextView? = null
    private var musicTotalDurationLabel: TextView? = null
    private var linearMusicPlayer: LinearLayout? = null
    private var webviewLayout: LinearLayout? = null

    private val utility = Utilities()
    private val mHandler = Handler()
    /**
     * Reads the player's length and position, writes both as timer text, and sets the seek bar.
     * playMusic gives the bar a max of 100, so the progress value is on that scale.
     */
    private val jobTimerTask = object : Runnable {
        override fun run() {
            val totalMusicDuration = mp!!.duration.toLong()
            val currMusicDuration = mp!!.currentPosition.toLong()

            val totalInTimer = utility.convertMilliSecondsToTimer(totalMusicDuration)
            musicTotalDurationLabel!!.text = totalInTimer

            val currMusicDurationInTimer = utility.convertMilliSecondsToTimer(currMusicDuration)
            musicCurrDurationLabel!!.text = currMusicDurationInTimer

            val currentProgress = utility.getProgressPercentage(currMusicDuration, totalMusicDuration)
            seekBarPlayer!!.progress = currentProgress

            // The task posts itself again, so the loop ends only through removeCallbacks. It uses
            // mp!!, so it must be removed before the player is reset or released.
            mHandler.postDelayed(this, 100)
        }
    }
    // ─── End MusicPlayer ────────────────────────────────────────────────

    internal val myHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contentdetail)

        // The selected item and the full list are both required extras. The !! calls throw if
        // either one is missing.
        contentSelected = intent.getParcelableExtra<ContentEntity>(Constant.KEY_CONTENT_TITLE)
        titleContent = contentSelected!!.name
        pathContent = contentSelected!!.path
        contentCategory = contentSelected!!.category
        contentType = contentSelected!!.type
        contentMp3 = contentSelected!!.pathMp3
        listAllContent = intent.getParcelableArrayListExtra<ContentEntity>(Constant.KEY_LIST_ALLCONTENT)
        // Must run after the list is read, because it searches that list by name.
        contentPosition = getCurrentPosition(titleContent)
        sizeContent = listAllContent!!.size
        db = DatabaseHandler(this)

        // ─── Toolbar ────────────────────────────────────────────────────
        toolbar = findViewById(R.id.toolbar) as Toolbar
        toolbar!!.title = titleContent
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // ─── Ads ────────────────────────────────────────────────────────
        val adBanner = findViewById(R.id.adView) as AdView
        val adNative = findViewById(R.id.adNative) as NativeExpressAdView
        // Only one of the two ad views loads a request. The other is hidden.
        if (Constant.ADS_TYPE == Constant.ADS_BANNER) {
            adBanner.loadAd(AdRequest.Builder().build())
            adNative.visibility = View.GONE
        } else {
            adNative.loadAd(AdRequest.Builder().build())
            adBanner.visibility = View.GONE
        }

        // ─── MusicPlayer (show only for MP3 type) ──────────────────────
        linearMusicPlayer = findViewById(R.id.linear_musicplayer) as LinearLayout
        // The player and its buttons are created only for MP3 content. For any other type, mp and
        // the buttons stay null.
        if (contentType == Constant.CONTENTTYPE_MP3) {
            linearMusicPlayer!!.visibility = View.VISIBLE
            mp = MediaPlayer()
            seekBarPlayer = findViewById(R.id.playerProgressBar) as SeekBar
            seekBarPlayer!!.setOnSeekBarChangeListener(this)
            mp!!.setOnCompletionListener(this)
            // A track that fails to buffer is handled, so it leaves the player stopped instead of
            // counting as the track's end.
            mp!!.setOnErrorListener { _, _, _ -> true }
            state = STATE_STOP

            btRepeat = findViewById(R.id.btRepeat) as ImageView
            btPrev = findViewById(R.id.btPrev) as ImageView
            btPlay = findViewById(R.id.btPlay) as ImageView
            btNext = findViewById(R.id.btNext) as ImageView
            btShuffle = findViewById(R.id.btShuffle) as ImageView

            // Repeat
            btRepeat!!.setOnClickListener {
                if (isRepeat) {
                    isRepeat = false
                    Toast.makeText(applicationContext, getString(R.string.msgplayer_repeatOFF), Toast.LENGTH_SHORT).show()
                    btRepeat!!.setImageResource(R.drawable.bt_repeatmusic)
                } else {
                    isRepeat = true
                    Toast.makeText(applicationContext, "Repeat is ON", Toast.LENGTH_SHORT).show()
                    isShuffle = false
                    btRepeat!!.setImageResource(R.drawable.bt_repeatmusic_focused)
                    btShuffle!!.setImageResource(R.drawable.bt_shufflemusic)
                }
            }

            // Prev
            btPrev!!.setOnClickListener {
                // The current track is stopped only when playing or paused. playByPositionContent
                // then resets the player for the previous item.
                if (contentPosition > 0) {
                    if (state == STATE_PLAY || state == STATE_PAUSE) {
                        try {
                            mp!!.stop()
                            state = STATE_STOP
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }
                    }
                    contentPosition--
                    playByPositionContent(contentPosition)
                } else {
                    Toast.makeText(applicationContext, getString(R.string.msgplayer_noprev), Toast.LENGTH_SHORT).show()
                }
            }

            // Play/Pause
            btPlay!!.setOnClickListener {
                // A tap pauses when playing, resumes when paused, and otherwise loads the current
                // track from the start.
                if (state == STATE_PLAY) {
                    try {
                        mp!!.pause()
                        state = STATE_PAUSE
                        btPlay!!.setImageResource(R.drawable.bt_playmusic)
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                } else if (state == STATE_PAUSE) {
                    try {
                        mp!!.start()
                        state = STATE_PLAY
                        btPlay!!.setImageResource(R.drawable.bt_pausemusic)
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                } else {
                    playMusic()
                }
            }

            // Next
            btNext!!.setOnClickListener {
                // When the index is below the last one, stops any active track and moves to the
                // next item.
                if (contentPosition < sizeContent - 1) {
                    if (state == STATE_PLAY || state == STATE_PAUSE) {
                        try {
                            mp!!.stop()
                            state = STATE_STOP
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }
                    }
                    contentPosition++
                    playByPositionContent(contentPosition)
                } else {
                    Toast.makeText(applicationContext, getString(R.string.msgplayer_nonext), Toast.LENGTH_SHORT).show()
                    // At the end of the list this plays item 0, which becomes the position.
                    playByPositionContent(0)
                }
            }

            // Shuffle
            btShuffle!!.setOnClickListener {
                if (isShuffle) {
                    isShuffle = false
                    Toast.makeText(applicationContext, getString(R.string.msgplayer_suffleOFF), Toast.LENGTH_SHORT).show()
                    btShuffle!!.setImageResource(R.drawable.bt_shufflemusic)
                } else {
                    isShuffle = true
                    Toast.makeText(applicationContext, getString(R.string.msgplayer_suffleON), Toast.LENGTH_SHORT).show()
                    isRepeat = false
                    btShuffle!!.setImageResource(R.drawable.bt_shufflemusic_focused)
                    btRepeat!!.setImageResource(R.drawable.bt_repeatmusic)
                }
            }
        } else {
            linearMusicPlayer!!.visibility = View.GONE
        }
        // ─── End MusicPlayer ────────────────────────────────────────────

        musicCurrDurationLabel = findViewById(R.id.musicCurrDurationLabel) as TextView
        musicTotalDurationLabel = findViewById(R.id.musicTotalDurationLabel) as TextView
        // The seek bar is looked up again for every content type. Its listener is attached only in
        // the MP3 branch.
        seekBarPlayer = findViewById(R.id.playerProgressBar) as SeekBar

        // Both labels start at 0:00 until the timer loop writes real values.
        musicCurrDurationLabel!!.text = "0:00"
        musicTotalDurationLabel!!.text = "0:00"

        webviewLayout = findViewById(R.id.webviewLayout) as LinearLayout

        webViewContent = findViewById(R.id.webViewContent) as WebView
        // A plain WebViewClient keeps link loads inside this WebView rather than handing them to
        // another app.
        webViewContent!!.webViewClient = WebViewClient()
        webViewContent!!.settings.defaultTextEncodingName = "utf-8"
        webViewContent!!.resumeTimers()
        webViewContent!!.settings.javaScriptEnabled = true
        webViewContent!!.settings.javaScriptCanOpenWindowsAutomatically = true
        webViewContent!!.settings.builtInZoomControls = false
        webViewContent!!.settings.setAllowFileAccess(true)
        audioInterface = AudioInterface(this)
        // Makes the AudioInterface object callable from the page's JavaScript under the name
        // "AudioInterface". onDestroy releases it.
        webViewContent!!.addJavascriptInterface(audioInterface!!, "AudioInterface")

        // Builds the page address from HTML_TYPE: the hosting base or the asset base, followed by
        // the item's path. playByPositionContent repeats this rule.
        if (Constant.HTML_TYPE == Constant.HTML_ONLINE)
            pathURL = Constant.HTML_URL_HOSTING + pathContent!!
        else
            pathURL = Constant.PATH_ASSET + pathContent!!
        webViewContent!!.loadUrl(pathURL)

        // Consumes move events so the page does not scroll
        webViewContent!!.setOnTouchListener { _, event -> event.action == MotionEvent.ACTION_MOVE }

        // For MP3 content the track starts loading as soon as the screen opens.
        if (contentType == Constant.CONTENTTYPE_MP3) {
            playMusic()
        }
    }

    // ─── MusicPlayer methods ────────────────────────────────────────────

    private fun playMusic() {
        // The MP3 path is relative. Offline, it is opened from assets through a file descriptor;
        // online, it is prefixed with the hosting URL.
        var mp3File: String? = contentSelected!!.pathMp3
        try {
            // The state becomes PLAY only once the track has started, so a track that cannot be
            // loaded leaves it STOP and the next Play tap tries to load it again.
            state = STATE_STOP
            // The timer of the track before stops, since it must not read a player that is loading.
            mHandler.removeCallbacks(jobTimerTask)
            // One MediaPlayer is reused for every track. reset returns it to idle so that a new
            // data source can be set.
            mp!!.reset()
            if (Constant.HTML_TYPE == Constant.HTML_OFFLINE) {
                val afd = assets.openFd(mp3File)
                // use closes the asset descriptor once setDataSource returns, even if that call
                // throws.
                afd.use { mp!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length) }
            } else {
                mp3File = Constant.HTML_URL_HOSTING + mp3File
                mp!!.setDataSource(mp3File)
            }
            // The track is buffered off the UI thread, and starts once it is prepared.
            mp!!.setOnPreparedListener {
                mp!!.start()
                state = STATE_PLAY
                toolbar!!.title = contentSelected!!.name
                btPlay!!.setImageResource(R.drawable.pause)

                seekBarPlayer!!.progress = 0
                // The bar's range is fixed at 0 to 100, and the timer task and seek handling both
                // use this scale.
                seekBarPlayer!!.max = 100
                updateSeekBarPlayer()
            }
            mp!!.prepareAsync()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Chooses the next track by priority: repeat reloads the same item, then shuffle picks at
     * random, then the next index is used, wrapping to 0. For example, with 5 items at index 4,
     * the index becomes 0.
     */
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        if (isRepeat) {
            playMusic()
        } else if (isShuffle) {
            val rand = Random()
            val min = 0
            val max = listAllContent!!.size - 1
            // With 5 items, max is 4 and nextInt(5) gives 0 to 4 inclusive. The current track can
            // be picked again.
            val randPosition = rand.nextInt(max - min + 1) + min
            playByPositionContent(randPosition)
        } else {
            if (contentPosition < listAllContent!!.size - 1) {
                contentPosition++
                playByPositionContent(contentPosition)
            } else {
                contentPosition = 0
                playByPositionContent(contentPosition)
            }
        }
    }

    /**
     * playPosition must be a valid index of listAllContent. It becomes the current position before
     * anything loads.
     */
    private fun playByPositionContent(playPosition: Int) {
        contentPosition = playPosition
        contentSelected = listAllContent!![playPosition]
        titleContent = contentSelected!!.name
        pathContent = contentSelected!!.path

        if (Constant.HTML_TYPE == Constant.HTML_ONLINE)
            pathURL = Constant.HTML_URL_HOSTING + pathContent!!
        else
            pathURL = Constant.PATH_ASSET + pathContent!!

        // The position, titleContent (which the favorite menu uses) and the star follow the song.
        playMusic()
        webViewContent!!.loadUrl(pathURL)
        // Refreshes the star for the new title. This needs the menu to have been created.
        FirstFav()
    }

    fun updateSeekBarPlayer() {
        // The loop already running is removed first, so one timer loop runs at a time.
        mHandler.removeCallbacks(jobTimerTask)
        mHandler.postDelayed(jobTimerTask, 100)
    }

    // ─── End MusicPlayer ────────────────────────────────────────────────

    private fun getCurrentPosition(titleContent: String?): Int {
        var curPosition = 0
        for (i in listAllContent!!.indices) {
            if (listAllContent!![i].name == titleContent) {
                curPosition = i
                break
            }
        }
        return curPosition
    }

    /**
     * Keeps the menu so the favorite icon can be changed later. The star is set for the opening
     * item right away.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_detail, menu)
        this.menu = menu
        FirstFav()
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Detaches the WebView from its layout, clears history and cache, loads a blank page, pauses
     * it and destroys it. The field is null afterwards, so no WebView call may follow.
     */
    fun destroyWebView() {
        webviewLayout!!.removeAllViews()
        webViewContent!!.clearHistory()
        webViewContent!!.clearCache(true)
        webViewContent!!.loadUrl("about:blank")
        webViewContent!!.onPause()
        webViewContent!!.removeAllViews()
        webViewContent!!.destroyDrawingCache()
        webViewContent!!.pauseTimers()
        webViewContent!!.destroy()
        webViewContent = null
    }

    /**
     * Tears down the WebView and releases the player before finishing. mp is set to null so that
     * onDestroy skips a second release.
     */
    override fun onBackPressed() {
        destroyWebView()
        if (mp != null) {
            mp!!.reset()
            mp!!.release()
            mp = null
            mHandler.removeCallbacks(jobTimerTask)
        }
        finish()
    }

    /**
     * mp?. covers both the case where Back already released the player and non-MP3 content that
     * never created one.
     */
    override fun onDestroy() {
        // A screen closed without Back, such as on a turn of the device, frees its players too.
        mHandler.removeCallbacks(jobTimerTask)
        mp?.release()
        mp = null
        // audioInterface is always set in onCreate, so the !! holds here.
        audioInterface!!.release()
        super.onDestroy()
    }

    /**
     * Home acts like Back. The favorite item looks up the row for the current title: with no row
     * it adds one, and with a row whose name matches it removes it.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.menu_fav -> {
                val listContentDb = db!!.getFavRow(titleContent!!)
                if (listContentDb.size == 0) {
                    AddtoFav()
                } else {
                    val tempItem = listContentDb[0]
                    val titleDb = tempItem.name
                    if (titleDb == titleContent) {
                        RemoveFav()
                    }
                }
                return true
            }
            else -> return super.onOptionsItemSelected(menuItem)
        }
    }

    /**
     * Stores the current item and shows the filled star on the first menu item.
     */
    fun AddtoFav() {
        db!!.AddtoFavorite(contentSelected!!)
        Toast.makeText(applicationContext, "Added to Favorite", Toast.LENGTH_SHORT).show()
        menu!!.getItem(0).icon = ResourcesCompat.getDrawable(this.resources, R.drawable.fav_hover, null)
    }

    /**
     * Deletes the favorite row by the current title and shows the empty star.
     */
    fun RemoveFav() {
        db!!.RemoveFav(titleContent!!)
        Toast.makeText(applicationContext, "Removed from Favorite", Toast.LENGTH_SHORT).show()
        menu!!.getItem(0).icon = ResourcesCompat.getDrawable(this.resources, R.drawable.fav, null)
    }

    /**
     * Sets the star from the database: empty with no row, filled when the stored name equals the
     * title. If a row exists but the name differs, the icon is left unchanged.
     */
    fun FirstFav() {
        val listContentDb = db!!.getFavRow(titleContent!!)
        if (listContentDb.size == 0) {
            menu!!.getItem(0).icon = ResourcesCompat.getDrawable(this.resources, R.drawable.fav, null)
        } else {
            val tempItem = listContentDb[0]
            val titleDb = tempItem.name
            if (titleDb == titleContent) {
                menu!!.getItem(0).icon = ResourcesCompat.getDrawable(this.resources, R.drawable.fav_hover, null)
            }
        }
    }

    // ─── SeekBar listener methods ───────────────────────────────────────

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    /**
     * The timer stops while the thumb is dragged, so it does not move the thumb under the user's
     * finger.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        mHandler.removeCallbacks(jobTimerTask)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        mHandler.removeCallbacks(jobTimerTask)
        // A track that is not loaded has no length to seek in.
        if (state == STATE_STOP) return
        val totalDuration = mp!!.duration
        // Maps the bar's 0 to 100 progress onto the track's length, giving a position in
        // milliseconds, the unit seekTo takes.
        val currentPosition = utility.progressToTimer(seekBar.progress, totalDuration)
        mp!!.seekTo(currentPosition)
        updateSeekBarPlayer()
    }

    /**
     * The three playback states stored in state.
     */
    companion object {

        // ─── MusicPlayer constants ──────────────────────────────────────
        private val STATE_STOP = 0
        private val STATE_PLAY = 1
        private val STATE_PAUSE = 2
    }
    // ─── End MusicPlayer constants ──────────────────────────────────────
}
