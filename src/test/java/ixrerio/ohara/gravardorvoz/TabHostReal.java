package ixrerio.ohara.gravardorvoz;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host configuration, not app code: Robolectric's own TabHost shadows keep the TabWidget empty, so
 * these empty shadows take their place and let the framework's TabHost run.
 */
@Implements(TabHost.class)
public class TabHostReal extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class TabSpecReal {
    }
}
