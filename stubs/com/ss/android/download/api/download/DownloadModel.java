// Stand-in for the Pangle (CSJ) ad SDK's app-download module's DownloadModel: the app an ad offers to download.
// No member is called here; the ad stand-ins answer no fill, so no download is ever offered.
package com.ss.android.download.api.download;

public interface DownloadModel {
}
