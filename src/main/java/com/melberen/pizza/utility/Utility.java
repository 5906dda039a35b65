/*
 * Static Android helpers that share no state and can be called in any order. isConnected asks
 * ConnectivityManager whether Wi-Fi or mobile data is connected. viewNoNetworkDialog shows a fixed
 * "no network" alert built from string resources. getConfInt reads an integer from the calling
 * activity's manifest meta-data and falls back to a default.
 */
package com.melberen.pizza.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.melberen.christmaslegend.R;

public class Utility {

    public static boolean isConnected(Context context){
        ConnectivityManager connec =  (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);

        // Returns true when either the Wi-Fi or the mobile NetworkInfo exists and reports
        // CONNECTED; every other combination reaches the return false at the end.
        if ( (connec != null &&
                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null &&
                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) ||
             (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null &&
                connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) )
        {
            //we are connected to a network
            return true;
        }
        else if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null &&
                connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.DISCONNECTED )
        {
            //not connected, default mobile called

        }
        else if (connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null &&
                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED )
        {
            //not connected, WiFi called
        }


        return false;
    }


    public static void viewNoNetworkDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // With setCancelable(false), back presses and outside taps leave the dialog open, so the
        // neutral button is the only way to close it.
        builder.setMessage(R.string.nonetwork_message)
                .setCancelable(false)
                .setTitle(R.string.nonetwork_title)
                .setNeutralButton(context.getString(R.string.nonetwork_button), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                }
                });
        builder.show();
    }

    /**
     * Looks up the meta-data of this activity's own manifest entry. If the lookup fails, there is
     * no meta-data, or the key is absent, the result is defVal. For example, with no entry for
     * chiave and defVal 5, it returns 5.
     */
    public static int getConfInt( Activity context, String chiave, int defVal) {
        int res = defVal;
        Bundle bundle = null;
        try {
            ActivityInfo ai = context.getPackageManager()
                    .getActivityInfo(context.getComponentName(), PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
            bundle = ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if ( bundle != null && bundle.containsKey(chiave)) {
            res = bundle.getInt(chiave);
        }
        return res;
    }
}
