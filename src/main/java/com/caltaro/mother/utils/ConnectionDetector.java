/*
 * Network helpers. One instance method reports whether any network is connected using the held
 * Context. A static method returns the first non-loopback IPv4 address found on the device's
 * interfaces, or "".
 */
package com.caltaro.mother.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 网络连接
 *
 */
public class ConnectionDetector {
	
	private Context context;
	
	public ConnectionDetector(Context context) {
		this.context = context;
	}
	
	public boolean isNetworkConnected() {
		// A missing connectivity service falls through to false.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] netWorkInfo = connectivityManager.getAllNetworkInfo();
	        if (netWorkInfo != null) {
	        	// Returns true on the first network of any type in the CONNECTED state. An empty
	        	// or absent array gives false.
	        	for (int i = 0; i < netWorkInfo.length; i++) {
	        		NetworkInfo networkInfo = netWorkInfo[i];
	        		if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
	        			return true;
	        		}
	        	}
	        }
		}
		return false;
	}
	
	/**
	 * 获取第一个非回环的IPv4地址，没有则返回空字符串
	 */
	public static String getLocalIpAddress(){
        try {
            // Walks every interface and each of its addresses in the order the system gives. With
            // several active interfaces, the first match wins.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface networkInterface = en.nextElement();  
                for (Enumeration<InetAddress> enAddress = networkInterface.getInetAddresses(); enAddress.hasMoreElements();) {  
                    InetAddress ip = enAddress.nextElement();  
                    // The textual IPv4 check skips IPv6 addresses, and isLoopbackAddress skips
                    // 127.x.
                    if (!ip.isLoopbackAddress()  && InetAddressUtils.isIPv4Address(ip.getHostAddress())) {
                    	// Also rejects an address whose text is the literal string "null".
                    	if(!ip.getHostAddress().equals("null") && ip.getHostAddress() != null)
                    		return ip.getHostAddress().trim();
                    }
                }
            }
        } catch (SocketException e) {
            // A socket error is logged and the method then returns "".
            Log.e("WifiPreference IpAddress", e.toString());
        }
        return "";
    }
}
