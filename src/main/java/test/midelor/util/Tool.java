/*
 * Geodetic and map-geometry helpers built around AMap LatLng values. Geodetic coordinates go to
 * earth-centred XYZ and back, and a north-east-up rotation turns an XYZ difference into elevation,
 * azimuth and range. CalDistAng pairs an iterative ellipsoid distance with that azimuth.
 * getBestShortRange drops a point onto each segment of a polyline through getShortLatLng and keeps
 * the nearest foot by that distance. getArea counts the screen pixels that a ray-crossing test
 * puts inside a polygon and scales the polygon's bounding-box area by that inside fraction. The
 * only state is the numeric fields set at construction, read through one lazily created shared
 * instance.
 */
package test.midelor.util;

import android.graphics.Point;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import test.midelor.entity.BestShortDistanceLatLngEntity;
import test.midelor.entity.BestShortPointEntity;

public class Tool {
    public static Tool tool;
    /**
     * pi must stay declared above dr and rd: instance fields initialise in text order, so moving
     * dr = 180/pi above it would read pi as 0 and give Infinity.
     */
    public  double pi=3.1415926535897;
    public  double pi2=6.2831853071794;
    public  double pi4=12.5663706143588;
    public  double dr=180/pi;
    public  double rd=pi/180;
    public  double dMetersPerDegree=111120.0;
    public  double p0=57.29577951308232;
    /**
     * Used as the ellipsoid flattening f in CalDistAng, both for the reduced latitudes (1 −
     * f)·tan(lat) and for the λ correction term C1.
     */
    public  double ellipse_element=  0.0033523298;
    /**
     * Multiplies cos²α in CalDistAng to form u², from which the series coefficients A1 and B1 are
     * built.
     */
    public  double ellipse_one_square=  0.0066934216;
    /**
     * CalDistAng's distance is this length times A1 times (σ − Δσ), in meters.
     */
    public  double earth_short=6.356863e6;
    /**
     * Map keys for CalDistAng's result; its early return for coincident points writes the literals
     * "dist" and "ang", so these values must stay equal to them.
     */
    public  String  dist_key="dist",ang_key="ang";



    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static Tool getInstance() {
        if (tool == null) {
            tool = new Tool();
        }
        return tool;
    }



    /**
     * Converts geodetic longitude and latitude in degrees plus height in meters to earth-centred
     * X, Y, Z in meters, under the keys "x", "y", "z". N is the prime-vertical radius, and z
     * scales N by 1 − e². Example: lat 0, lon 0, hgt 0 gives sp0 = 0 and N = a, so x = 6378137, y
     * = 0, z = 0.
     */
    public Map<String,Double> llhxyz(double lon, double lat, double hgt)
    {
        Map<String,Double> result = new HashMap<>();
        double x = 0, y = 0, z = 0;
        double cp0;
        double sp0;
        double cl0;
        double sl0;
        double N;
        double a = 6378137.0;                /* semi-major axis */
        double e = 0.0818191908426;          /* first eccentricity */
        double ome2 = 0.99330562000987;      /* 1 - e ^ 2 */
        double arc = 0.017453292519943295;   /* degrees to radians */

//计算各种状态下的X、Y、Z
        cp0 = Math.cos(lat*arc);
        sp0 = Math.sin(lat*arc);
        cl0 = Math.cos(lon*arc);
        sl0 = Math.sin(lon*arc);
        N = a / Math.sqrt(1 - (e * sp0) * (e * sp0));
        x = (N + hgt)*cp0*cl0;
        y = (N + hgt)*cp0*sl0;
        z = (ome2*N + hgt)*sp0;


        result.put("x",x);
        result.put("y",y);
        result.put("z",z);
        return result;
    }

