// Stand-in for LitePal's LitePalApplication (not served by any registry): the app calls nothing of
// LitePal but this base class.
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
