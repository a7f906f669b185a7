// Stand-in for AMap search's BusRouteResult: only the type the bus-line callback names.
package com.amap.api.services.route;

public class BusRouteResult {
}