    /**
     * Inverts llhxyz by fixed-point iteration. In the main path lat and lon come back in radians,
     * which is what svelvt passes straight into llhneut.
     */
    public Map<String,Double> xyzllh(double x,double y,double z)
    {
        Map<String,Double> result = new HashMap<String,Double>();
        double epsilon = 1.0e-13;
        double del = 0.0, lat =0.0, lon = 0.0, hgt = 0.0, r = 0.0, nph0 = 0.0, n = 0.0;
        double dellat = 0.0, delhgt = 0.0, sinphi = 0.0, or = 0.0, f2 = 0.0, f22 = 0.0;
        double epsilon1 = 0.01;
        double halfpi = 1.570796326794897;
        double a = 6378137.0;                /* semi-major axis */
        double b = 6356752.3142;             /* semi-minor axis */
        double e = 0.0818191908426;          /* first eccentricity */
        double e2 = 0.00669437999013;        /* e2 = e ^ 2 */
        double arc = 0.017453292519943295;   /* degrees to radians */

        /*参数检查      */
        r = Math.sqrt(x * x + y * y);
        // On or next to the polar axis the horizontal distance r is about zero, so atan2 gives no
        // usable longitude and cos(lat) in the loop would approach zero. This case is answered
        // directly, with height |z| − b.
        if (r <= epsilon)
        {
            lat = halfpi / arc;
            if (z < 0) lat = -lat;
            lon = 0.0 / arc;
            hgt = Math.abs(z) - b;
            result.put("lat",lat);
            result.put("lon",lon);
            result.put("hgt",hgt);

            return result;
        }

        /*开始迭代      */
        lon = Math.atan2(y, x);
        del = Math.atan2(z, r);
        lat = del;
        hgt = r / Math.cos(lat);
        dellat = lat + 1;
        delhgt = hgt + 1;

        // Stops once latitude moves less than 1e-13 rad and height less than 0.01 m between
        // passes. Each pass recomputes N from the previous latitude, derives the height, then
        // shrinks r by (1 − e²·N/(N+h)) to get the next latitude.
        while ((Math.abs(lat - dellat) >= epsilon) || (Math.abs(hgt - delhgt) >= epsilon1))
        {
            dellat = lat;                                    /*restore guesses    */
            delhgt = hgt;
            sinphi = e * Math.sin(dellat);
            n = a / Math.sqrt(1.0 - sinphi * sinphi);
            hgt = r / Math.cos(dellat) - n;
            nph0 = n + hgt;
            f2 = n / nph0;
            f22 = 1.0 - f2 * e2;
            or = r * f22;
            lat = Math.atan2(z, or);
            // An exact repeat of the latitude ends the loop even when the height test alone would
            // ask for another pass.
            if (lat == dellat) break;
        }

        result.put("lat",lat);
        result.put("lon",lon);
        result.put("hgt",hgt);
        return result;
    }




    /**
     * Fills t with the rotation from earth-centred axes to local north (row 0), east (row 1) and
     * up (row 2) at lat and lon in radians, and returns the same array. Example: lat 0, lon 0
     * gives north (0,0,1), east (0,1,0), up (1,0,0).
     */
    public double[][] llhneut(double lat,double lon,double[][] t)
    {
        double slat; double clat; double slon; double clon;

        slat = Math.sin(lat);
        clat = Math.cos(lat);
        slon = Math.sin(lon);
        clon = Math.cos(lon);
        t[0][0] = -slat * clon;
        t[0][1] = -slat * slon;
        t[0][2] = clat;
        t[1][0] = -slon;
        t[1][1] = clon;
        t[1][2] = 0;
        t[2][0] = clat * clon;
        t[2][1] = clat * slon;
        t[2][2] = slat;
        return t;
    }




