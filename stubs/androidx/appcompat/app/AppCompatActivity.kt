// Stand-in for AndroidX AppCompat's AppCompatActivity: a plain Activity, nothing more.
package androidx.appcompat.app

import android.app.Activity

/**
 * Unlike AndroidX's class, no Theme.AppCompat theme or support action bar exists here.
 */
open class AppCompatActivity : Activity()
