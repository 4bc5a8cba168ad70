package com.ralvilix.mns.component.basket

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.viewpager.widget.ViewPager
import com.ralvilix.digital.mns.R
import java.util.Timer
import java.util.TimerTask
import java.util.WeakHashMap

private val carouselTimers = WeakHashMap<ViewPager, Timer>()

// Advances the pager one page every delayMs, wrapping back to the first page
fun setCarousel(context: Context, viewPager: ViewPager, listSize: Int, delayMs: Long = 3000) {
    // The first tick fires at once, then every delayMs on the timer's own thread. The UI update is
    // posted to the main thread, and the context must be an AppCompatActivity or the cast throws.
    carouselTimers.remove(viewPager)?.cancel()
    val timer = Timer()
    carouselTimers[viewPager] = timer
    // The timer ends with the screen's view, or with the activity when the pager is in no screen.
    (ViewTreeLifecycleOwner.get(viewPager) ?: context as? LifecycleOwner)?.lifecycle?.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                timer.cancel()
                source.lifecycle.removeObserver(this)
            }
        }
    })
    timer.scheduleAtFixedRate(object : TimerTask() {

        override fun run() {
            (context as AppCompatActivity).runOnUiThread {
                val pos =
                    viewPager.findViewById<ViewPager>(R.id.viewPager).getCurrentItem()
                // With listSize 3, pages go 0, 1, 2, then back to 0.
                viewPager.setCurrentItem(if (listSize - 1 == pos) 0 else pos + 1)
            }
        }
    }, 0, delayMs)
}