    /**
     * Looks from the station at (x, y, z) toward the target at (xm, ym, zm), all earth-centred
     * meters. Returns elevation and azimuth in radians plus straight-line range in meters, under
     * "elv", "azi" and "r".
     */
    public Map<String,Float> svelvt(double xm,double ym,double zm,double x,double y,double z)
    {
        Map<String,Double> llh= new HashMap<String,Double>();
        Map<String,Float> elv_azi_r = new HashMap<String,Float>();
        double n,e,u,dx,dy,dz;
        double r,azi=0,elv=0,lat,lon,lhigh;
        double[][] t = new double[3][3];

        llh = xyzllh(x,y,z);
        lat = llh.get("lat");
        lon = llh.get("lon");
        lhigh = llh.get("hgt");

        t = llhneut(lat, lon, t);

        dx = xm - x;
        dy = ym - y;
        dz = zm - z;
        // Rotating the difference vector with t gives its north, east and up components as seen
        // from the station.
        n = t[0][0] * dx + t[0][1] * dy + t[0][2] * dz;
        e = t[1][0] * dx + t[1][1] * dy + t[1][2] * dz;
        u = t[2][0] * dx + t[2][1] * dy + t[2][2] * dz;
        r = Math.sqrt(n * n + e * e);
        // Elevation compares the up component against the horizontal length, so a target straight
        // overhead gives π/2.
        elv = (float)Math.atan2(u, r);
        // Azimuth runs clockwise from north because east is the atan2 numerator. A target due west
        // gives atan2(−e, 0) = −π/2, which the shift below turns into 3π/2.
        azi = (float)Math.atan2(e, n);
        // r is reused: above it held the horizontal length, here it becomes the full straight-line
        // range.
        r = (float)Math.sqrt(dx*dx+dy*dy+dz*dz);
        //  transverse to 0-2pi
        if(azi<0)
        {
            azi =(float)(azi+pi2);
        }

        elv_azi_r.put("elv",(float)elv);
        elv_azi_r.put("azi",(float)azi);
        elv_azi_r.put("r",(float)r);

        return elv_azi_r;
    }


