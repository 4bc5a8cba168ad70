/*
 * Reports which adapter positions of a linear list are shown more than 55 percent, once per
 * appearance, to subclass hooks. Scroll callbacks write the first and last visible positions into
 * two state flows. A lifecycle-bound collector debounces them, copies them into plain fields and
 * starts a compute pass. That pass measures each laid-out child in the range, calls
 * onPositionVisible for each newly visible position, then passes that pass's positions to
 * onPositionListAvailable on the main thread. Callers set lifecycleOwner and call
 * initLayoutManager with a LinearLayoutManager before startEmitingVisbileItems.
 */
package com.ralvilix.core.presentation.home.components

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.utils.defaultCoroutineScope
import com.ralvilix.core.utils.defaultSuperVisorScope
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.visibleHeightPercentage
import com.ralvilix.core.utils.view.visibleWidthPercentage
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.logger.Logger
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseRecylerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    /**
     * -1 means no position is known yet; a StateFlow emits only on a change, so these hold the
     * latest raw positions while the fields below hold the debounced copies a pass reads.
     */
    private val _firstVisibleItem = MutableStateFlow<Int>(-1)
    private val _lastVisibleItem = MutableStateFlow<Int>(-1)

    private var firstVisibleItem: Int = -1
    private var lastVisibleItem: Int = -1

    private var emitDelayInMilliseconds: Long = 0L

    private var scrollDebounceInMilliseconds: Long = 0L

    private var shouldEmitPositionOnlyOnce: Boolean = false

    /**
     * Filled only by the base onPositionVisible when shouldEmitPositionOnlyOnce is set, so a
     * position in it is skipped for the life of the view unless clearPositionsSentList runs.
     */
    private val mapItemPositionAlreadyEmitted: MutableMap<Int, Boolean> =
        Collections.synchronizedMap(mutableMapOf<Int, Boolean>())

    /**
     * Persists across passes: a position stays here while it is above the threshold and is removed
     * once a pass finds it at or below it, which lets it be reported again.
     */
    private val positionSentOnViewVisibilityList = Collections.synchronizedList(mutableListOf<Int>())

    /**
     * Compared with a strict greater-than, so an item 60 percent visible counts and one exactly 55
     * percent visible does not.
     */
    private val visibilty_threshold_percentage = 55



    /**
     * With no owner both launches are skipped, so nothing is collected or computed.
     */
    open var lifecycleOwner: LifecycleOwner? = null

    fun initLayoutManager(
        layoutManager: LayoutManager,
        scrollDebounceInMilliseconds: Long = 0L,
        emitDelayInMilliseconds: Long =   200L,
        shouldemitPoisitonOnlyOnce: Boolean = false
    ) {
        this.setLayoutManager(layoutManager)
        this.scrollDebounceInMilliseconds = scrollDebounceInMilliseconds
        this.emitDelayInMilliseconds = emitDelayInMilliseconds
        shouldEmitPositionOnlyOnce =shouldemitPoisitonOnlyOnce
    }


    private fun collectCurrentVisiblePositions() {
        lifecycleOwner?.lifecycleScope?.launch(defaultSuperVisorScope) {
            // Both flows start at -1, so combine fires at once with (-1, -1), and that first pass
            // stops at the negative check.
            lifecycleOwner?.lifecycle?.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Store the debounced first/last visible positions and recompute on every change
                combine(
                    _firstVisibleItem.debounce(scrollDebounceInMilliseconds),
                    _lastVisibleItem.debounce(scrollDebounceInMilliseconds)
                ) { first, last ->
                    firstVisibleItem = first
                    lastVisibleItem = last

                }.collect {
                    computeVisibleItems()
                }
            }
        }

    }


    /**
     * Each call launches another collector and adds another listener, so calling it twice doubles
     * the passes.
     */
    open fun startEmitingVisbileItems() {
        collectCurrentVisiblePositions()
        this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                emitLastVisiblePosition()
                emitFirstVisiblePosition()
            }

        })
    }


    /**
     * Fills only fields still at -1 straight from the layout manager, skipping the debounce, then
     * runs a pass that first clears the sent list so every visible item is reported again.
     */
    fun forceComputeVisibleItems() {
        if (lastVisibleItem == -1) {
            lastVisibleItem = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        }
        if (firstVisibleItem == -1) {
            firstVisibleItem = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        }
        computeVisibleItems(true)
    }

    fun clearPositionsSentList() {
        try {
            positionSentOnViewVisibilityList.clear()
            if (shouldEmitPositionOnlyOnce)
                mapItemPositionAlreadyEmitted.clear()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }


    /**
     * Each call launches its own coroutine, and repeatOnLifecycle reruns the block on a return to
     * RESUMED until one run completes, so an interrupted forced run clears the sent list again.
     */
    private fun computeVisibleItems(isForceCompute: Boolean = false) {
        lifecycleOwner?.lifecycleScope?.launch(defaultCoroutineScope) {
            lifecycleOwner?.lifecycle?.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                if (isForceCompute) {
                    clearPositionsSentList()
                }
                Logger.d("viewed position FIRST = : " + firstVisibleItem + " ")
                Logger.d("viewed position LAST = : " + lastVisibleItem + " ")
                // Cancelling the launch coroutine ends repeatOnLifecycle, so an empty range is not
                // retried on a later resume.
                if (firstVisibleItem < 0 || lastVisibleItem < 0) {
                    this@launch.cancel()
                    return@repeatOnLifecycle
                }

                // Local to this pass and handed to onPositionListAvailable, unlike the persistent
                // sent list.
                val positionSentOnVisibilityList = mutableListOf<Int>()
                val visibleRect = Rect()
                this@BaseRecylerView.getGlobalVisibleRect(visibleRect)

                // Inclusive range: first 3 and last 6 checks positions 3, 4, 5 and 6. Positions
                // with no laid-out view are skipped.
                for (i in firstVisibleItem..lastVisibleItem) {


                    if (shouldEmitPositionOnlyOnce && mapItemPositionAlreadyEmitted[i].safeGet())
                        continue

                    val viewAtPosition =
                        (layoutManager as LinearLayoutManager).findViewByPosition(i)

                    viewAtPosition?.let { layout ->

                        if (visiblePercentage(layout) > visibilty_threshold_percentage) {

                            if (!positionSentOnViewVisibilityList.contains(i)) {

                                positionSentOnViewVisibilityList.add(i)

                                if ((this@BaseRecylerView.layoutManager as LinearLayoutManager).orientation == HORIZONTAL) {
                                    // Delays run one after another, so three newly visible items
                                    // at the 200 ms default hold the list callback back by 600 ms.
                                    delay(emitDelayInMilliseconds)
                                    onPositionVisible(i)
                                    positionSentOnVisibilityList.add(i)
                                    Logger.d("viewed position SENT visible > 55  = : $i")
                                } else {

                                    delay(emitDelayInMilliseconds)
                                    Logger.d("viewed position SENT visible more thn 55%  = : " + i)
                                    onPositionVisible(i)
                                    positionSentOnVisibilityList.add(i)
                                }
                            } else {
                                Logger.d("viewed position SENT already  = : " + i)
                            }


                        } else {
                            if (positionSentOnViewVisibilityList.contains(i)) {
                                positionSentOnViewVisibilityList.remove(i)
                            }
                            Logger.d("viewed position  NOT VISIBLE : " + i)
                            // Resets a flow to -1 only if it still holds the range this pass read.
                            // A later scroll to the same positions then counts as a change and is
                            // emitted again.
                            _firstVisibleItem.compareAndSet(firstVisibleItem, -1)
                            _lastVisibleItem.compareAndSet(lastVisibleItem, -1)
                        }
                    }
                }
                withContext(Dispatchers.Main) {
                    onPositionListAvailable(positionSentOnVisibilityList)
                }
                // Ends the launch so repeatOnLifecycle does not rerun a finished pass on the next
                // resume.
                this@launch.cancel()

            }

        }
    }


    /**
     * The cast throws if the layout manager is not a LinearLayoutManager. The percentage follows
     * the scroll axis.
     */
    internal fun visiblePercentage(listItem: View): Double {
        return if ((this@BaseRecylerView.layoutManager as LinearLayoutManager).orientation == HORIZONTAL)
            listItem.visibleWidthPercentage else listItem.visibleHeightPercentage
    }

    /**
     * Returns false only when the global visible rect is at least the measured size; an off-screen
     * or partly clipped view gives true.
     */
    protected open fun isCompletelyHidden(): Boolean {
        var isCompletelyHidden = true;
        val globalVisibleRect = Rect()
        val visible = getGlobalVisibleRect(globalVisibleRect)
        return if (!visible) {
            return isCompletelyHidden
        } else {

            if (globalVisibleRect.width() < measuredWidth || globalVisibleRect.height() < measuredHeight) {
                return isCompletelyHidden;
            } else {
                return !visible;
            }
        }
    }


    private fun emitFirstVisiblePosition() {
        _firstVisibleItem.value = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    private fun emitLastVisiblePosition() {
        _lastVisibleItem.value = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
    }


    /**
     * Overrides must call super to keep the once-only map filled.
     */
    open fun onPositionVisible(position: Int) {
        if (shouldEmitPositionOnlyOnce)
            mapItemPositionAlreadyEmitted.put(position, true)
    }

    /**
     * Called on Dispatchers.Main once per completed pass, possibly with an empty list.
     */
    open fun onPositionListAvailable(positions: List<Int>) {

    }

}
