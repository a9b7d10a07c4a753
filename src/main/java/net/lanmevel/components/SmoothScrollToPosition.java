/*
 * Scrolls an AbsListView toward a target position in steps. smoothScrollToPosition stores the
 * target, picks a per-step duration from the distance measured in visible pages, and posts this
 * Runnable to the list. Each run() scrolls by a share of the list height and reposts itself until
 * the target is on screen, then scrolls it to the top. The fields carry the state from one posted
 * step to the next. A new call removes any pending step before starting again.
 */
package net.lanmevel.components;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * Smoothly scrolls a ListView to specified position.
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public final class SmoothScrollToPosition implements Runnable {

    /**
     * The number of pixels from target to keep free at the top of the
     * screen when scrolling to an item that is already visible.
     */
    private static final int TARGET_MARGIN = 0;

    // Modes
    private static final int MODE_NONE = 0;
    /**
     * The mode values only serve as switch keys, so they just need to be distinct.
     */
    private static final int MODE_DOWN = 1;
    private static final int MODE_UP = 2;
    private static final int MODE_JUMP_UP = 4;
    private static final int MODE_JUMP_DOWN = 3;
    private static final int MODE_JUMP_TO_TARGET = 5;

    private final AbsListView listView;
    /**
     * Extra distance added when scrolling an edge item into view, so it ends up clear of the faded
     * edge.
     */
    private final int fadingEdgeLength;

    private int scrollMode = MODE_NONE;
    private int targetPosition;
    /**
     * Edge position used as a stopping bound by the jump modes; -1 when unset.
     */
    private int edgePosition;
    /**
     * Position seen at the previous step, -1 for none; an unchanged value means the previous
     * scroll has not moved the list yet.
     */
    private int lastPosition;
    /**
     * Duration in milliseconds passed to each smoothScrollBy step.
     */
    private int scrollDuration;
    /**
     * Offset subtracted from the target's top in the final alignment; 0 puts the target flush with
     * the list top.
     */
    private int topOffset;
    /**
     * Uptime in milliseconds at which the latest jump step's scroll should have finished.
     */
    private long stepEnd;

    /**
     * @param listView list view to scroll
     */
    public SmoothScrollToPosition(AbsListView listView) {
        this.listView = listView;
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        fadingEdgeLength = vc.getScaledFadingEdgeLength();
    }

    /**
     * Smoothly scrolls to the specified position.
     * @param pos position to scroll to
     */
    public final void smoothScrollToPosition(int pos) {
        // Drops a pending step from an earlier call so two stepping loops cannot drive the list at
        // once.
        listView.removeCallbacks(this);

        targetPosition = pos;
        topOffset = 0;
        edgePosition = -1;
        lastPosition = -1;
        scrollMode = MODE_JUMP_TO_TARGET;

        int firstItem = listView.getFirstVisiblePosition();
        int childCount = listView.getChildCount();
        // Last visible position; with firstItem 20 and 10 children it is 29.
        int lastItem = firstItem + childCount - 1;

        int itemCount;
        if (pos < firstItem) {
            // Scroll upwards
            itemCount = firstItem - pos;
        } else if (pos <= lastItem) {
            // Scroll to the view
            View target = listView.getChildAt(pos - firstItem);
            // The child's top relative to the list is exactly how far to scroll to bring it to the
            // top.
            int dist = target.getTop();
            listView.smoothScrollBy(dist + TARGET_MARGIN, 400);
            return;
        } else {
            // Scroll downwards.
            itemCount = pos - lastItem;
        }

        // Distance to the target measured in visible pages
        float targetItems = (float) itemCount / childCount;
        // With 10 visible children, 5 items away gives 0.5 pages and 200 ms per step, while 40
        // items away gives 4 pages and 100 ms, so longer trips take shorter steps.
        if (targetItems < 1.0f) {
            // Less than a page away: shorter duration
            scrollDuration = (int) (targetItems * 400);
        } else {
            // Several pages away: duration shrinks with distance
            scrollDuration = (int) (400 / targetItems);
        }

        lastPosition = -1;
        // The first step runs later on the list's message queue, not inside this call.
        listView.post(this);
    }

    @Override
    public final void run() {
        int listHeight = listView.getHeight();
        final int firstPos = listView.getFirstVisiblePosition();

        // Only MODE_JUMP_TO_TARGET is set in this class; the other cases step by a single child
        // per run.
        switch (scrollMode) { // indicates scroll mode
            case MODE_DOWN:
                final int lastViewIndex = listView.getChildCount() - 1;
                final int lastPos = firstPos + lastViewIndex;
                // An empty list has no last child to measure, so the step ends.
                if (lastViewIndex < 0) {
                    return;
                }

                // The last position has not changed since the previous step, so that step's scroll
                // is still pending; the step is reposted rather than adding a second scroll.
                if (lastPos == lastPosition) {
                    // jump flood prevention on slow devices
                    listView.post(this);
                    return;
                }

                // scroll the list up a bit
                View lastView = listView.getChildAt(lastViewIndex);
                int lastViewHeight = lastView.getHeight();
                int lastViewTop = lastView.getTop();
                // Example: list height 1000 and last child top 950 with height 100 leave 50 px
                // showing, so the scroll is 100 - 50 + extraScroll.
                int lastViewPixelsShowing = listHeight - lastViewTop;
                // The fading edge is used while more items follow; at the true end the bottom list
                // padding is used instead.
                int extraScroll = lastPos < listView.getCount() - 1 ?
                        fadingEdgeLength : listView.getListPaddingBottom();
                int scrollBy = lastViewHeight - lastViewPixelsShowing + extraScroll;
                listView.smoothScrollBy(scrollBy, scrollDuration);
                lastPosition = lastPos;
                // Stepping continues until the target becomes the last visible item.
                if (lastPos < targetPosition) {
                    listView.post(this);
                }
                break;

            case MODE_UP:
                if (firstPos == lastPosition) {
                    // jump flood prevention on slow devices
                    listView.post(this);
                    return;
                }

                View firstView = listView.getChildAt(0);
                if (firstView == null) {
                    return;
                }

                int firstViewTop = firstView.getTop();
                int extraScrollUp = firstPos > 0 ?
                        fadingEdgeLength : listView.getListPaddingTop();
                // The first child's top is zero or negative, so this scrolls up until that child
                // is fully shown, plus the fading edge or, at position 0, the top padding.
                listView.smoothScrollBy(firstViewTop - extraScrollUp, scrollDuration);
                lastPosition = firstPos;
                if (firstPos > targetPosition) {
                    listView.post(this);
                }
                break;

            case MODE_JUMP_UP:
                // Works from the second-to-last child; at least two children are needed.
                final int lastViewIndexUp = listView.getChildCount() - 2;
                if (lastViewIndexUp < 0) {
                    return;
                }
                final int lastPosUp = firstPos + lastViewIndexUp;
                if (lastPosUp == lastPosition) {
                    // Prevent jump flood on slow devices
                    listView.post(this);
                    return;
                }

                final View lastViewUp = listView.getChildAt(lastViewIndexUp);
                final int lastTop = lastViewUp.getTop();
                final int lastHeight = lastViewUp.getHeight();
                final int lastBottom = lastTop + lastHeight;
                int bottom = listHeight - fadingEdgeLength;

                lastPosition = lastPosUp;

                // While still past the edge position, the list scrolls up by nearly a full page so
                // that this child ends up near the bottom, and the step repeats.
                if (lastPosUp > edgePosition) {
                    // keep going, overscroll
                    listView.smoothScrollBy(-(listHeight - lastTop - fadingEdgeLength), scrollDuration);
                    listView.post(this);
                } else if (bottom > lastBottom) {
                    // end in view, there is no more edge
                    listView.smoothScrollBy(-(bottom - lastBottom), scrollDuration);
                }
                break;

            case MODE_JUMP_DOWN:
                final int childCount = listView.getChildCount();
                final int lastPosDown = firstPos + childCount - 1;
                // Stops at the edge position, when there are too few children, or once the end of
                // the list is visible.
                if (firstPos == edgePosition || childCount <= 1 ||
                        lastPosDown >= listView.getCount() - 1) {
                    return;
                }
                final int secondPos = firstPos + 1;
                if (secondPos == lastPosition) {
                    // Prevent jump flood on slow devices
                    listView.post(this);
                    return;
                }
                final View secondView = listView.getChildAt(1);
                final int secondViewHeight = secondView.getHeight();
                final int secondViewTop = secondView.getTop();
                final int secondViewBottom = secondViewTop + secondViewHeight;

                int top = fadingEdgeLength;

                // Before the edge position, the second child's bottom is brought up to the faded
                // edge and the step repeats; otherwise only that child's top is aligned.
                if (secondPos < edgePosition) {
                    listView.smoothScrollBy(Math.max(0, secondViewBottom - top), scrollDuration);
                    lastPosition = secondPos;
                    listView.post(this);
                } else if (secondViewTop > top) {
                    // ends in view, there is no more edge
                    listView.smoothScrollBy(secondViewTop - top, scrollDuration);
                }
                break;

            case MODE_JUMP_TO_TARGET:
                // The list hasn't moved since the last step, so this step is reposted instead of
                // scrolling twice, until that step's scroll has had its time; then scrolling stops.
                if (lastPosition == firstPos) {
                    // pause for precaution
                    if (SystemClock.uptimeMillis() < stepEnd) {
                        listView.post(this);
                    }
                    return;
                }
                // The stepEnd time is measured from this step so a stalled list is waited on for
                // one step duration.
                lastPosition = firstPos;
                stepEnd = SystemClock.uptimeMillis() + scrollDuration;
                int visibleCount = listView.getChildCount();
                int target = targetPosition;
                int lastVisiblePos = firstPos + visibleCount - 1;

                // Upward the distance counts one extra item. Example: firstPos 20 with 10 visible
                // and target 5 gives pad 16, a distance of 1.6, capped to a full list height
                // upward; target 32 with 29 the last visible gives pad 3, so 30% of the height
                // down.
                int pad = 0;
                if (target < firstPos) {
                    pad = (firstPos - target) + 1;
                } else if (target > lastVisiblePos) {
                    pad = target - lastVisiblePos;
                }

                float distance = (float)pad / visibleCount;
                float heightShare = Math.min(Math.abs(distance), 1.0f);

                if (target < firstPos) {
                    // Scroll up
                    listView.smoothScrollBy((int) (-listView.getHeight() * heightShare), scrollDuration);
                    listView.post(this);
                } else if (target > lastVisiblePos) {
                    // Scroll down
                    listView.smoothScrollBy((int) (listView.getHeight() * heightShare), scrollDuration);
                    listView.post(this);
                } else {
                    // on screen, less overscroll
                    View targetView = listView.getChildAt(target - firstPos);
                    int targetTop = targetView.getTop() - topOffset;
                    // The final alignment takes time in proportion to its distance: a top of 200
                    // in a 1000 px list with a 200 ms duration gives 40 ms.
                    int targetTime = (int) (scrollDuration * ((float) targetTop / listView.getHeight()));
                    // No repost here, so this is the last step.
                    listView.smoothScrollBy(targetTop, targetTime);
                }
        }
    }
}