    /**
     * Returns the ellipsoidal distance in meters and the azimuth in degrees from start toward end.
     * navflag 1 computes only the distance, 2 only the angle, and any other value both; a skipped
     * part stays 0.
     */
    public Map<String,Float> CalDistAng(LatLng startlatLng, LatLng endlatLng, int navflag)
    {
        //读入Lambda1, Phi1 和 Lambda2 ,Phi2 都是以度为单位
//返回为m
        double lat_start=startlatLng.latitude;
        double lon_start=startlatLng.longitude;
        double lat_end=endlatLng.latitude;
        double lon_end=endlatLng.longitude;
        float dist=0;
        float ang=0;
        Map<String,Float> result = new HashMap<String,Float>();

        // Points closer than 1e-6 in summed degree differences return zero distance and angle,
        // since the iteration below divides by sin σ, which is zero for coincident points.
        if ((Math.abs(lat_start - lat_end) + Math.abs(lon_start - lon_end)) < 1e-6)
        {
            dist = 0;
            ang = 0;
            result.put("dist",dist);
            result.put("ang",ang);
            return result;
        }

        double MinNumber = 1E-20, Epsilon = 1E-12;

        double MaxIterations = 10.0;

        double FCosSqrAlpha = 0.0, FCos2Sigmam = 0.0;
        double FSigma = 0.0;

        // 角度转弧度
        double p = 1.0 / dr;
        double Lat1 = lat_start * p;
        double Lat2 = lat_end * p;
        double DeltaLambda = (lon_end - lon_start) * p, DeltaLambda0 = 0.0, Lambda = 0.0;
        double SinSigma = 0.0, CosSigma = 0.0;
        // Reduced latitudes on the auxiliary sphere, from tan β = (1 − f)·tan φ.
        double Beta1 = Math.atan((1 - ellipse_element) * Math.tan(Lat1));
        double Beta2 = Math.atan((1 - ellipse_element) * Math.tan(Lat2));
        double CosBeta1 = Math.cos(Beta1) + 1E-15;
        double SinBeta1 = Math.sin(Beta1) + 1E-15;
        double CosBeta2 = Math.cos(Beta2);
        double SinBeta2 = Math.sin(Beta2);
        Lambda = DeltaLambda;
        int Iterations = 0;
        //这里是迭代运算
        do
        {
            Iterations++;
            DeltaLambda0 = Lambda;
            double CosDeltaLambda0 = Math.cos(DeltaLambda0);
            double SinDeltaLambda0 = Math.sin(DeltaLambda0);
            SinSigma = Math.sqrt(
                    ((CosBeta2 * SinDeltaLambda0) * (CosBeta2 * SinDeltaLambda0)) +
                            ((CosBeta1 * SinBeta2 - SinBeta1 * CosBeta2 * CosDeltaLambda0) *
                                    (CosBeta1 * SinBeta2 - SinBeta1 * CosBeta2 * CosDeltaLambda0)));
            CosSigma = (SinBeta1 * SinBeta2 + CosBeta1 * CosBeta2 * CosDeltaLambda0);
            FSigma = Math.atan2(SinSigma, CosSigma);
            double SinAlpha = (CosBeta1 * CosBeta2 * SinDeltaLambda0) / SinSigma;
            double CosSqrAlpha = (1 + SinAlpha) * (1 - SinAlpha);
            FCosSqrAlpha = CosSqrAlpha;
            double Cos2Sigmam = 0.0;
            // cos²α is near zero only for a geodesic along the equator; there cos 2σm is set to 0
            // instead of dividing by it.
            if (Math.abs(CosSqrAlpha) < MinNumber)
            {
                Cos2Sigmam = 0;
            }
            else
            {
                Cos2Sigmam = CosSigma - (2 * (SinBeta1 * SinBeta2) / CosSqrAlpha);
            }
            FCos2Sigmam = Cos2Sigmam;
            double C1 = ellipse_element / 16 * CosSqrAlpha * (4 + ellipse_element * (4 - 3 * CosSqrAlpha));
            Lambda = DeltaLambda + (1 - C1) * ellipse_element * SinAlpha *
                    (FSigma + C1 * SinSigma * (Cos2Sigmam + C1 * CosSigma * (-1 + 2 * Cos2Sigmam * Cos2Sigmam)));
        }
        while ((Iterations < MaxIterations) && (Math.abs(Lambda - DeltaLambda0) > Epsilon));
        if (navflag != 2)
        {
            // The coefficients A1 and B1, series in u², correct the sphere arc σ for the
            // ellipsoid. The absolute value keeps the distance non-negative.
            double USqr = ellipse_one_square * FCosSqrAlpha;
            double A1 = 1 + USqr / 16384 * (4096 + USqr * (-768 + USqr * (320 - 175 * USqr)));
            double B1 = USqr / 1024 * (256 + USqr * (-128 + USqr * (74 - 47 * USqr)));
            double dSigma = B1 * SinSigma * (FCos2Sigmam +
                    B1 / 4 * (CosSigma * (-1 + 2 * FCos2Sigmam * FCos2Sigmam) -
                            B1 / 6 * (-3 + 4 * SinSigma * SinSigma) * (-3 + 4 * FCos2Sigmam * FCos2Sigmam) * FCos2Sigmam));
            double FDistance = earth_short * A1 * (FSigma - dSigma);
            dist = (float)Math.abs(FDistance);
        }

        if (navflag != 1)
        {

            Map<String,Double> llhxyz = new HashMap<>();
            Map<String,Float> svelvt = new HashMap<>();
            double x, y, z;

            // The azimuth is not taken from the iteration. Both points are placed on the ellipsoid
            // surface (height 0) as XYZ, and svelvt measures from start toward end.
            llhxyz = llhxyz(lon_start, lat_start, 0);
            x = llhxyz.get("x");
            y = llhxyz.get("y");
            z = llhxyz.get("z");

            llhxyz = llhxyz(lon_end, lat_end, 0);
            double xm = llhxyz.get("x");
            double ym = llhxyz.get("y");
            double zm = llhxyz.get("z");

            //调用测站到卫星角度(弧度)
            svelvt=svelvt(xm, ym, zm, x, y, z);
            float elv = svelvt.get("elv");


            ang = svelvt.get("azi");
            float r = svelvt.get("r");
            // Radians to degrees. Since svelvt shifts azimuth into [0, 2π), the angle falls in [0,
            // 360); for example, due east gives 90.
            ang *= (float)(180 / pi);

        }

        result.put(dist_key,dist);
        result.put(ang_key,ang);
        return result;
    }



