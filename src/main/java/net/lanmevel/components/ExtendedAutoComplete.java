/*
 * Adds clickable compound drawables to an AutoCompleteTextView. A clear drawable on the right and
 * a drawable on the left are read from XML attributes, and touches are hit-tested against them
 * with a 15-pixel tolerance. A press and a release on the same drawable call the
 * OnDrawableClickListener. While the press lasts, the drawable under the finger gets the pressed
 * state. An icon set through setError fills an empty right slot in place of the clear drawable,
 * and while it is set the right hit area is switched off.
 */
package net.lanmevel.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import ua.lviv.router.R;

public class ExtendedAutoComplete extends AutoCompleteTextView {

    /**
     * Indexed by DrawableSide.index; this class only fills the LEFT and RIGHT slots, so TOP and
     * BOTTOM stay null.
     */
    private final Drawable[] compoundDrawables = new Drawable[4];
    private OnDrawableClickListener drawableClickListener;
    /**
     * Side where the current press started; null when it started outside both drawables or no
     * press is in progress.
     */
    private DrawableSide downSide;
    /**
     * Side under the finger right now, or null; drawableStateChanged gives only this side the
     * pressed state.
     */
    private DrawableSide currentSide;
    private Drawable errorDrawable;

    /**
     * State sets handed to Drawable.setState: the pressed set for the touched drawable and the
     * empty set for the others.
     */
    private static final int [] PRESSED_STATE = {android.R.attr.state_pressed};
    private static final int [] EMPTY_STATE = {};

    @SuppressWarnings("UnusedDeclaration")
    public ExtendedAutoComplete(Context context) {
        super(context);
    }

    public ExtendedAutoComplete(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendedAutoComplete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The clear drawable goes on the right and the left drawable on the left.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExtendedAutoComplete, defStyle, 0);
        compoundDrawables[DrawableSide.RIGHT.index] = ta.getDrawable(R.styleable.ExtendedAutoComplete_clearDrawable);
        compoundDrawables[DrawableSide.LEFT.index] = ta.getDrawable(R.styleable.ExtendedAutoComplete_leftDrawable);
        ta.recycle();
        // Installs the two drawables at their intrinsic sizes, with nothing on top or bottom.
        super.setCompoundDrawablesWithIntrinsicBounds(
                compoundDrawables[DrawableSide.LEFT.index],
                compoundDrawables[DrawableSide.TOP.index],
                compoundDrawables[DrawableSide.RIGHT.index],
                compoundDrawables[DrawableSide.BOTTOM.index]);
    }

    @Override public void setError(CharSequence error, Drawable icon) {
        // Remembered so that setCompoundDrawables can show the error icon and getSideAt can stop
        // hit-testing the right side.
        errorDrawable = icon;
        super.setError(error, icon);
    }

    @Override public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Field initialisers run after the superclass constructor, so the array is still null if
        // this is called during construction.
        if (compoundDrawables != null) {
            if (right == null) {
                // A null right drawable is replaced by the error icon if one is set, otherwise by
                // the clear drawable, so the right slot does not stay empty.
                right = (errorDrawable == null) ? compoundDrawables[DrawableSide.RIGHT.index] : errorDrawable;
            }
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    public void setOnDrawableClickListener(OnDrawableClickListener onDrawableClickListener) {
        drawableClickListener = onDrawableClickListener;
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int x = (int)event.getX();
        final int y = (int)event.getY();
        if(action == MotionEvent.ACTION_DOWN) {
            // The side is recorded at ACTION_DOWN; later events are compared against it.
            downSide = currentSide = getSideAt(x, y);
        } else if(action == MotionEvent.ACTION_UP) {
            // A click needs a listener, a press that began on a drawable and a release on that
            // same side; the callback is the same for LEFT and RIGHT.
            if ((drawableClickListener != null) && (downSide != null) && (downSide == getSideAt(x, y))) {
                drawableClickListener.onDrawableClick(this);
            }
        }

        // Release and cancel both end the press; cancel just never triggers a click.
        if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            final DrawableSide lastSide = currentSide;
            currentSide = null;
            downSide = null;

            // The redraw is only needed when the drawable that was pressed has state-dependent
            // images.
            if(isStatefulDrawable(lastSide)) {
                drawableStateChanged();
            }
        } else if(action == MotionEvent.ACTION_MOVE && downSide != null) {
            final DrawableSide lastSide = currentSide;
            currentSide = getSideAt(x, y);

            // Moving off the drawable clears its pressed look, and moving back on restores it.
            if(lastSide != currentSide && isStatefulDrawable(downSide)) {
                drawableStateChanged();
            }
        }

        return super.onTouchEvent(event);
    }

    private boolean isStatefulDrawable(DrawableSide side) {
        // Null-safe: an empty side or an empty slot counts as not stateful.
        return side != null && this.compoundDrawables[side.index] != null && this.compoundDrawables[side.index].isStateful();
    }

    @Override
    protected void drawableStateChanged() {
        // Each stateful drawable is set to pressed only when it is on currentSide and to the empty
        // state otherwise, so only one side looks pressed at a time.
        super.drawableStateChanged();
        for(int i = 0; i < compoundDrawables.length; i++) {
            Drawable drawable = compoundDrawables[i];
            if(drawable != null && drawable.isStateful()) {
                if(currentSide != null && currentSide.index == i) {
                    PRESSED_STATE[0] = android.R.attr.state_pressed;
                    compoundDrawables[i].setState(PRESSED_STATE);
                } else {
                    compoundDrawables[i].setState(EMPTY_STATE);
                }
            }
        }
    }

    private DrawableSide getSideAt(int x, int y) {
        DrawableSide side = null;
        // Null while the superclass constructor runs; a null result means no drawable was hit.
        if (compoundDrawables != null) {
            final int paddingLeft = getPaddingLeft();
            final int paddingTop = getPaddingTop();
            final int paddingRight = getPaddingRight();
            final int paddingBottom = getPaddingBottom();
            final int w = getWidth();
            final int h = getHeight();

            final Drawable left = compoundDrawables[DrawableSide.LEFT.index];
            final Drawable right = compoundDrawables[DrawableSide.RIGHT.index];
            // The right side is skipped while an error icon is shown, so touches there are not
            // reported as clicks on the clear drawable.
            if (right != null && errorDrawable == null) {
                final int rh = right.getBounds().height();
                final int margin = 0x0F;
                // drawableTop is the top edge of the vertically centred drawable. With h=100,
                // paddings 10 and rh=20 it is 10+(100-10-10-20)/2=40, so the hit band is y 25..75.
                final int drawableTop = paddingTop + (h - paddingBottom - paddingTop - rh) / 2;
                // The hit band spans from the text's right edge to the view's right padding edge,
                // each widened by the margin.
                if (x >= w - getCompoundPaddingRight() - margin && x <= w - paddingRight + margin
                        && y >= drawableTop - margin && y <= drawableTop + rh + margin) {
                    // Returning right away makes RIGHT win wherever both hit areas overlap.
                    return DrawableSide.RIGHT;
                }
            }

            if (left != null) {
                final int lh = left.getBounds().height();
                final int margin = 0x0F;
                final int drawableTop = paddingTop + (h - paddingBottom - paddingTop - lh) / 2;
                // The left band runs from the left padding edge to the text's left edge, each
                // widened by the same 15-pixel margin.
                if (x >= paddingLeft - margin && x <= getCompoundPaddingLeft() + margin
                        && y >= drawableTop - margin && y <= drawableTop + lh + margin) {
                    side = DrawableSide.LEFT;
                }
            }

        }
        return side;
    }
}
