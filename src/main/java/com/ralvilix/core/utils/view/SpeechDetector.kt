/*
 * Runs one platform speech-recognition session and reports either a single recognised phrase or an
 * error message through Result. start checks availability, registers this object as the listener
 * and sends a free-form intent for the default locale, asking for up to three results. Offline
 * recognition is preferred on API 23 and above. The first no-match or busy error triggers one
 * retry without that preference. Any result, or any later error, stops and destroys the recognizer
 * before the callback runs.
 */
package com.ralvilix.core.utils.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import java.util.Locale

@SuppressLint("MissingPermission")
class SpeechDetector(private val resultListener: Result, private val context: Context) :
    RecognitionListener {
    /**
     * The recognizer is created from the application context when this object is constructed, and
     * is destroyed by stopRecognition.
     */
    private val speechRecognizer: SpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(context.applicationContext)
    /**
     * Once true, it stays true, so later intents from this object never prefer offline and the
     * retry in onError happens at most once.
     */
    private var isOfflineFailed = false

    fun start() {
        if (SpeechRecognizer.isRecognitionAvailable(context)) {
            speechRecognizer.setRecognitionListener(this)
            startRecognition()
        } else {
            // The recognizer is released even on this path, where listening never began.
            stopRecognition()
            resultListener.onFailure("No speech recognition system is available in your device")
        }
    }

    private fun startRecognition() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.packageName)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
            putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isOfflineFailed) {
                putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, true)
            }
        }

        speechRecognizer.startListening(intent)
    }

    /**
     * Partial results go through the same path as final results, so the first non-empty partial
     * match ends the session.
     */
    override fun onPartialResults(partialResults: Bundle?) {
        handleResult(
            partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
        )
    }

    override fun onError(error: Int) {

        // Offline recognition failed: retry once without preferring offline
        if (!isOfflineFailed && (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_RECOGNIZER_BUSY)) {
            isOfflineFailed = true
            startRecognition()
            return
        }

        val errorMessage = when (error) {
            SpeechRecognizer.ERROR_CLIENT -> "Something went wrong"
            SpeechRecognizer.ERROR_CANNOT_CHECK_SUPPORT -> "Something went wrong"
            SpeechRecognizer.ERROR_NETWORK -> "Please check your connection"
            SpeechRecognizer.ERROR_AUDIO -> "Failed to capture audio"
            SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> "Connection timed out"
            SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> "System is busy, please try again"
            SpeechRecognizer.ERROR_NO_MATCH -> "No match found"
            SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> "Insufficient permission"
            SpeechRecognizer.ERROR_SERVER -> "Something went wrong"
            SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> "No audion detected"
            else -> "Something went wrong"

        }
        // The recognizer is destroyed before the listener is told, so the callback cannot see it
        // still listening.
        stopRecognition()
        resultListener.onFailure(errorMessage)
    }

    override fun onResults(results: Bundle?) {
        handleResult(results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION))
    }

    private fun handleResult(matches: ArrayList<String>?) {
        // The session ends before any outcome is reported. Of up to three matches, only the first
        // is passed on.
        stopRecognition()
        if (!matches.isNullOrEmpty()) {
            resultListener.onSuccess(matches[0])
        } else {
            resultListener.onFailure("No matching words found")
        }
    }

    private fun stopRecognition() {
        speechRecognizer.stopListening()
        speechRecognizer.destroy()
    }

    /**
     * Exactly one of these is called for each session that ends, unless onError is retrying.
     */
    interface Result {
        fun onSuccess(detectedText: String)
        fun onFailure(error: String)
    }

    override fun onReadyForSpeech(params: Bundle?) {}

    override fun onBeginningOfSpeech() {}

    override fun onRmsChanged(rmsdB: Float) {}

    override fun onBufferReceived(buffer: ByteArray?) {}

    override fun onEndOfSpeech() {}

    override fun onEvent(eventType: Int, params: Bundle?) {}
}
