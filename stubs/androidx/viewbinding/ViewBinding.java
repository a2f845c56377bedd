// Stand-in for androidx.databinding:viewbinding (served only from Google's repository, not reached here):
// the one interface that the generated binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