    /**
     * Returns the point on segment lng→endLatLng to use as the closest to pointLatLng, working in
     * plain lat/lon degrees. If the segment has equal latitudes or equal longitudes, the matching
     * coordinate is copied. If the general case can't be used, the raw point itself is taken.
     */
    public LatLng getShortLatLng(LatLng lng, LatLng endLatLng, LatLng pointLatLng){
        LatLng latLng;
        boolean latFlag = (endLatLng.latitude == lng.latitude);// 两点纬度相同
        boolean lonFlag = (endLatLng.longitude == lng.longitude);// 两点经度相同
        double latit = 0;
        double longit = 0;


        if (!(latFlag || lonFlag)) {
            if (endLatLng.latitude != pointLatLng.latitude) {
                if (endLatLng.longitude != pointLatLng.longitude) {
                    if (lng.longitude != pointLatLng.longitude) {
                        if (endLatLng.latitude != pointLatLng.latitude) {
                            // The general case needs the segment's slope to differ from the slope
                            // from lng to the point. Equal slopes put the point on the segment's
                            // line, so the point is its own foot.
                            if ((endLatLng.latitude - lng.latitude) / (endLatLng.longitude - lng.longitude) != (lng.latitude - pointLatLng.latitude) / (lng.longitude - pointLatLng.longitude)) {

                                // The segment's line is lat = k1·lon − b, with b the negated
                                // intercept, and the perpendicular foot has lon = (px + k1·py +
                                // k1·b)/(k1² + 1). Example: segment (lat,lon) (0,0)→(2,2) and
                                // point (0,1) give k1 = 1, b = 0, longit = 0.5, latit = 0.5.
                                double k1 = (endLatLng.latitude - lng.latitude) / (endLatLng.longitude - lng.longitude);
                                double b = (lng.longitude * endLatLng.latitude - endLatLng.longitude * lng.latitude) / (endLatLng.longitude - lng.longitude);
                                longit = (pointLatLng.longitude + b * k1 + pointLatLng.latitude * k1) / (k1 * k1 + 1);
                                latit = k1 * longit - b;
                            }
                            else{
                                latit = pointLatLng.latitude;
                                longit = pointLatLng.longitude;
                            }
                        } else {
                            latit = pointLatLng.latitude;
                            longit = pointLatLng.longitude;
                        }
                    } else {
                        latit = pointLatLng.latitude;
                        longit = pointLatLng.longitude;
                    }
                } else {
                    latit = pointLatLng.latitude;
                    longit = pointLatLng.longitude;// 原始点经纬度
                }
            } else {
                latit = pointLatLng.latitude;
                longit = pointLatLng.longitude;
            }

        } else {
            // A horizontal segment keeps its own latitude and the point's longitude; a vertical
            // one keeps its longitude and the point's latitude. If both flags hold, the latitude
            // branch wins.
            if (latFlag) {
                latit = lng.latitude;
                longit = pointLatLng.longitude;// 原始点经度
            } else {
                if (lonFlag) {
                    latit = pointLatLng.latitude;// 原始点纬度
                    longit = lng.longitude;
                }
            }
        }

        Map<String,Float> footDistancemap = CalDistAng(new LatLng(latit, longit), pointLatLng, 0);
        double footDistance = footDistancemap.get(dist_key);

        // The distances from both endpoints decide which end replaces a foot that falls outside
        // the segment.
        Map<String,Float> startDistancemap = CalDistAng(lng, pointLatLng, 0);
        double startDistance = startDistancemap.get(dist_key);

        Map<String,Float> endDistancemap = CalDistAng(endLatLng, pointLatLng, 0);
        double endDistance = endDistancemap.get(dist_key);

        // A foot outside the segment is replaced by the nearer endpoint. This keeps the result on
        // or at the ends of the segment.
        boolean outside = (latit - lng.latitude) * (latit - endLatLng.latitude) > 0
                || (longit - lng.longitude) * (longit - endLatLng.longitude) > 0;
        // Equal endpoint distances fall to the end-point branch.
        if (startDistance < endDistance) {
            if (outside) {
                latLng = lng; // 垂足>始点
            } else {
                latLng = new LatLng(latit, longit);
            }
        } else {
            if (outside) { // 垂足>终点
                latLng = endLatLng;
            } else {
                latLng = new LatLng(latit, longit);
            }
        }
        return latLng;
    }


