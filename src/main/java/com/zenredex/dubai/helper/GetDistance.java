/*
 * Formats the straight-line distance between two locations as a whole-number string in metres or
 * kilometres.
 */
package com.zenredex.dubai.helper;

import android.location.Location;

import java.text.NumberFormat;

public class GetDistance {
    public static String getdistance(Location startPoint, Location endPoint){
        String distance = "";
        try
        {
            // Uses the default locale, so large kilometre values get that locale's grouping
            // separators.
            NumberFormat decimalFormat =  NumberFormat.getNumberInstance();
            decimalFormat.setMinimumFractionDigits(0);
            decimalFormat.setMaximumFractionDigits(0);

            // Values of 1000 m or more switch to km, so 1530 m becomes 1.53, which formats as "2
            // km" because no fraction digits are kept.
            double normalDist =  startPoint.distanceTo(endPoint);
            if (normalDist >= 1000)
            {
                // show kilometres
                normalDist = normalDist/1000;
                distance = decimalFormat.format(normalDist)+" km";
            }
            else
            {
                distance = decimalFormat.format(normalDist)+" mtr";
            }

        }
        catch(Exception ioe)
        {
            // On any failure, such as a null location, the error is logged and an empty string is
            // returned.
            ioe.printStackTrace();
        }
    return distance;
    }

}
