/*
 * Shows a toast describing the device's connections each time the receiver is called. Below API
 * 23, it checks the Wi-Fi and mobile networks by type and picks one of four fixed messages. From
 * API 23, it lists every network the ConnectivityManager knows, with its type name and connected
 * state. Any exception in either branch goes to ErrorUtil, and then no toast is shown.
 */
package com.fenrevik.pmpspread.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

import com.fenrevik.pmpspread.util.ErrorUtil;

public class NetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("网络状态发生变化");
        //API小于23时按类型获取网络信息，否则遍历所有网络
        if (Build.VERSION.SDK_INT < 23) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            try {
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                //获取WIFI连接的信息
                boolean wifiConnected = wifiInfo.isConnected();
                //获取移动数据连接的信息
                boolean dataConnected = mobileInfo != null && mobileInfo.isConnected();
                // A null mobile info counts as disconnected. A null Wi-Fi info throws and ends in
                // the catch with no toast.
                if (wifiConnected && dataConnected) {
                    Toast.makeText(context, "WIFI已连接,移动数据已连接", Toast.LENGTH_SHORT).show();
                } else if (wifiConnected && !dataConnected) {
                    Toast.makeText(context, "WIFI已连接,移动数据已断开", Toast.LENGTH_SHORT).show();
                } else if (!wifiConnected && dataConnected) {
                    Toast.makeText(context, "WIFI已断开,移动数据已连接", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "WIFI已断开,移动数据已断开", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                ErrorUtil.handle(e);
            }
        } else {
            try {
                System.out.println("API level 大于23");
                ConnectivityManager connectivityManager =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                //获取所有网络连接的信息
                Network[] networks = connectivityManager.getAllNetworks();
                //用于存放网络连接信息
                StringBuilder sb = new StringBuilder();
                //通过循环将网络信息逐个取出来
                for (int i=0; i < networks.length; i++){
                    //获取ConnectivityManager对象对应的NetworkInfo对象
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                    // Entries are joined with no separator; for example, two networks give "WIFI
                    // connect is trueMOBILE connect is false".
                    sb.append(networkInfo.getTypeName() + " connect is " + networkInfo.isConnected());
                }
                // With no networks, the toast text is empty.
                Toast.makeText(context, sb.toString(), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                ErrorUtil.handle(e);
            }
        }
    }
}