    /**
     * Builds one candidate foot per consecutive pair of polyline points, so n points give n − 1
     * entries and fewer than two give none. The flag stores i, the index of the segment's later
     * point.
     */
    private List<BestShortDistanceLatLngEntity> getPointTwoLatList(Polyline polyline,LatLng latLng){
        List<BestShortDistanceLatLngEntity> latLngs=new ArrayList<>();
        List<LatLng> array=polyline.getPoints();

        for (int i=1;i<array.size();i++){
            LatLng shortlatLon=getShortLatLng(array.get(i-1),array.get(i),latLng);

            BestShortDistanceLatLngEntity bestShortDistanceLatLngEntity=new BestShortDistanceLatLngEntity();
            bestShortDistanceLatLngEntity.setJiao_deal_flag(i);
            bestShortDistanceLatLngEntity.setLatLng(shortlatLon);
            latLngs.add(bestShortDistanceLatLngEntity);
        }


        return latLngs;

    }

    /**
     * Picks the candidate foot nearest to latLng by CalDistAng distance. Returns it with that
     * range, the azimuth from latLng toward it and its segment index, or null when the polyline
     * has fewer than two points.
     */
    public BestShortPointEntity getBestShortRange(Polyline polyline,LatLng latLng) {

        List<BestShortDistanceLatLngEntity> latLngs=getPointTwoLatList(polyline,latLng);


        List<BestShortPointEntity> bestShortPointEntitys=new ArrayList<>();

        for(int i=0;i<latLngs.size();i++){
            BestShortPointEntity bestShortPointEntity=new BestShortPointEntity();
            Map<String,Float> map=CalDistAng(latLng,latLngs.get(i).getLatLng(),0);
            bestShortPointEntity.setRange(map.get(dist_key));
            bestShortPointEntity.setLatLng(latLngs.get(i).getLatLng());
            bestShortPointEntity.setAngle(map.get(ang_key));
            bestShortPointEntity.setDeal_flag(latLngs.get(i).getJiao_deal_flag());

            bestShortPointEntitys.add(bestShortPointEntity);
        }

        BestShortPointEntity bestShortPointEntity=null;

        float rang=0;

        for(int i=0;i<bestShortPointEntitys.size();i++) {
            if (i == 0) {
                rang = bestShortPointEntitys.get(i).getRange();
            }
            // The first entry seeds rang, and the <= test lets a later segment with an equal range
            // replace an earlier one.
            if (bestShortPointEntitys.get(i).getRange() <= rang) {
                rang = bestShortPointEntitys.get(i).getRange();
                bestShortPointEntity = bestShortPointEntitys.get(i);
            }
        }
        return bestShortPointEntity;

    }


    /**
     * Estimates the area as the fraction of screen pixels in the bounding box that fall inside the
     * polygon, times the box's area from its latitude/longitude corners. Example: 50 of 200 box
     * pixels inside and a box area of 1000 give 250. The pixel count, and so the fraction, depends
     * on the current map projection.
     */
    public double getArea(Polygon polygon, AMap mapView){
        List<LatLng> latLngs=polygon.getPoints();

        List<Point> list=new ArrayList<>();

        for(LatLng latLng:latLngs){
            Projection projection=mapView.getProjection();
            Point point=projection.toScreenLocation(latLng);
            list.add(point);
        }

        int counts[]=getContainCounts(list);
        int inside=counts[0];
        int total=counts[1];
        double area=0;
        // A polygon whose screen box has zero width or height yields no pixels to sample, and the
        // area is 0.
        if(counts[0]==0&&counts[1]==0){
            area=0;
        }else {
            double latLngArea = getLatLngArea(latLngs, mapView);

            Log.i("TAG", inside + " ," + total + "," + latLngArea);
            Log.i("TAG", inside * latLngArea / total + "ffsfsfsdfsfsf");
            if (total == 0) {
                area = 0;
            } else {
                area = inside * latLngArea / total;
            }
        }
        return area;
    }

    /**
     * 包含点数
     * @param list
     */
    private int[] getContainCounts(List<Point> list){
        int[] count={0,0};
        Point point[][]=getLeftBottomRightTopPoint(list);
        for(int i=point[0][0].x;i<point[0][1].x;i++){
            for(int j=point[0][0].y;j<point[1][0].y;j++){
                count[1]++;
                if(isPointInPolygon(i,j,list)){
                    count[0]++;
                }
            }
        }

        return count;
    }


