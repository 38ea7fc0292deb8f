// Stand-in for the library net.cachapa.expandablelayout.ExpandableLayout (not served by any
// registry): a FrameLayout that shows its content when expanded and takes no room (GONE) when
// collapsed, at once (no animation). It starts collapsed.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    private boolean expanded;

    public ExpandableLayout(Context context) {
        super(context);
        applyState();
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyState();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    private void setExpanded(boolean expand) {
        expanded = expand;
        applyState();
    }

    private void applyState() {
        setVisibility(expanded ? VISIBLE : GONE);
    }
}
