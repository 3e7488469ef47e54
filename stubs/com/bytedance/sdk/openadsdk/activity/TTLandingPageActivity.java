// Stand-in for the Pangle (CSJ) ad SDK's TTLandingPageActivity: the page an ad click opens. No ad is ever shown
// here, so it is never started; the app only checks for it by type.
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;

public class TTLandingPageActivity extends Activity {
}