    /**
     * 面积
     * @param latLngs
     */
    private double getLatLngArea(List<LatLng> latLngs,AMap mapView){
        // Passes AMapUtils.calculateArea two opposite corners of the bounding box, so the result
        // is that rectangle's area, not the polygon's.
        LatLng[] latLngLeftRight=getleftRight(latLngs,mapView);
        return AMapUtils.calculateArea(latLngLeftRight[0],latLngLeftRight[1]);
    }

    /**
     * 局部最右，最左坐标
     * @param latLng
     * @return
     */
    public LatLng[] getleftRight(List<LatLng> latLng,AMap mapView){

        LatLng[] latLngs=new LatLng[2];
        LatLng[][] point2=getLeftBottomRightTopLatLng(latLng);
        latLngs[0]=point2[1][0];//最左
        latLngs[1]=point2[0][1];//最右

        return latLngs;
    }


    /**
     * Corner [r][c]: row 0 uses the smallest y and row 1 the largest, while column 0 uses the
     * smallest x and column 1 the largest. getContainCounts walks x from [0][0] to [0][1] and y
     * from [0][0] to [1][0].
     */
    private Point[][] getLeftBottomRightTopPoint(List<Point> list){
        int[] max=getMax(list);
        int[] min=getMin(list);

        Point point[][]=new Point[2][2];
        point[0][0]=new Point(min[0],min[1]);
        point[0][1]=new Point(max[0],min[1]);
        point[1][0]=new Point(min[0],max[1]);
        point[1][1]=new Point(max[0],max[1]);
        return point;
    }


    /**
     * Same corner layout as the screen version, with latitude chosen by row and longitude by
     * column. getMaxLat and getMinLat put longitude at index 0, so each LatLng takes index 1
     * first.
     */
    private LatLng[][] getLeftBottomRightTopLatLng(List<LatLng> list){
        double[] max=getMaxLat(list);
        double[] min=getMinLat(list);

        LatLng point[][]=new LatLng[2][2];
        point[0][0]=new LatLng(min[1],min[0]);
        point[0][1]=new LatLng(min[1],max[0]);
        point[1][0]=new LatLng(max[1],min[0]);
        point[1][1]=new LatLng(max[1],max[0]);
        return point;
    }






    /**
     * Component-wise minimum {x, y}, not one of the points; an empty list throws from get(0), as
     * it does in getMax.
     */
    private  int[] getMin(List<Point> points){
        int[] i={points.get(0).x,points.get(0).y};
        for (int j = 1; j < points.size(); j++) {
            if (i[0] > points.get(j).x) {
                i[0] = points.get(j).x;
            }
            if (i[1] > points.get(j).y) {
                i[1] = points.get(j).y;
            }
        }
        return i;
    }

    /**
     * Component-wise maximum with longitude at index 0 and latitude at index 1; an empty list
     * throws from get(0).
     */
    private double[] getMaxLat(List<LatLng> points){
        double[] i={points.get(0).longitude,points.get(0).latitude};
        for (int j = 1; j < points.size(); j++) {
            if (i[0] < points.get(j).longitude) {
                i[0] = points.get(j).longitude;
            }
            if (i[1] <points.get(j).latitude) {
                i[1] = points.get(j).latitude;
            }
        }
        return i;
    }


    /**
     * Component-wise minimum in the same {longitude, latitude} order as getMaxLat.
     */
    private double[] getMinLat(List<LatLng> points){
        double[] i={points.get(0).longitude,points.get(0).latitude};
        for (int j = 1; j < points.size(); j++) {
            if (i[0] > points.get(j).longitude) {
                i[0] = points.get(j).longitude;
            }
            if (i[1] > points.get(j).latitude) {
                i[1] = points.get(j).latitude;
            }
        }
        return i;
    }

    private  int[] getMax(List<Point> points){
        int[] i={points.get(0).x,points.get(0).y};

        for (int j = 1; j < points.size(); j++) {
            if (i[0] < points.get(j).x) {
                i[0] = points.get(j).x;
            }
            if (i[1] < points.get(j).y) {
                i[1] = points.get(j).y;
            }
        }
        return i;
    }

