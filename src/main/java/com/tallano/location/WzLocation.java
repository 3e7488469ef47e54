/*
 * Wraps an Android Location with location-service results: an id, a confidence, an Address, main,
 * sub and current Place records, tags, nearby places and a source string. Objects are filled by
 * one of the constructors, mostly from a TrackResponse that is either passed in directly or
 * deserialized out of a Bundle. Of the extra fields, only source has a setter. Scene and place
 * getters build a new WzPlace from the stored model Place on each call, address getters read
 * single Address fields, and list getters return the stored lists. Coordinates, time, accuracy,
 * speed and bearing live in the Location superclass, and a Parcel round trip carries only those.
 */
package com.tallano.location;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tallano.location.toolkit.model.Address;
import com.tallano.location.toolkit.model.NearbyPlace;
import com.tallano.location.toolkit.model.Place;
import com.tallano.location.toolkit.model.Tag;
import com.tallano.location.toolkit.model.TrackResponse;
import com.tallano.location.toolkit.utils.SerializableUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class WzLocation extends android.location.Location implements Serializable, Cloneable{
    /**
     * Reads only the superclass fields through Location.CREATOR and wraps them with the copy
     * constructor, matching writeToParcel. Every WZ-specific field therefore comes back at its
     * default: locationId "", a fresh empty Address, confidence 0, and null places, tags, nearby
     * places and source.
     */
    public static final Parcelable.Creator<WzLocation> CREATOR = new Parcelable.Creator<WzLocation>() {
        @Override
        public WzLocation createFromParcel(Parcel source) {
            return new WzLocation(Location.CREATOR.createFromParcel(source));
        }

        @Override
        public WzLocation[] newArray(int size) {
            return new WzLocation[size];
        }
    };
    /**
     * The constructors tag objects with this provider, except the Location copy constructor, which
     * keeps the provider of the Location it copies.
     */
    private static final String LOCATION_PROVIDER = "WZ";
    /**
     * Defaults to "", but the Bundle constructor copies trackResponse.id unchecked and may store
     * null; getId maps both null and "" to "".
     */
    private String locationId = "";
    private Place mainPlace;
    private List<WzTag> tags;
    /**
     * Starts as an empty Address, and the constructors replace it only with a non-null one, so the
     * address getters normally read from an object.
     */
    private Address address = new Address();
    private Place subPlace;
    private Place place;
    /**
     * In the TrackResponse constructor a zero confidence in the response is not copied, so 0 here
     * can mean either a zero value or no value.
     */
    private float confidence = 0f;
    private List<WzPlace> nearbyPlaces;
    private String source;
    private List<WzPlace> businessAreas;

    /**
     * Parses each string as a JSON object into a WzPlace. A null or empty input returns null, not
     * an empty list. The list is created before the loop and the catch swallows everything, so
     * ["{...}", "bad"] returns a list that holds only the first place.
     */
    private static ArrayList<WzPlace> getNearByListFromArrayString(List<String> nearby_places) {
        ArrayList<WzPlace> nearbyPlaces = null;
        try {
            if (nearby_places != null && nearby_places.size() > 0) {
                nearbyPlaces = new ArrayList<>();
                for (String s : nearby_places) {
                    nearbyPlaces.add(new WzPlace(new JSONObject(s)));
                }
            }
        } catch (Throwable e) {
        }
        return nearbyPlaces;
    }

    /**
     * Works like the nearby-place parser but builds WzTag objects. A parse failure keeps the tags
     * read so far, and a null or empty input gives null.
     */
    private static ArrayList<WzTag> getTagListFromArrayString(List<String> tags) {
        ArrayList<WzTag> tagList = null;
        try {
            if (tags != null && tags.size() > 0) {
                tagList = new ArrayList<>();
                for (String s : tags) {
                    tagList.add(new WzTag(new JSONObject(s)));
                }
            }
        } catch (Throwable e) {
        }
        return tagList;
    }

    /**
     * Identical in shape to the nearby-place parser: null for null or empty input, and a partial
     * list if a string fails to parse.
     */
    private static ArrayList<WzPlace> getWzplaceListFromArrayString(List<String> places) {
        ArrayList<WzPlace> placesList = null;
        try {
            if (places != null && places.size() > 0) {
                placesList = new ArrayList<>();
                for (String s : places) {
                    placesList.add(new WzPlace(new JSONObject(s)));
                }
            }
        } catch (Throwable e) {
        }
        return placesList;
    }

    public WzLocation() {
        super(LOCATION_PROVIDER);
    }

    /**
     * The bundle must be non-null, because getByteArray is called on it directly. When the stored
     * bytes yield no TrackResponse, every field keeps its default. Unlike the TrackResponse
     * constructor, nothing here catches exceptions.
     */
    public WzLocation(Bundle bundle) {
        super(LOCATION_PROVIDER);
        TrackResponse trackResponse = SerializableUtils.getFromSerializableBytes(bundle.getByteArray("BUNDLE_TRACK_BYTE_ARRAY"), TrackResponse.class);
        if (trackResponse != null) {
            this.locationId = trackResponse.id;
            if (trackResponse.location != null) {
                // Position values are applied only when both position and point exist, so a
                // position without a point sets no time, accuracy or confidence either.
                if (!(trackResponse.location.position == null || trackResponse.location.position.point == null)) {
                    setLatitude(trackResponse.location.position.point.latitude);
                    setLongitude(trackResponse.location.position.point.longitude);
                    setAltitude(trackResponse.location.position.point.altitude);
                    this.setBearing((float) trackResponse.location.position.heading);
                    this.setSpeed((float) trackResponse.location.position.velocity);
                    // A zero position timestamp falls back to the location's own timestamp. For
                    // example, position.timestamp 0 with location.timestamp 1000 gives a time of
                    // 1000.
                    this.setTime(trackResponse.location.position.timestamp == 0 ? trackResponse.location.timestamp : trackResponse.location.position.timestamp);
                    this.setAccuracy((float) trackResponse.location.position.accuracy);
                    this.confidence = (float) trackResponse.location.position.confidence;
                }
                if (trackResponse.location.address != null) {
                    this.address = trackResponse.location.address;
                }
                if (trackResponse.location.main != null) {
                    this.mainPlace = trackResponse.location.main;
                }
                if (trackResponse.location.sub != null) {
                    this.subPlace = trackResponse.location.sub;
                }
                if (trackResponse.location.place != null) {
                    this.place = trackResponse.location.place;
                }
                // Tags come from the response top level but are read only inside the location
                // check, so a response without a location yields null tags.
                if (!(trackResponse.tags == null || trackResponse.tags.size() <= 0)) {
                    this.tags = new ArrayList<>();
                    for (Tag tag : trackResponse.tags) {
                        this.tags.add(new WzTag(tag.id, tag.name));
                    }
                }
                // An empty nearby list leaves nearbyPlaces null rather than empty.
                if (!(trackResponse.location.nearbyPlaces == null || trackResponse.location.nearbyPlaces.size() <= 0)) {
                    this.nearbyPlaces = new ArrayList<>();
                    for (NearbyPlace nearPlace : trackResponse.location.nearbyPlaces) {
                        // Only the first category is used, and the id is blank. For example,
                        // categories [{5, "cafe"}, {7, "bar"}] give category 5 "cafe"; null or
                        // empty categories give 0 and "".
                        this.nearbyPlaces.add(new WzPlace("", nearPlace.name, ((nearPlace.categories == null || nearPlace.categories.size() <= 0) ? 0 : nearPlace.categories.get(0).id), ((nearPlace.categories == null || nearPlace.categories.size() <= 0) ? "" : nearPlace.categories.get(0).name), nearPlace.type));
                    }
                }
                // Assigned even when the response source is null, but only when a location is
                // present.
                this.source = trackResponse.source;
            }
        }
    }

    public WzLocation(String locationId) {
        super(LOCATION_PROVIDER);
        this.locationId = locationId;
    }

    /**
     * Unlike the Bundle constructor, this never sets subPlace, place, tags, bearing or speed,
     * and any Throwable part-way leaves the fields set
     * so far and drops the rest.
     */
    public WzLocation(TrackResponse trackResponse) {
        super(LOCATION_PROVIDER);
        if (trackResponse != null) {
            try {
                if (trackResponse.location == null) {
                    // Leaves every field at its default, including locationId, because the id is
                    // copied further down.
                    return;
                }
                if (trackResponse.location.address != null) {
                    this.address = trackResponse.location.address;
                }
                if (trackResponse.location.main != null) {
                    // Stored as mainPlace, so getMainScene returns it for objects built here.
                    this.mainPlace = trackResponse.location.main;
                }
                if (trackResponse.location.position != null) {
                    // The zero checks keep the defaults: confidence 0 and whatever accuracy the
                    // Location starts with.
                    if (trackResponse.location.position.confidence != 0.0d) {
                        this.confidence = (float) trackResponse.location.position.confidence;
                    }
                    if (trackResponse.location.position.accuracy != 0.0d) {
                        this.setAccuracy((float) trackResponse.location.position.accuracy);
                    }
                    if (trackResponse.location.position.point != null) {
                        setLongitude(trackResponse.location.position.point.longitude);
                        setLatitude(trackResponse.location.position.point.latitude);
                        setAltitude(trackResponse.location.position.point.altitude);
                    }
                    // Time is set whenever a position exists, even when its point is missing,
                    // using the same fallback to location.timestamp when the position timestamp is
                    // 0.
                    this.setTime(trackResponse.location.position.timestamp == 0 ? trackResponse.location.timestamp : trackResponse.location.position.timestamp);
                }
                // A null or empty id keeps the default "".
                if (!TextUtils.isEmpty(trackResponse.id)) {
                    this.locationId = trackResponse.id;
                }
                if (trackResponse.location.nearbyPlaces != null && trackResponse.location.nearbyPlaces.size() > 0) {
                    this.nearbyPlaces = new ArrayList<>();
                    for (int i = 0; i < trackResponse.location.nearbyPlaces.size(); i++) {
                        NearbyPlace place = trackResponse.location.nearbyPlaces.get(i);
                        // Each nearby place gets an empty id and the first category's id and name,
                        // or 0 and "" when the place has no categories.
                        WzPlace wzPlace = new WzPlace("", place.name, ((place.categories == null || place.categories.size() <= 0) ? 0 : place.categories.get(0).id), ((place.categories == null || place.categories.size() <= 0) ? "" : place.categories.get(0).name), place.type);
                        this.nearbyPlaces.add(wzPlace);
                    }
                }
                this.source = trackResponse.source;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Copies the Location state, including its provider. The WZ fields stay at their initializer
     * defaults.
     */
    public WzLocation(Location location) {
        super(location);
    }

    /**
     * These overrides only delegate to Location, so they return what the constructors or the
     * Location setters stored.
     */
    public float getAccuracy() {
        return super.getAccuracy();
    }

    public String getAddress() {
        // Returns "" only when address is null. Otherwise the value is exactly what the Address
        // holds, which may itself be null.
        return this.address != null ? this.address.name : "";
    }

    public String getAddressDescription() {
        return this.address != null ? this.address.description : "";
    }

    public double getAltitude() {
        return super.getAltitude();
    }

    public float getBearing() {
        return super.getBearing();
    }

    /**
     * Builds a new WzPlace from the address's bounding area. A missing category gives 0 and "",
     * and any exception during conversion returns null.
     */
    public WzPlace getBoundingArea() {
        if (this.address == null) {
            return null;
        }
        try {
            if (this.address.boundingArea == null) {
                return null;
            }
            return new WzPlace(this.address.boundingArea.id, this.address.boundingArea.name, (this.address.boundingArea.category == null ? 0 : this.address.boundingArea.category.id), (this.address.boundingArea.category == null ? "" : this.address.boundingArea.category.name), this.address.boundingArea.type);
        } catch (Throwable e) {
            return null;
        }
    }

    public String getBuildingId() {
        // Both a missing address and a missing building give "". The id is read from the building
        // as it stands.
        return (this.address == null || this.address.building == null) ? "" : this.address.building.id;
    }

    public String getBuildingName() {
        return (this.address == null || this.address.building == null) ? "" : this.address.building.name;
    }

    public List<WzPlace> getBusinessAreas() {
        // Returns the stored list itself, which is null when no business areas were set.
        return this.businessAreas;
    }

    public String getCity() {
        return this.address != null ? this.address.city : "";
    }

    public String getCityCode() {
        return this.address != null ? this.address.cityCode : "";
    }

    public float getConfidence() {
        return this.confidence;
    }

    public String getCountry() {
        return this.address != null ? this.address.country : "";
    }

    public String getCountryCode() {
        return this.address != null ? this.address.countryCode : "";
    }

    public String getDistrict() {
        return this.address != null ? this.address.district : "";
    }

    public String getDistrictCode() {
        return this.address != null ? this.address.districtCode : "";
    }

    public String getFloor() {
        return this.address != null ? this.address.floor : "";
    }

    public String getHouseNumber() {
        return this.address != null ? this.address.houseNumber : "";
    }

    public String getId() {
        // Normalizes both null and "" to "", so callers never receive null from this method.
        return TextUtils.isEmpty(this.locationId) ? "" : this.locationId;
    }

    public double getLatitude() {
        return super.getLatitude();
    }

    public double getLongitude() {
        return super.getLongitude();
    }

    /**
     * Builds a new WzPlace on each call from mainPlace, so changes to the returned object do not
     * reach this location. It returns null when mainPlace is unset or the conversion throws.
     */
    public WzPlace getMainScene() {
        WzPlace wzPlace = null;
        try {
            if (this.mainPlace != null) {
                wzPlace = new WzPlace(this.mainPlace.id, this.mainPlace.name, (this.mainPlace.category == null ? 0 : this.mainPlace.category.id), (this.mainPlace.category == null ? "" : this.mainPlace.category.name), this.mainPlace.type);
            }
        } catch (Throwable e) {
        }
        return wzPlace;
    }

    /**
     * Returns the stored list itself, not a copy. It is null when the response had no nearby
     * places or none was parsed.
     */
    public List<WzPlace> getNearbyPlaces() {
        return this.nearbyPlaces;
    }

    public WzPlace getPlace() {
        // Converts the current place the same way as getMainScene. Only the Bundle constructor
        // sets place, so objects built from a TrackResponse return null here.
        WzPlace wzPlace = null;
        try {
            if (this.place != null) {
                wzPlace = new WzPlace(this.place.id, this.place.name, (this.place.category == null ? 0 : this.place.category.id), (this.place.category == null ? "" : this.place.category.name), this.place.type);
            }
        } catch (Throwable e) {
        }
        return wzPlace;
    }

    public String getPostCode() {
        return this.address != null ? this.address.postCode : "";
    }

    public String getProvider() {
        return super.getProvider();
    }

    public String getProvince() {
        return this.address != null ? this.address.province : "";
    }

    public String getProvinceCode() {
        return this.address != null ? this.address.provinceCode : "";
    }

    public String getRoom() {
        return this.address != null ? this.address.room : "";
    }

    @Deprecated
    public WzPlace getScenario() {
        WzPlace wzPlace = null;
        try {
            if (this.subPlace != null) {
                wzPlace = new WzPlace(this.subPlace.id, this.subPlace.name, (this.subPlace.category == null ? 0 : this.subPlace.category.id), (this.subPlace.category == null ? "" : this.subPlace.category.name), this.subPlace.type);
            }
        } catch (Throwable e) {
        }
        return wzPlace;
    }

    public String getSource() {
        // Null unless a constructor copied a source from the response or setSource was called.
        return this.source;
    }

    public float getSpeed() {
        return super.getSpeed();
    }

    public String getStreet() {
        return this.address != null ? this.address.street : "";
    }

    public WzPlace getSubScene() {
        WzPlace wzPlace = null;
        try {
            if (this.subPlace != null) {
                wzPlace = new WzPlace(this.subPlace.id, this.subPlace.name, (this.subPlace.category == null ? 0 : this.subPlace.category.id), (this.subPlace.category == null ? "" : this.subPlace.category.name), this.subPlace.type);
            }
        } catch (Throwable e) {
        }
        return wzPlace;
    }

    public List<WzTag> getTags() {
        // Returns the stored tag list itself, or null when the response had no tags.
        return this.tags;
    }

    public String getTownship() {
        return this.address != null ? this.address.township : "";
    }

    /**
     * Package-private, so only code in this package can change source after construction.
     */
    void setSource(String source) {
        this.source = source;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only Location fields, which is why CREATOR can rebuild the object through
     * Location.CREATOR and the copy constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public WzLocation clone() {
        Location location = null;
        try {
            // Cloning a Location should not fail, but if it does null is returned.
            location = (Location) super.clone();
        } catch (Throwable e) {
        }
        // The copy is a shallow field copy, so it keeps coordinates, time, provider and every
        // WZ-specific field, sharing their lists with this object.
        return (WzLocation) location;
    }
}
