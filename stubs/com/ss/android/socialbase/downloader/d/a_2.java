// Stand-in for the Pangle (CSJ) ad SDK's downloader status type (obfuscated in the SDK as
// com.ss.android.socialbase.downloader.d.a): the state of an app download. No member is called here.
package com.ss.android.socialbase.downloader.d;

public class a_2 {
}
