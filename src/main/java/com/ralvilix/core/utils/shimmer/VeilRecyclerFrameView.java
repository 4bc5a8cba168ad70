/*
 * Stacks two lists in one frame: the real list, a VisibleItemsRecyclerView that forwards each
 * visible position to a callback, and a veiled list filled by VeilAdapter with grey-covered copies
 * of a placeholder layout. veil and unVeil swap which of the two is visible and start or stop the
 * shimmer of the placeholder rows. Placeholders appear only once both a veil layout and a count
 * are set. Until setLayoutManager is called, the veiled list has no layout manager and shows no
 * rows.
 */
package com.ralvilix.core.utils.shimmer;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralvilix.core.presentation.home.components.BaseRecylerView;
import com.ralvilix.digital.core.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A list with a veiled twin: while veiled, a number of shimmering placeholder rows built from the
 * veil layout stand in for the real list, laid out like it.
 */
public class VeilRecyclerFrameView extends FrameLayout {

    private final VisibleItemsRecyclerView recyclerView;
    private final RecyclerView veiledRecyclerView;
    private final VeilAdapter veilAdapter = new VeilAdapter();
    /**
     * Null until setOnViewVisbileCallback is called; until then, visible positions are handled by
     * the base list but not passed on.
     */
    private Function1<? super Integer, Unit> onViewVisibleCallback;

    public VeilRecyclerFrameView(Context context) {
        this(context, null);
    }

    public VeilRecyclerFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new VisibleItemsRecyclerView(context);
        veiledRecyclerView = new RecyclerView(context);
        veiledRecyclerView.setAdapter(veilAdapter);
        // The veiled list starts hidden, so the real list shows until veil is called.
        veiledRecyclerView.setVisibility(GONE);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second, so it is drawn above the real list.
        addView(veiledRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Visible positions are collected within the lifecycle of the screen that holds the view.
        Context owner = context;
        // Walks through wrapper contexts, such as a theme wrapper around an activity, until it
        // meets a LifecycleOwner or a context that wraps nothing; if no owner is found, none is
        // set.
        while (!(owner instanceof LifecycleOwner) && owner instanceof ContextWrapper) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        if (owner instanceof LifecycleOwner) recyclerView.setLifecycleOwner((LifecycleOwner) owner);
    }

    /**
     * Exposes the real list under its base type.
     */
    public BaseRecylerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView getVeiledRecyclerView() {
        return veiledRecyclerView;
    }

    /**
     * Rebuilds the placeholder rows so that they inflate the new layout.
     */
    public void setVeilLayout(@LayoutRes int layout) {
        veilAdapter.layout = layout;
        veilAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the placeholder count rather than adding to it; 0 removes all placeholders.
     */
    public void addVeiledItems(int count) {
        veilAdapter.count = count;
        veilAdapter.notifyDataSetChanged();
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    /** The list gets this layout manager; the veiled list a new one of the same kind. */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        // A layout manager can belong to only one RecyclerView at a time, so the veiled list needs
        // its own instance.
        RecyclerView.LayoutManager veiled;
        // Grid is tested before linear because GridLayoutManager extends LinearLayoutManager; in
        // the other order, a grid would get a plain linear copy.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            veiled = new GridLayoutManager(getContext(), grid.getSpanCount(), grid.getOrientation(), grid.getReverseLayout());
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
            veiled = new LinearLayoutManager(getContext(), linear.getOrientation(), linear.getReverseLayout());
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            // Only the span count and orientation are copied; other staggered settings keep their
            // defaults.
            veiled = new StaggeredGridLayoutManager(staggered.getSpanCount(), staggered.getOrientation());
        } else {
            // Any other kind of layout manager gets a default vertical linear one.
            veiled = new LinearLayoutManager(getContext());
        }
        veiledRecyclerView.setLayoutManager(veiled);
    }

    /** Shows the placeholders in place of the list. */
    public void veil() {
        // INVISIBLE keeps the real list in the layout with its size, behind the placeholders.
        recyclerView.setVisibility(INVISIBLE);
        veiledRecyclerView.setVisibility(VISIBLE);
        // The shimmer reaches only the placeholder rows already attached as children of the veiled
        // list.
        setShimmering(true);
    }

    /** Shows the list again. */
    public void unVeil() {
        setShimmering(false);
        // GONE, unlike the INVISIBLE used in veil, also takes the veiled list out of the layout.
        veiledRecyclerView.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
    }

    private void setShimmering(boolean on) {
        for (int i = 0; i < veiledRecyclerView.getChildCount(); i++) {
            // Each child is a ShimmerFrameLayout because VeilAdapter wraps every placeholder row
            // in one.
            ShimmerFrameLayout row = (ShimmerFrameLayout) veiledRecyclerView.getChildAt(i);
            if (on) row.startShimmer(); else row.stopShimmer();
        }
    }

    /** Called with each list position that becomes visible. */
    public void setOnViewVisbileCallback(Function1<? super Integer, Unit> callback) {
        onViewVisibleCallback = callback;
    }

    public void updatePosition(int position) {
        // Scrolls only the real list; the veiled list keeps its own position.
        recyclerView.scrollToPosition(position);
    }

    /**
     * This call and clearPositionsSentList pass straight to the visible-items logic of the real
     * list.
     */
    public void forceComputeVisibleItems() {
        recyclerView.forceComputeVisibleItems();
    }

    public void clearPositionsSentList() {
        recyclerView.clearPositionsSentList();
    }

    /**
     * An inner rather than static class, so it can read the enclosing view's callback field.
     */
    private class VisibleItemsRecyclerView extends BaseRecylerView {

        VisibleItemsRecyclerView(Context context) {
            super(context, null);
        }

        @Override
        public void onPositionVisible(int position) {
            // The base behaviour runs first, then the position goes to the callback if one is set.
            super.onPositionVisible(position);
            if (onViewVisibleCallback != null) onViewVisibleCallback.invoke(position);
        }
    }

    /** Rows of the veil layout, each covered by a grey block that shimmers. */
    private static class VeilAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int layout;
        int count;

        @Override
        public int getItemCount() {
            // With no layout set (0) there is nothing to inflate, so the list stays empty whatever
            // the count; with a layout set and a count of 6, it shows six rows.
            return layout == 0 ? 0 : count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View item = LayoutInflater.from(context).inflate(layout, parent, false);
            ShimmerFrameLayout row = new ShimmerFrameLayout(context);
            // The wrapper takes the inflated item's layout params, so each placeholder row has the
            // size that the veil layout gives its root.
            row.setLayoutParams(item.getLayoutParams());
            row.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            View veil = new View(context);
            veil.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey));
            // The grey view is added after the item, so it is drawn over the item and hides its
            // content, leaving a grey block the size of the row.
            row.addView(veil, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(row) { };
        }

        /**
         * Placeholder rows carry no data, so binding does nothing.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }
    }
}
