package cn.brivarix.live.util;

import android.text.TextUtils;

public class HexStringUtils {
	public static  String repleaceUnicode(String origalStr){
		StringBuffer hexStringBuffer = new StringBuffer();
		if(!TextUtils.isEmpty(origalStr)){
			for(int i=0;i<origalStr.length();i++){
				hexStringBuffer.append("\\u"+Integer.toHexString(origalStr.charAt(i)));
			}
		}
		String hexString = hexStringBuffer.toString();
		System.out.println("hexString:"+hexString);
		hexString = hexString.replaceAll("\\\\u202E", "");
		hexString = hexString.replaceAll("\\\\u202D", "");
		hexString = hexString.replaceAll("\\\\u202e", "");
		hexString = hexString.replaceAll("\\\\u202d", "");
		
		System.out.println("hexString after replace:"+hexString);
		
		StringBuffer originalStringBuffer = new StringBuffer();
		String[] arr = hexString.split("\\\\u");
		for(int i = 1;i < arr.length;i++){
			originalStringBuffer .append( (char) Integer.parseInt(arr[i],16));
		}
		return originalStringBuffer.toString();
	}
}
