/*
 * Holds one air-quality reading as strings and moves it through two JSON shapes. toJson and
 * parseJson use a readable form with named keys. toCacheJson and fromCacheJson use a compact cache
 * form with keys k0 to k7 plus aqi_zh. The pairs are not interchangeable, so parse each text with
 * the method that matches how it was written.
 */
package cn.ralvitor.ecalendar.pad.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class AirQualityBean {
	public String aqi="";
	public String pm25="";
	public String suggest="";
	public String majorPollutants="";
	public String o3="";
	public String pm10="";
	public String so2="";
	public String no2="";
	public String time="";
	public String quality="";
	public String co="";
	
	/**
	 * The cache form carries no suggest or majorPollutants, so those keep whatever values the bean
	 * already had. On bad JSON the stack trace is printed and the fields stay as they were.
	 */
	public void fromCacheJson(String json){
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			time=jsonObject.optString("k0");// 时间
			so2=jsonObject.optString("k1");// SO2
			no2=jsonObject.optString("k2");// NO2
			pm10=jsonObject.optString("k3");// PM10
			co=jsonObject.optString("k4");// CO
			o3=jsonObject.optString("k5");// O3
			pm25=jsonObject.optString("k6");// PM25
			aqi=jsonObject.optString("k7");// AQI
			quality=jsonObject.optString("aqi_zh");// 质量
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	public String toJson(){
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("aqi", aqi);
			jsonObject.put("pm25", pm25);
			jsonObject.put("suggest", suggest);
			// The key is capitalised as MajorPollutants, and parseJson reads the same spelling, so
			// change both together.
			jsonObject.put("MajorPollutants", majorPollutants);
			jsonObject.put("o3", o3);
			jsonObject.put("pm10", pm10);
			jsonObject.put("so2", so2);
			jsonObject.put("no2", no2);
			jsonObject.put("time", time);
			jsonObject.put("quality", quality);
			jsonObject.put("co", co);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	public String toCacheJson(){
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("k0", time);
			jsonObject.put("k1", so2);
			jsonObject.put("k2", no2);
			jsonObject.put("k3", pm10);
			jsonObject.put("k4", co);
			jsonObject.put("k5", o3);
			jsonObject.put("k6", pm25);
			jsonObject.put("k7", aqi);
			jsonObject.put("aqi_zh", quality);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	/**
	 * Missing keys become empty strings via optString, overwriting any earlier values.
	 */
	public void parseJson(String json){
		JSONObject jsonObject=null;
		try {
			jsonObject = new JSONObject(json);
			aqi=jsonObject.optString("aqi");
			pm25=jsonObject.optString("pm25");
			suggest=jsonObject.optString("suggest");
			majorPollutants=jsonObject.optString("MajorPollutants");
			o3=jsonObject.optString("o3");
			pm10=jsonObject.optString("pm10");
			so2=jsonObject.optString("so2");
			no2=jsonObject.optString("no2");
			time=jsonObject.optString("time");
			quality=jsonObject.optString("quality");
			co=jsonObject.optString("co");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
