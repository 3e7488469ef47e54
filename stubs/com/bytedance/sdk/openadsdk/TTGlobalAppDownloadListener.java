// Stand-in for the Pangle (CSJ) ad SDK's TTGlobalAppDownloadListener: told about app downloads started from ads.
// With no ads shown there are no downloads, so nothing is ever reported.
package com.bytedance.sdk.openadsdk;

public interface TTGlobalAppDownloadListener {
}
