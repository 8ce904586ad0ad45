/* Stand-in for the JPush SDK: a plain Activity, with no push statistics. */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
