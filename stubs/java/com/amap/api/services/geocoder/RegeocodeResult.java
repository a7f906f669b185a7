// Stand-in for AMap search's RegeocodeResult: only the type the geocoding listener names.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
