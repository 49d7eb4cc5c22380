/*
 * Tab configuration strategy for the help screen's TabLayoutMediator; it changes no tab, and its
 * constructor accepts the help activity without keeping it.
 */
package app.settings;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.brimemex.keepnote.setting.ActivityHelp;

/**
 * TabLayoutMediator calls onConfigureTab once for each page position when it attaches.
 */
public class HelpTabStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    public HelpTabStrategy(ActivityHelp activityHelp) {
    }
    @Override
    public void onConfigureTab(@androidx.annotation.NonNull TabLayout.Tab tab, int position) {
        // Tabs keep their default look; nothing to configure.
    }
}
