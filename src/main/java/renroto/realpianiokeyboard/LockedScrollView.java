/*
 * Horizontal scroll view whose scrolling can be turned off once and never turned back on. It never
 * intercepts touches, so child views get them first.
 */
package renroto.realpianiokeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

class LockedScrollView extends HorizontalScrollView {
    private boolean mScrollable = true;
    public LockedScrollView(Context context)
    {
        super(context);
    }

    public LockedScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LockedScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void disableScrolling()
    {
        this.mScrollable = false;
    }

    public boolean isScrollable()
    {
        return mScrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // When scrolling is off, refusing ACTION_DOWN means the rest of that gesture is
                // not delivered here.
                return mScrollable && super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
