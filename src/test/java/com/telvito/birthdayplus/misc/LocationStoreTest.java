package com.telvito.birthdayplus.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrivo.location.toolkit.model.LocationInfo;
import com.telrivo.location.toolkit.model.LocationRecord;
import com.telrivo.location.toolkit.model.StoredLocation;
import com.telrivo.location.toolkit.model.WifiObservation;
import com.telrivo.location.toolkit.utils.SQLiteHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Location toolkit: a location report is stored, read back as an upload batch, and deleted once sent. */
@RunWith(RobolectricTestRunner.class)
public class LocationStoreTest {

    @Test
    public void storedLocationIsReadBackAsBatchAndDeleted() {
        SQLiteHelper db = new SQLiteHelper(RuntimeEnvironment.getApplication());
        WifiObservation wifi = new WifiObservation();
        wifi.bssid = "00:13:5f:55:95:21";
        wifi.rssi = -61;
        LocationInfo info = new LocationInfo();
        info.timeStamp = 1700000000000L;
        info.wifiObservations = new ArrayList<>(Collections.singletonList(wifi));
        LocationRecord record = new LocationRecord();
        record.location = info;
        db.writeToDB(record);

        assertEquals(1, db.getRowCount());
        List<StoredLocation> rows = db.readFromDb(10);
        assertEquals(1, rows.size());
        assertEquals(info.toJsonString(), rows.get(0).json);

        String batch = SQLiteHelper.dataToJsonString(rows, "device-1", "GEProbe");
        assertTrue(batch, batch.startsWith("{\"timestamp\":" + rows.get(0).timestamp + ", \"asset\":\"device-1\", \"product\":{\"name\":\"GEProbe\""));
        assertTrue(batch, batch.endsWith(", \"locations\":[" + info.toJsonString() + "]}"));

        db.deleteFromDb(Collections.singletonList(rows.get(0).timestamp));
        assertEquals(0, db.getRowCount());
        assertEquals("", SQLiteHelper.dataToJsonString(db.readFromDb(10), "device-1", "GEProbe"));
        db.close();
    }
}
