/*
 * Carries one weather alert as strings and round-trips it through a flat JSON object. toJson
 * writes each field under its own name, except iconBig, which uses icon_big, and parseJson reads
 * the same keys back.
 */
package cn.ralvitor.ecalendar.pad.bean;

import org.json.JSONObject;

/**
 * 天气预警信息bean
 */
public class WeatherAlarmBean {
    public String cityKey="";
    public String cityName="";
    public String alarmType="";
    public String alarmDegree="";
    public String alarmText="";
    public String detail="";
    public String desc="";
    public String imgUrl="";
    public String time="";
    public String iconBig = "";

    public String toJson() {
        JSONObject jsonObject=new JSONObject();
        try {

            jsonObject.put("cityKey",cityKey);
            jsonObject.put("cityName",cityName);
            jsonObject.put("alarmType",alarmType);
            jsonObject.put("alarmDegree",alarmDegree);
            jsonObject.put("alarmText",alarmText);
            jsonObject.put("detail",detail);
            jsonObject.put("desc",desc);
            jsonObject.put("imgUrl",imgUrl);
            jsonObject.put("time",time);
            // Written as icon_big, not iconBig, and parseJson must use the same key.
            jsonObject.put("icon_big", iconBig);
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    /**
     * Null or empty input returns early and leaves every field as it was. Missing keys become
     * empty strings, and any exception during parsing is printed and stops further assignments.
     */
    public void parseJson(String json){
        if (json==null){
            return;
        }
        if ("".equals(json)){
            return;
        }

        JSONObject jsonObject=null;
        try {
            jsonObject=new JSONObject(json);

            cityKey = jsonObject.optString("cityKey","");
            cityName= jsonObject.optString("cityName","");
            alarmType= jsonObject.optString("alarmType","");
            alarmDegree= jsonObject.optString("alarmDegree","");
            alarmText= jsonObject.optString("alarmText","");
            detail=jsonObject.optString("detail","");
            desc=jsonObject.optString("desc","");
            imgUrl=jsonObject.optString("imgUrl","");
            time=jsonObject.optString("time","");
            iconBig=jsonObject.optString("icon_big");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
