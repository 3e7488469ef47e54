package com.telvito.birthdayplus.misc;

import static org.junit.Assert.assertEquals;

import com.tallano.location.toolkit.model.LocationInfo;
import com.tallano.location.toolkit.model.WifiObservation;
import com.tallano.location.toolkit.wifi.DefaultWifiNetwork;
import com.tallano.location.toolkit.wifi.WifiNetwork;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Location toolkit (com.tallano): the location request built from a scan and sent to the track server. */
@RunWith(RobolectricTestRunner.class)
public class LocationToolkitTest {

    @Test
    public void requestKeepsConnectedWifiBeyondTheLimit() {
        Vector<WifiNetwork> scan = new Vector<>();
        scan.add(new DefaultWifiNetwork("00:00:00:00:00:01", -40));
        scan.add(new DefaultWifiNetwork("00:00:00:00:00:02", -50));
        scan.add(new DefaultWifiNetwork("00:00:00:00:00:03", -60));

        LocationInfo info = new LocationInfo(null, scan, null, 1, "00:00:00:00:00:03", false);

        List<String> macs = new ArrayList<>();
        for (WifiObservation wifi : info.wifiObservations) {
            macs.add(wifi.macAddress + (wifi.isConnected ? " connected" : ""));
        }
        assertEquals("[00:00:00:00:00:01, 00:00:00:00:00:03 connected]", macs.toString());
    }
}