    /**
     * 点是否在多边形内
     * @param px
     * @param py
     * @param listPoint
     * @return
     */
    public boolean isPointInPolygon(double px, double py, List<Point> listPoint) {
        boolean isInside = false;
        double ESP = 1e-9;
        int count = 0;
        double linePoint1x;
        double linePoint1y;
        double cx1 = 0;
        double cx2 = 0;
        double cy1 = 0;
        double cy2 = 0;
        linePoint1x = px;
        linePoint1y = py;
        // The crossing test runs to the right of the point, far past any screen pixel.
        double linePoint2x = Integer.MAX_VALUE;
        double linePoint2y = py;


        // The last edge closes the outline back to the first point.
        for (int i = 0; i < listPoint.size(); i++) {
            cx1 = listPoint.get(i).x;
            cy1 = listPoint.get(i).y;
            cx2 = listPoint.get((i + 1) % listPoint.size()).x;
            cy2 = listPoint.get((i + 1) % listPoint.size()).y;
            if (isPointOnLine(px, py, cx1, cy1, cx2,
                    cy2)) {
                return true;
            }
            // Horizontal edges are skipped: each either lies along the ray or misses it, and
            // neither case changes the parity.
            if (Math.abs(cy2 - cy1) < ESP) {
                continue;
            }
            // A vertex on the ray counts only for the edge where it is the larger-y end. A vertex
            // where the outline crosses the ray therefore counts once, and one whose two edges go
            // to the same side counts twice or not at all.
            if (isPointOnLine(cx1, cy1, linePoint1x, linePoint1y, linePoint2x,
                    linePoint2y)) {
                if (cy1 > cy2)
                    count++;
            } else if (isPointOnLine(cx2, cy2, linePoint1x, linePoint1y,
                    linePoint2x, linePoint2y)) {
                if (cy2 > cy1)
                    count++;
            } else if (isIntersect(cx1, cy1, cx2, cy2, linePoint1x, linePoint1y,
                    linePoint2x, linePoint2y)) {
                count++;
            }
        }

        if (count % 2 == 1) {
            isInside = true;

        }

        return isInside;
    }

    /**
     * Cross product of (p1 − p0) and (p2 − p0). It is zero when the three points are collinear and
     * positive when p2 lies counter-clockwise of p1 around p0. Example: p0 (0,0), p1 (1,0), p2
     * (0,1) gives 1.
     */
    public double Multiply(double px0, double py0, double px1, double py1,
                           double px2, double py2) {
        return ((px1 - px0) * (py2 - py0) - (px2 - px0) * (py1 - py0));
    }

    /**
     * True when p0 is collinear with p1 and p2 within 1e-9 and lies between them, endpoints
     * included. Each product is ≤ 0 only when p0 lies between the ends on that axis.
     */
    public boolean isPointOnLine(double px0, double py0, double px1, double py1,
                                 double px2, double py2) {
        boolean flag = false;
        double ESP = 1e-9;
        if ((Math.abs(Multiply(px0, py0, px1, py1, px2, py2)) < ESP)
                && ((px0 - px1) * (px0 - px2) <= 0)
                && ((py0 - py1) * (py0 - py2) <= 0)) {
            flag = true;
        }
        return flag;
    }

    /**
     * Solves p1 + r(p2 − p1) = p3 + s(p4 − p3); the segments meet when both r and s fall in [0,
     * 1], ends included. Parallel segments give d = 0 and return false even when they overlap.
     */
    public boolean isIntersect(double px1, double py1, double px2, double py2,
                               double px3, double py3, double px4, double py4) {
        boolean flag = false;
        double d = (px2 - px1) * (py4 - py3) - (py2 - py1) * (px4 - px3);
        if (d != 0) {
            double r = ((py1 - py3) * (px4 - px3) - (px1 - px3) * (py4 - py3)) / d;
            double s = ((py1 - py3) * (px2 - px1) - (px1 - px3) * (py2 - py1)) / d;
            if ((r >= 0) && (r <= 1) && (s >= 0) && (s <= 1)) {
                flag = true;
            }
        }
        return flag;
    }

}
