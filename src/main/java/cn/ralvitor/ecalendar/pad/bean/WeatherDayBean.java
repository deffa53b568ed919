/*
 * Holds one day's forecast, split into day and night halves, and stores it as a flat JSON object.
 * toJson and parseJson use the same short keys, such as daytype, dayfx and dayfl for the day's
 * type, wind and wind level, so text written by one reads back through the other. toString returns
 * that JSON, so logging a bean prints its stored form.
 */
package cn.ralvitor.ecalendar.pad.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherDayBean {
	public String date="";
	public String high="";
	public String low="";
	
	public String dayType="";
	public String dayWind="";
	public String dayWindLevel="";
	
	public String dayBgPic="";
	public String daySmPic="";
	public String dayNotice="";
	/**
	 * Icon ids are ints, and parseJson stores 0 when the key is missing.
	 */
	public int dayIcon=0;
	
	public String nightType="";
	public String nightWind="";
	public String nightWindLevel="";
	public int nightIcon=0;
	
	public String nightBgPic="";
	public String nightSmPic="";
	public String nightNotice="";
	
	public String sunrise="";
	public String sunset="";
	/**
	 * Defaults to false, and parseJson also falls back to false.
	 */
	public boolean yesterday=false;
	public String aqi="";

	public String forecastUrl = "";
	public String forecastAirUrl = "";

	/** The day's weather, "dayType" or "dayType转nightType" when the night differs. */
	public String getWeatherDesc() {
		// Example: dayType 晴 with nightType 多云 gives 晴转多云, while an empty nightType or one equal
		// to dayType gives just dayType.
		return nightType.isEmpty() || nightType.equals(dayType) ? dayType : dayType + "转" + nightType;
	}

	public String toJson(){
		JSONObject json = new JSONObject();
		try {	
			json.put("date", date);
			json.put("high", high);
			json.put("low", low);
			json.put("sunrise", sunrise);
			json.put("sunset", sunset);
			
			// Day and night weather fields use lowercase short keys (daytype, dayfx, dayfl,
			// dayicon), while picture and notice fields keep their field names. Keep parseJson in
			// step with these keys.
			json.put("daytype", dayType);
			json.put("dayfx", dayWind);	
			json.put("dayfl", dayWindLevel);		
			json.put("dayicon", dayIcon);
			json.put("dayBgPic", dayBgPic);
			json.put("daySmPic",daySmPic);
			
			
			json.put("nightBgPic", nightBgPic);
			json.put("nightSmPic",nightSmPic);
			
			json.put("nighttype", nightType);
			json.put("nightfx", nightWind);
			json.put("nightfl", nightWindLevel);
			json.put("nighticon", nightIcon);
			
			json.put("yesterday", yesterday);
			
			json.put("nightNotice", nightNotice);
			json.put("dayNotice", dayNotice);
			json.put("aqi", aqi);
			json.put("forecastUrl",forecastUrl);
			json.put("forecastAirUrl",forecastAirUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return json.toString();
	}
	
	@Override
	public String toString() {
		return toJson();
	}
	/**
	 * Null or empty text returns without touching the fields. Otherwise every key is read, with a
	 * missing string key giving an empty string; bad JSON prints a stack trace and leaves the
	 * fields unchanged.
	 */
	public void parseJson(String json){
		if(json==null)
			return;
		if(json.equals(""))
			return;
		try {
			JSONObject jsonObject=new JSONObject(json);
			date=jsonObject.optString("date");
			high=jsonObject.optString("high");
			low=jsonObject.optString("low");
			sunrise=jsonObject.optString("sunrise");
			sunset=jsonObject.optString("sunset");
			
			dayType=jsonObject.optString("daytype");
			dayWind=jsonObject.optString("dayfx");
			dayWindLevel=jsonObject.optString("dayfl");
			dayIcon=jsonObject.optInt("dayicon");
			
			dayBgPic=jsonObject.optString("dayBgPic");
			daySmPic=jsonObject.optString("daySmPic");
			
			nightBgPic=jsonObject.optString("nightBgPic");
			nightSmPic=jsonObject.optString("nightSmPic");
			
			nightType=jsonObject.optString("nighttype");
			nightWind=jsonObject.optString("nightfx");
			nightWindLevel=jsonObject.optString("nightfl");
			nightIcon=jsonObject.optInt("nighticon");
			nightNotice=jsonObject.optString("nightNotice");
			dayNotice=jsonObject.optString("dayNotice");
			yesterday=jsonObject.optBoolean("yesterday", false);
			aqi=jsonObject.optString("aqi");

			forecastUrl=jsonObject.optString("forecastUrl");
			forecastAirUrl=jsonObject.optString("forecastAirUrl");
		} catch (JSONException e) {
			e.printStackTrace();		
		}
	}
}
